/*
 * Wraps the device manager singleton in a facade that provisions devices, reads and changes their
 * type and flags, stores their last address and host name, and manages the list of device type
 * names. Each public method fetches the singleton through getDM and forwards one call. They differ
 * only in how failures reach the caller. isDefined, isEnabled and isRegistered answer false, and
 * getDeviceType answers "unknown". setDeviceType raises this package's UnknownDeviceException, the
 * other setters and getters wrap any exception in PersistenceException, and the two provision
 * methods and isRestricted let failures pass through unchanged.
 */
package net.syralia.rm.facade;

import java.util.Collection;

import net.syralia.dp.apicomp.DeviceInfo;
import net.syralia.dp.apisrvint.DeviceManagerImpl;
import net.syralia.protocol.common.Identifier;

public class RelationshipManagerProvisioner {


  /**
   * Protected, so only classes in this package or subclasses can create an instance.
   */
  protected RelationshipManagerProvisioner() {}

  /**
   * The device type is read from dti before the device manager is reached, so a null dti fails
   * with NullPointerException and nothing is provisioned.
   */
  public void provision (DeviceTypeInfo dti, Identifier id) {
    getDM().provision(new DeviceInfo(id, dti.getDeviceType()));
  }

  public void provision (DeviceSetInfo dsi) {
    getDM().provision(dsi);
  }

  public boolean isDefined(Identifier deviceID) {
    // Any exception counts as not defined, so a storage failure cannot be told apart from an
    // absent device.
    try {
      return getDM().isDefined(deviceID);
    } catch (Exception ex) { return false;}
  }

  public String getDeviceType(Identifier deviceID){
  	// Only the unknown-device case maps to the literal "unknown"; other unchecked failures reach
  	// the caller.
  	try {
		 return getDM().getType(deviceID);
	 } catch (net.syralia.dp.api.srvint.UnknownDeviceException ue) {
	 	return "unknown";
	 }
  }

  public void setDeviceType(Identifier deviceID, String dt) throws UnknownDeviceException {
  	try {
		 getDM().setType(deviceID, dt);
	 } catch (net.syralia.dp.api.srvint.UnknownDeviceException ue) {
	 	// The new exception carries only the identifier's string form as its message, not the
	 	// caught exception.
	 	throw new UnknownDeviceException(deviceID.toString());
	 }
  }

  public boolean isEnabled(Identifier id) {
    // Unlike isRegistered, only the unknown-device case reads as false here; other unchecked
    // exceptions propagate.
    try {
      return getDM().isEnabled(id);
    } catch(net.syralia.dp.api.srvint.UnknownDeviceException ude) {
      return false;
    }
  }


  public boolean isRegistered(Identifier id) {
      try {
          return getDM().isRegistered(id);
      } catch(Exception ex) {
          return false;
      }
  }

  public boolean isRestricted(Identifier id) {
    return getDM().isRestricted(id);
  }

  public void setRestricted(Identifier deviceID, boolean r) throws PersistenceException {
    // Every failure, checked or unchecked, surfaces as PersistenceException wrapping the original;
    // the methods below follow the same pattern.
    try {
      getDM().setRestricted(deviceID, r);
    } catch (Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public void deleteDevice (Identifier deviceID) throws PersistenceException {
    try {
      getDM().delete(deviceID);
    } catch (Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public void disable(Identifier deviceID) throws PersistenceException {
    try {
      getDM().disable(deviceID);
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public Collection getDeviceTypeNames() throws PersistenceException {
    try {
      return getDM().getDeviceTypeList();
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public void addDeviceType(String dt) throws PersistenceException {
    try {
      getDM().addDeviceType(dt);
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public void enable(Identifier deviceID) throws PersistenceException {
    try {
      getDM().enable(deviceID);
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public void setLastKnownAddress(Identifier deviceID, String lka) throws PersistenceException {
    try {
      getDM().setLastKnownAddress(deviceID, lka);
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public String getLastKnownAddress(Identifier deviceID) throws PersistenceException {
    try {
      return getDM().getLastKnownAddress(deviceID);
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public void setHostName(Identifier deviceID, String hostName) throws
      PersistenceException {
    try {
      getDM().setHostName(deviceID, hostName);
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  public String getHostName(Identifier deviceID) throws PersistenceException {
    try {
      return getDM().getHostName(deviceID);
    } catch(Exception ex) {
      throw new PersistenceException(ex);
    }
  }

  // PRIVATE

  private boolean deviceProvisioned (Identifier deviceID) {
    // Same lookup as isDefined, but only the unknown-device exception maps to false.
    try {
      return getDM().isDefined(deviceID);
    } catch (net.syralia.dp.api.srvint.UnknownDeviceException ex) {
      return false;
    }
  }

  private DeviceManagerImpl getDM() {
    // Looked up on every call rather than held in a field, so each operation uses whatever
    // instance getInstance returns at that moment.
    return DeviceManagerImpl.getInstance();
  }

}
