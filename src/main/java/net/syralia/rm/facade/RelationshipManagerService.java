/*
 * Reads services and their replication state through ServiceManager and converts the raw records
 * into Service and Replication objects. Adding, updating, removing, restricting and unrestricting
 * are handed to single-use helper objects. Name lists come from getFilteredServices, which loads
 * the record for every known name and keeps the names a ServiceTest accepts. The getXxxServices
 * methods then load each kept name again as a Service. Storage failures surface as
 * PersistenceException, and numeric replication codes become display strings through the two
 * translate methods.
 */
package net.syralia.rm.facade;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.application.Constants;
import net.syralia.rm.attributes.ReplTargetInfo;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.attributes.ServiceManager;
import net.syralia.rm.facade.service.ServiceAdder;
import net.syralia.rm.facade.service.ServiceRemover;
import net.syralia.rm.facade.service.ServiceStatusUpdater;
import net.syralia.rm.facade.service.ServiceUpdater;

public class RelationshipManagerService {
  private Constants rmc = new PrivateConstants();
  class PrivateConstants implements Constants {

  }

/**
 * One ServiceManager serves every read and every replication command of this facade instance.
 */
private ServiceManager sm = new ServiceManager();

  /**
   * Listeners are kept in registration order and notified in that order; adding the same listener
   * twice makes it hear each removal twice.
   */
  private List serviceRemovedListeners = new ArrayList();

  protected RelationshipManagerService() {
  }

  public void addServiceRemovedListener(ServiceRemovedListener l) {
    if (l != null) {
      serviceRemovedListeners.add(l);
    }
  }

  public void addService(Service s) throws
      Exception, PersistenceException, MalformedURLException,
      DuplicateReplTargetException, DuplicateServiceException,
      MissingParameterException {
    // A new adder is created for each call, so no adder state carries over between services.
    new ServiceAdder().add(s);
  }

  public void updateServiceInfo(Service s) throws
       Exception, PersistenceException, MalformedURLException,
      UnknownServiceException, MissingParameterException {
      new ServiceUpdater().update(s);
  }

  public void removeService(String serviceName) throws
       Exception, PersistenceException, NotRestrictedException,
      UnknownServiceException, MissingParameterException {
        // Listeners are notified only after remove returns normally; if it throws, no listener
        // hears about the service.
        new ServiceRemover(serviceName).remove();
        notifyServiceRemoved(serviceName);
  }

  private void notifyServiceRemoved(String sn) throws Exception {
    // A listener that throws ends the loop, so later listeners miss the event even though the
    // service is already gone.
    for (Iterator iter = serviceRemovedListeners.iterator(); iter.hasNext(); ) {
      ServiceRemovedListener listener = (ServiceRemovedListener) iter.next();
      listener.serviceRemoved(sn);
    }
  }

  public boolean isRestricted(String sn) throws PersistenceException {
    // Unlike getService, this does not check exists before reading the flag.
    ServiceInfo info = getServiceInfo(sn);
    return info.isRestricted();
  }

  public void restrictService(String serviceName) throws
       Exception, PersistenceException,
      UnknownServiceException, MissingParameterException {
    new ServiceStatusUpdater(serviceName).restrict();
  }

  public Service getService(String serviceName) throws PersistenceException, UnknownServiceException {
    ServiceInfo info = getServiceInfo(serviceName);
    // Existence is checked on the loaded record, so one storage read serves both the check and the
    // translation.
    if (!info.exists()) {
      throw new UnknownServiceException("Service: "+serviceName+" not found");
    }
    return translate(info);
  }

