/*
 * Binds one device identifier to a DeviceInfoManager created per instance, and turns every
 * CustomAttributesException from that manager into PersistenceException. addDevice loads the
 * device's record by the identifier's string form, sets its offering name and hands the same
 * record to the manager's add, so the record is always read before it is written. No existence
 * check happens here; DeviceAdder runs one first.
 */
package net.syralia.rm.facade.device;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.protocol.common.Identifier;
import net.syralia.rm.attributes.DeviceInfo;
import net.syralia.rm.attributes.DeviceInfoManager;
import net.syralia.rm.facade.PersistenceException;

public class DeviceAction {
  private Identifier did;
  private DeviceInfoManager dim; 

  public DeviceAction(Identifier id) {
    did = id;
    dim = new DeviceInfoManager();
  }

  public Identifier getDeviceID() {
    return did;
  }

  public void save(DeviceInfo info) throws PersistenceException {
    try {
      dim.save(info);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  public void add(DeviceInfo info) throws PersistenceException {
    try {
      dim.add(info);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  /**
   * Read, modify, add: fields of the loaded record other than the offering keep the values just
   * read.
   */
  public void addDevice(String offeringName) throws PersistenceException {
    DeviceInfo info = getDeviceInfo();
    info.setOffering(offeringName);
    add(info);
  }

  public DeviceInfo getDeviceInfo() throws PersistenceException {
    try {
      return dim.getDeviceInfo(did.toString());
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }
}
