/*
 * Gives the offering operations one place to read and write two stored records keyed by the
 * offering name: the OfferingInfo through OfferingManager and the service list through
 * OfferingServicesManager. Every getter reloads its record from the manager, and every setter
 * reads, modifies one field and writes back, so nothing is cached between calls. Each
 * CustomAttributesException from a manager is rethrown as PersistenceException. The Verifiable
 * wrappers in this package run their checks first and then call one of these methods.
 */
package net.syralia.rm.facade.offering;

import java.util.List;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesInfo;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.facade.Offering;
import net.syralia.rm.facade.PersistenceException;

public class OfferingAction {
  /**
   * Key for both managers, set once in the constructor.
   */
  private String name;
  /**
   * Filled only by the constructors that take an Offering; the name-only constructor leaves it
   * null.
   */
  private Offering offering;
  private OfferingManager om;
  private OfferingServicesManager osm;

  public OfferingAction(String offeringName) {
    this(offeringName, null);
  }

  /**
   * Reads the name from the object, so a null offeringObject fails here with NullPointerException.
   */
  public OfferingAction(Offering offeringObject) {
    this(offeringObject.getName(), offeringObject);
  }

  public OfferingAction(String offeringName, Offering offeringObject) {
    offering = offeringObject;
    name = offeringName;
    om = new OfferingManager();
    osm = new OfferingServicesManager();
  }

  public String getName() {
    return name;
  }

  public Offering getOffering() {
    return offering;
  }

  private void save(OfferingInfo info) throws PersistenceException {
    try {
      om.save(info);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  /**
   * Adds whatever record getOfferingInfo returns for the name; callers check beforehand that no
   * record exists.
   */
  public void addOffering() throws PersistenceException {
    try {
      om.add(getOfferingInfo());
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }
 
  private void save(OfferingServicesInfo info) throws PersistenceException {
    try {
      osm.save(info);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  private void replace(OfferingServicesInfo info) throws PersistenceException {
    try {
      osm.replace(info);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  /**
   * Replaces the whole list with services. hadServices is taken before setServiceList so
   * serviceAdded still knows whether the stored list had names: an empty stored list is written
   * with save, one holding a single name with replace.
   */
  public void addOfferingServices(List services) throws PersistenceException {
      OfferingServicesInfo osi = getOfferingServicesInfo();
      boolean hadServices = hasServices(osi);
      osi.setServiceList(services);
      serviceAdded(osi, hadServices);
  }

  /**
   * Duplicate names are skipped with no write. Example: with stored list [a], adding a does
   * nothing; adding b gives [a, b] and uses replace because a was already there.
   */
  public void addService(String serviceName) throws PersistenceException {
    OfferingServicesInfo osi = getOfferingServicesInfo();
    if (!osi.contains(serviceName)) {
      boolean hadServices = hasServices(osi);
      osi.addServiceName(serviceName);
      serviceAdded(osi, hadServices);
    }
  }

  /**
   * Uses replace when the record held at least one service before the change and save when it held
   * none, so the first write of a list always goes through save.
   */
  private void serviceAdded(OfferingServicesInfo osi, boolean hadServices) 
    throws PersistenceException {
    if (hadServices) 
      replace(osi);
    else
      save(osi);
  }

  private boolean hasServices(OfferingServicesInfo osi) {
    return osi.getServiceNames().size() > 0;
  }

  /**
   * Other fields of the offering record keep the values just loaded.
   */
  public void setReplacement(String replacement) throws PersistenceException {
    OfferingInfo info = getOfferingInfo();
    info.setReplacementOffering(replacement);
    save(info);
  }

  public String getReplacement() throws PersistenceException {
    return getOfferingInfo().getReplacementOffering();
  }

  public void unrestrict() throws PersistenceException {
    OfferingInfo info = getOfferingInfo();
    info.unrestrict();
    save(info);
  }

  /**
   * Hands the replacement to OfferingInfo.restrict unchanged; the null and self-reference checks
   * live in OfferingStatusUpdater.
   */
  public void restrict(String newOffering) throws PersistenceException {
    OfferingInfo info = getOfferingInfo();
    info.restrict(newOffering);
    save(info);
  }

  public void restrict() throws PersistenceException {
    OfferingInfo info = getOfferingInfo();
    info.restrict();
    save(info);
  }

  public boolean isRestricted() throws PersistenceException {
    return getOfferingInfo().isRestricted();
  }

  public void setFirstTimeMessage(String msg) throws PersistenceException {
    OfferingInfo info = getOfferingInfo();
    info.setFirstTimeMessage(msg);
    save(info);
  }

  public String getFirstTimeMessage() throws PersistenceException {
    return getOfferingInfo().getFirstTimeMessage();
  }

  public void setUnregisteredMessage(String msg) throws PersistenceException {
    OfferingInfo info = getOfferingInfo();
    info.setUnregDeviceMessage(msg);
    save(info);
  } 

  public String getUnregisteredMessage() throws PersistenceException {
    return getOfferingInfo().getUnregDeviceMessage();
  }

  /**
   * Unlike addOfferingServices, this always uses replace, whether or not a list was stored before.
   */
  public void setServices(List services) throws PersistenceException {
    OfferingServicesInfo info = getOfferingServicesInfo();
    info.setServiceList(services);
    replace(info);
  }

  public OfferingServicesInfo getOfferingServicesInfo() 
    throws PersistenceException {
    try {
      return osm.getOfferingServicesInfo(name);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  public OfferingInfo getOfferingInfo() throws PersistenceException {
    try {
      return om.getOfferingInfo(name);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  /**
   * Removes the offering record before the service list. If the second call throws, the first
   * removal has already been made, and the error surfaces as PersistenceException.
   */
  public void remove() throws PersistenceException {
    try {
      om.removeOfferingInfo(name);
      osm.remove(name);
    }
    catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }
}