  public Replication getReplication(String serviceName) throws
      PersistenceException, UnknownServiceException {
      ReplTargetInfo info = getReplTargetInfo(serviceName);
      // isValid plays the role that exists plays in getService, and an invalid target gets the
      // same not-found message.
      if (!info.isValid()) {
            throw new UnknownServiceException("Service: "+serviceName+" not found");
      }
      Replication rep = new Replication();
      // Replication trims the target name and the replication target, so both values must be
      // non-null or a NullPointerException follows.
      rep.setTargetName(info.getTargetName());
      rep.setReplActivity(translateReplActivity(info.getReplActivity()));
      rep.setReplStatus(translateReplStatus(info.getReplStatus()));
      rep.setReplicationTarget(info.getReplicationTarget());
      // The guard avoids calling toString on null; without a date the Replication field stays
      // null.
      if (info.getLastReplicationDate() != null) {
          rep.setLastReplicationDate(info.getLastReplicationDate().toString());
      }
      rep.setLastReplicationServer(info.getLastReplicationServer());
      // String.valueOf always produces text, so unlike the dates these fields are never null.
      rep.setNoCompletedReplRequests(String.valueOf(info.getNoCompletedReplRequests()));
      rep.setNoLastCompletedReplRequests(String.valueOf(info.getNoLastCompletedReplRequests()));
      rep.setReplErrorDetails(info.getReplErrorDetails());
      rep.setReplErrorHttpCode(String.valueOf(info.getReplErrorHttpCode()));
      rep.setReplErrorMessage(info.getReplErrorMessage());
      rep.setReplErrorReason(info.getReplErrorReason());
      rep.setReplErrorServer(info.getReplErrorServer());
      if (info.getReplErrorTime() != null) {
          rep.setReplErrorTime(info.getReplErrorTime().toString());
      }
      return rep;
  }


  public void startReplication(String serviceName) {
    sm.startReplication(serviceName);
  }

  public void stopReplication(String serviceName) {
    sm.stopReplication(serviceName);

  }

  public void resumeReplication(String serviceName) {
    sm.resumeReplication(serviceName);

  }

  public void syncReplication(String serviceName) {
    sm.syncReplication(serviceName);

  }

  public boolean waitReplication(Service service) {
      // Only IllegalArgumentException is absorbed, and it makes the method return true; other
      // failures propagate.
      try {
      String target = service.getReplTarget();
      return ReplMonitor.getInstance().replicateTargetWait(target);
      }
      catch (IllegalArgumentException iae) {
          return true;
      }
  }

  private Service translate(ServiceInfo si) {
    // The Service setters replace null name, address, host or target with empty strings.
    Service s = new Service(si.getName(), si.getIPAddress(), si.getHostName(),
                            si.getReplTarget());
    s.setRestricted(si.isRestricted());
    s.setReplStatus(translateReplStatus(si.getReplStatus()));
    s.setRegistrationRequired(si.isRegistrationRequired());
      return s;
  }

  public void unrestrictService(String serviceName) throws
       Exception, PersistenceException,
      UnknownServiceException, MissingParameterException {
    new ServiceStatusUpdater(serviceName).unrestrict();
  }

  /**
   * Every name list loads each service record once just to run its filter, even when the filter
   * accepts everything.
   */
  public List getAllServiceNames() throws PersistenceException {
      return getFilteredServices(new ServiceTest() {
          public boolean accept(ServiceInfo si) {return true;}});
  }

  public List getUnrestrictedServiceNames() throws PersistenceException {
      return getFilteredServices(new ServiceTest() {
          public boolean accept(ServiceInfo si) {return (!si.isRestricted());}});
  }

  public List getRestrictedServiceNames() throws PersistenceException {
      return getFilteredServices(new ServiceTest() {
          public boolean accept(ServiceInfo si) {return si.isRestricted();}});
  }

  private List getServicesList(List names) throws PersistenceException {
    List list = new ArrayList();
    // A name that disappears between listing and loading becomes PersistenceException and aborts
    // the whole list, so no partial list is returned.
    for (Iterator iter = names.iterator(); iter.hasNext(); ) {
      try {
        list.add(getService((String)iter.next()));
      } catch (UnknownServiceException ex) {
        throw new PersistenceException(ex);
      }
    }
    return list;
  }
  public List getAllServices() throws PersistenceException {
      return getServicesList(getAllServiceNames());
  }
  public List getUnrestrictedServices() throws PersistenceException {
      return getServicesList(getUnrestrictedServiceNames());
  }
  public List getRestrictedServices() throws PersistenceException {
      return getServicesList(getRestrictedServiceNames());
  }

   /**
     * Checks if a replication target is already being used by another service.
     */
    public boolean hasReplicationTarget (final Service s) throws PersistenceException {
        // Services are compared by name ignoring case, so the service's own record never counts,
        // while targets must match exactly. For example, s named "Alpha" with target T does not
        // match an "alpha" record with T, but does match a "Beta" record with T.
        List list = getFilteredServices(
            new ServiceTest() {
                    public boolean accept(ServiceInfo si) {
                        return ((!s.getName().equalsIgnoreCase(si.getName())) &&
                            (s.getReplTarget().equals(si.getReplTarget())));
                    }
                });
        return !(list.size() == 0);
    }

  // protected

