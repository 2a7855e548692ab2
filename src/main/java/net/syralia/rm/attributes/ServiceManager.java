package net.syralia.rm.attributes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dbrepl.ReplError;
import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

/**
  * This class provides an API to manage services at a high level.
  *
  */

public class ServiceManager
{

  private PersistentService helper = new PersistentService();


  /**
    * Returns information about a named service.
    *
    * @param name the service name
    * @return The service info
    */
  public ServiceInfo getServiceInfo(String name)
    throws CustomAttributesException
  {
     List list = helper.getServiceAttributes(name);
     if(list != null)
     {
       Iterator iter = list.iterator();
       // only the first element of the list is used
       if(iter.hasNext())
       {
          AssignedAttribute aa = (AssignedAttribute) iter.next();
          ServiceInfo si = new ServiceInfo(name);
          si.setHostName(helper.getHostName(aa));
          si.setIPAddress(helper.getIPAddress(aa));
          si.setRestMessage(helper.getRestInd(aa));
          si.setReplTarget(helper.getReplTarget(aa));
          si.setRegistrationRequiredText(helper.getRegRequired(aa));
          si.setExists(true);

          ReplMonitor rmon = getReplMonitor();
          if (rmon != null)
          {
            si.setReplStatus( rmon.getStatus(name.toLowerCase()));
          }
          return si;

       }

     }
     // no such service found
     return new ServiceInfo(name);

  }

  /**
    * Returns replication info about a replication target named after a given service.
    *
    * @param name the service name
    * @return The replication target info
    */
  public ReplTargetInfo getReplTargetInfo(String name)
    throws CustomAttributesException
  {

     ReplTargetInfo rtInfo = new ReplTargetInfo();
     rtInfo.setTargetName(name);
     List list = helper.getServiceAttributes(name);
     ReplMonitor rmon = getReplMonitor();
     if(list != null && rmon != null)
     {
       // The monitor knows each target by its lower-cased service name.
       String target = name.toLowerCase();
       Iterator iter = list.iterator();
       while(iter.hasNext())
       {
          AssignedAttribute aa = (AssignedAttribute) iter.next();
          String targetURL = helper.getReplTarget(aa);
          rtInfo.setReplActivity(rmon.getActivity(target));
          rtInfo.setReplStatus(rmon.getStatus(target));
          rtInfo.setReplicationTarget(targetURL);
          rtInfo.setLastReplicationDate(rmon.getLastReplication(target));
          rtInfo.setLastReplicationServer(rmon.getLastServer(target));
          rtInfo.setNoCompletedReplRequests(rmon.getNbCompletedRequests(target));
          rtInfo.setNoLastCompletedReplRequests(rmon.getNbLastCompletedRequests(target));
          ReplError replError = rmon.getLastError(target);
          if (replError != null)
          {
            rtInfo.setReplErrorDetails(replError.getDetails());
            rtInfo.setReplErrorHttpCode(replError.getHttpCode());
            rtInfo.setReplErrorMessage(replError.getMessage());
            rtInfo.setReplErrorReason(replError.getReason());
            rtInfo.setReplErrorServer(replError.getServer());
            rtInfo.setReplErrorTime(replError.getTime());
          }
          rtInfo.setValid(true);
       }
     }
     return rtInfo;

  }

  /**
    * Start replicating for the specified service by scanning its replication queue.
    *
    * @param serviceName the service
    *
    */
  public void startReplication(String serviceName)
  {
    ReplMonitor rm = getReplMonitor();
    if (rm != null)
      rm.scanQueue(serviceName.toLowerCase());
  }

  /**
    * Stop replicating for the specified service.
    *
    * @param serviceName the service
    *
    */
  public void stopReplication(String serviceName)
  {
    ReplMonitor rm = getReplMonitor();
    if (rm != null)
      rm.stopTarget(serviceName.toLowerCase());
  }

/**
    * Resume replication for a specific service.
    *
    * @param serviceName the service
    *
    */
  public void resumeReplication(String serviceName)
  {

    ReplMonitor rm = getReplMonitor();
    if (rm != null)
      rm.resumeTarget(serviceName.toLowerCase());

  }
/**
    * Resynchronize replication for a specific service.
    *
    * @param serviceName the service
    *
    */
  public void syncReplication(String serviceName)
  {

    ReplMonitor rm = getReplMonitor();
    if (rm != null)
      rm.resyncTarget(serviceName.toLowerCase());

  }

  /**
    * Add or change service info on a service.
    *
    * @param info the new information
    */
  public void add(ServiceInfo  info)
    throws CustomAttributesException
  {

       save(info);
       scanReplicationTargets();

  }


  /**
    * Remove a service.
    *
    * @param name the service name
    */
  public void remove(String name)
    throws CustomAttributesException
  {

      helper.removeServiceInfo(name);
      scanReplicationTargets();

  }

   /**
    * Save new service info.
    *
    * @param info the new information
    */
  public void save(ServiceInfo  info)
    throws CustomAttributesException
  {

      helper.setServiceInfo(info);
      scanReplicationTargets();

  }



  /**
    * Remove a service. This does not affect replication targets.
    *
    * @param name the service name
    */
  public void removeService(String name)
    throws CustomAttributesException
  {

      helper.removeServiceInfo(name);

  }

 /**
** Returns A list of all the available services
** @return The list of all services
*/
  public List getAllServiceNames() throws CustomAttributesException
  {

        return sorted(helper.getAllServiceNames());
  }

  private List sorted(List list)
  {
    Collections.sort(list, new StringComparator());
    return list;
  }

  public class StringComparator implements Comparator
  {

    public int compare(Object o1, Object o2){
      return ((String)o1).compareTo((String)o2);
    }

  }


   private ReplMonitor getReplMonitor()
   {
      return  (ReplMonitor) ServerInfo.getInstance().getExtension("ReplMonitor");

   }
  private void scanReplicationTargets()
   {
     ReplMonitor rm = getReplMonitor();
     if (rm != null)
       rm.scanTargets();
   }

}
