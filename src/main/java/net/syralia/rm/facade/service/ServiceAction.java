/*
 * Binds one service name, and optionally a Service, to its own ServiceManager, so the verifiers
 * and the add, update, remove and status classes share one object for lookups and writes. Each
 * persistence method loads or builds a ServiceInfo, hands it to the manager, and rewraps
 * CustomAttributesException as PersistenceException. save, add and hasDuplicateReplTarget read
 * fields of the Service, so they need an action built with one.
 */
package net.syralia.rm.facade.service;

import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.attributes.ServiceManager;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.Service;

public class ServiceAction
{
  private String name;
  private Service service;
  private ServiceManager sm;


  /**
   * Name-only form: service stays null, so only name-based calls such as restrict, unrestrict,
   * remove and getServiceInfo apply.
   */
  public ServiceAction(String sn) {
    this(sn, null);
  }

  /**
   * Takes the name from the Service itself, so s must not be null.
   */
  public ServiceAction(Service s) {
    this(s.getName(), s);
  }

  public ServiceAction(String sn, Service s) {
    service = s;
    name = sn;
    sm = new ServiceManager();
  }

  public String getName() {
    return name;
  }

  public Service getService() {
    return service;
  }

  public void restrict()
  throws PersistenceException
  {
    try{
      ServiceInfo info = getServiceInfo();
      info.restrict();
      sm.save(info);
    } catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  public void unrestrict()
  throws PersistenceException
  {
    try{
      ServiceInfo info = getServiceInfo();
      info.unrestrict();
      sm.save(info);
    } catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  public void save()
  throws PersistenceException
  {
    try{
      sm.save( translateServiceInfo() );
    } catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  public void add()
  throws PersistenceException
  {
    try{
      sm.add( translateServiceInfo() );
    } catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  /**
   * Loads the stored info for name and overwrites its host name, repl target, IP address,
   * restricted flag and registration-required flag from service; both save and add use it.
   */
  private ServiceInfo translateServiceInfo ()
  throws PersistenceException
  {
    ServiceInfo info = getServiceInfo();
    info.setHostName( service.getHostName() );
    info.setReplTarget( service.getReplTarget() );
    info.setIPAddress( service.getIpAddress() );
    info.setRestricted( service.isRestricted() );
    info.setRegistrationRequired( service.isRegistrationRequired() );
    return info;
  }

  public List getServiceNames()
  throws PersistenceException {
    try{
      return sm.getAllServiceNames();
    } catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  /**
   * A null or empty target is never a duplicate. Otherwise it loads every stored service and
   * returns true at the first whose target matches ignoring case but whose name differs ignoring
   * case. For example, updating X, which already stores target T, with T returns false.
   */
  public boolean hasDuplicateReplTarget()
  throws PersistenceException
  {
    String replTarget = service.getReplTarget();
    if(replTarget == null || replTarget.length() == 0)
      return false;

    Iterator iter = getServiceNames().iterator();
    while(iter.hasNext()){
      ServiceInfo info = getServiceInfo( (String) iter.next() );
      if (replTarget.equalsIgnoreCase(info.getReplTarget())
      && !name.equalsIgnoreCase(info.getName()))
        return true;
    }
    return false;
  }

  public ServiceInfo getServiceInfo()
  throws PersistenceException
  {
    return getServiceInfo(name);
  }

  public void remove()
  throws PersistenceException
  {
    try{
      sm.removeService(name);
    } catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }

  private ServiceInfo getServiceInfo(String sn)
  throws PersistenceException
  {
    try{
      return sm.getServiceInfo(sn);
    } catch(CustomAttributesException e) {
      throw new PersistenceException(e);
    }
  }
}