  protected ReplTargetInfo getReplTargetInfo(String serviceName) throws PersistenceException {
    try {
      return sm.getReplTargetInfo(serviceName);
    } catch (CustomAttributesException ex) {
          throw new PersistenceException(ex);
    }
  }

  protected ServiceInfo getServiceInfo(String serviceName) throws PersistenceException {
    try {
      return sm.getServiceInfo(serviceName);
    } catch (CustomAttributesException ex) {
          throw new PersistenceException(ex);
    }
  }

  interface ServiceTest {
      public boolean accept(ServiceInfo si);
  }

  protected List getFilteredServices(ServiceTest test) throws PersistenceException {
      // Runs the test over every name ServiceManager reports.
      return getFilteredServices(getServiceNames(), test);
  }

  protected List getFilteredServices(List services, ServiceTest test) throws PersistenceException {
    List list = new ArrayList();
    for (Iterator iter = services.iterator(); iter.hasNext(); ) {
      // Each name costs one storage read, and a failure on any name aborts the pass with
      // PersistenceException.
      ServiceInfo si = getServiceInfo((String)iter.next());
      if (test.accept(si)) {
        // The name kept is the one stored in the record, not the string taken from the input list.
        list.add(si.getName());
      }
    }
    return list;
  }



  //private

  private List getServiceNames() throws PersistenceException {
    try {
      return sm.getAllServiceNames();
    } catch (CustomAttributesException ex) {
      throw new PersistenceException(ex);
    }

  }

    private String rts () {
        // Joins protocol with its separator, host, colon-prefixed port and slash-wrapped path,
        // each read from a system property with a default.
        return rtproto()+rthost()+rtport()+rtpath();
    }

    private String rthost () {
        return System.getProperty("rm.default.repltarget.host", "localhost");
    }

    private String rtpath() {
        String path = System.getProperty("rm.default.repltarget.path",
            "sda/servlet/ApiHandler/");
        // The default path has no leading slash, so it gains one here; the trailing slash it
        // already has is kept.
        if (!path.startsWith("/")) {
            path = "/"+path;
        }
        if (!path.endsWith("/")) {
            path = path+"/";
        }
        return path;
    }

    private String rtproto () {
	   String proto = System.getProperty("rm.default.repltarget.protocol", "https");
	 if (!proto.endsWith(":")) {
		proto = proto+":";
	 }
	 if (!proto.endsWith("/")) {
		proto = proto + "//";
	 }
       return proto;
    }

    private String rtport () {
        String port = System.getProperty("rm.default.repltarget.port", "9443");
        // The default 9443 becomes ":9443"; a value that already starts with a colon is kept as it
        // is.
        if (!port.startsWith(":")) {
            port = ":"+port;
        }
        return port;
    }

  private String translateReplStatus(int status) {
      String stat = null;
      // Exact codes match first: 1 and 3 are initializing, 2 active, 4, 8 and 16 error, 32
      // stopped, and 64 and 66 resync.
      switch (status) {
          case 1:
          case 3: {
              stat = Service.REPL_STAT_INITIALIZING;
              break;
          }
          case 2: {
              stat = Service.REPL_STAT_ACTIVE;
              break;
          }
          case 4:
          case 8:
          case 16: {
              stat = Service.REPL_STAT_ERROR;
              break;
          }
          case 32: {
              stat = Service.REPL_STAT_STOPPED;
              break;
          }
          case 64:
          case 66: {
              stat = Service.REPL_STAT_RESYNC;
              break;
          }
          // Other values are read as bit sets. For example, 36 (32+4) has bit 0x20 and is stopped,
          // 12 (8+4) touches only 0x1c and is an error, and 0 or 128 fall through to none.
          default: {
              // combined status bits: stopped wins over error
              if ((status & 0x20) != 0) {
                  stat = Service.REPL_STAT_STOPPED;
              }
              else {
                  if ((status & 0x1c) != 0) {
                      stat = Service.REPL_STAT_ERROR;
                  }
                  else {
                      stat = Service.REPL_STAT_NONE;
                  }
              }
          }
      }
      return stat;
  }

  private String translateReplActivity(int activity) {
    String act = null;
    // Only 1 and 2 have names; every other value, including 0 and negatives, reads as Inactive.
    switch (activity) {
      case 1: {
        act = "Replicating";
        break;
      }
      case 2: {
        act =  "Synchronizing";
        break;
      }
      default: {
        act =  "Inactive";
      }
    }
    return act;
  }

}
