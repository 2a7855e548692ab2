/*
 * Holds the fields of the service administration pages. These are the service's name, addresses,
 * replication target, restriction flag and registration flag, plus replication status and error
 * details as display strings, and paging and sorting state for the service list. Struts calls
 * reset before it fills the form from request parameters, so per-service values absent from a post
 * do not carry over from an earlier one. SaveServiceAction reads the action, the name, the host
 * name, the IP address, the replication target and both flags to build the service it saves.
 */
package net.syralia.rm.webadmin;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/** Add, Modify, Delete service
  */
public final class ServiceForm extends ActionForm 
{
    // ----------------------------------------------------------------------
    private String   action                  = null;
    private String   subAction               = null;
    private String   serviceName             = null;
    /**
     * Replaced by a new empty list in reset, so after a reset it is not null.
     */
    private List     serviceList             = null;
    private boolean  restricted              = false;
    private String   hostName                = null;
    private String   ipAddress               = null;
    private String   replicationTarget       = null;
    private String   replStatus              = null;
    private String   replActivity            = null;   
    private String   lastReplicationDate     = null;
    private String   lastReplicationServer   = null; 
    private String   noCompletedReplRequests = null;
    private String   noLastCompletedReplRequests = null;
    private String   replErrorReason         = null;
    private String   replErrorHttpCode       = null;
    private String   replErrorMessage        = null;
    private String   replErrorDetails        = null;
    private String   replErrorTime           = null;
    private String   replErrorServer         = null;
    /**
     * Defaults to none and is restored to none by reset.
     */
    private String   selectedOperation       = "none";
    // ----------------------------------------------------------------------
    /* for "Scroll"
     */
    private int            first          = 0;
    private int            last           = 0;
    private int            total          = 0;
    private boolean        startOfList    = false;
    private boolean        endOfList      = false;
    private String         sortKey        = "serviceName";// default sort key if not set
    private boolean        sortAscending  = true;         // default "up" if not set
    
    /**
     * Starts true, but reset sets it to false before each population, so after a submit it is true
     * only if the request sent it.
     */
    private boolean        registrationRequired  = true;
    // ----------------------------------------------------------------------
    public  String getAction() { return action; }
    public  void   setAction(String action) { this.action = action;}

    public  String getSubAction() { return subAction; }
    public  void   setSubAction(String subAction) {  this.subAction = subAction; }
    
    public  String getServiceName() { return serviceName; }
    /**
     * Trims the value, so the argument must not be null; a name of only spaces becomes empty and
     * fails the required-name check in SaveServiceAction.
     */
    public  void   setServiceName(String serviceName) {  this.serviceName = serviceName.trim(); }

    public  List   getServiceList() { return serviceList; }
    public  void   setServiceList(List serviceList) {  this.serviceList = serviceList; }

    public  boolean isRestricted() { return restricted; }
    public  void    setRestricted(boolean restricted) {  this.restricted = restricted; }
        
    public  String  getHostName() { return hostName; }
    /**
     * Trimmed like the name and likewise needs a non-null argument; an address of only spaces
     * becomes empty and counts as not given in the host-or-IP check.
     */
    public  void    setHostName(String hostName) { this.hostName = hostName.trim(); }

    public  String  getIpAddress() { return ipAddress; }
    /**
     * Same trimming rule as the host name.
     */
    public  void    setIpAddress(String ipAddress) { this.ipAddress = ipAddress.trim(); }
    
    public  String  getReplicationTarget() { return replicationTarget; }
    /**
     * Also trimmed, so the argument must not be null.
     */
    public  void    setReplicationTarget(String replicationTarget) 
                    { this.replicationTarget = replicationTarget.trim(); }
    //-----------------------
    public int getFirst() { return first; }
    public void setFirst(int first) {  this.first = first; }
    public int getLast() { return last; }
    public void setLast(int last) {  this.last = last; }
    public int getTotal() { return total; }
    public void setTotal(int total) {  this.total = total; }
    public boolean isStartOfList() { return startOfList; }
    public void setStartOfList(boolean startOfList) {  this.startOfList = startOfList; }
    public boolean isEndOfList() { return endOfList; }
    public void setEndOfList(boolean endOfList) {  this.endOfList = endOfList; }
    public String getSortKey() { return sortKey; }
    public void setSortKey(String sortKey) {  this.sortKey = sortKey; }
    public boolean isSortAscending() { return sortAscending; }
    public void setSortAscending(boolean sortAscending) {  this.sortAscending = sortAscending; }
    //-----------------------
    public String getReplStatus()                       { return replStatus; }
    /**
     * Replication details are plain strings, stored and returned without any parsing or checking
     * here.
     */
    public void setReplStatus(String replStatus)        { this.replStatus = replStatus; }

    public String getReplActivity()                     { return replActivity; }
    public void setReplActivity(String replActivity)    { this.replActivity = replActivity; }
    
    public String getLastReplicationDate()              { return lastReplicationDate; }
    public void setLastReplicationDate(String date)     { this.lastReplicationDate = date; }
    
    public String getLastReplicationServer()            { return lastReplicationServer; }
    public void setLastReplicationServer(String name)   { this.lastReplicationServer = name; }
    
    public String getNoCompletedReplRequests()          { return noCompletedReplRequests; }
    public void setNoCompletedReplRequests(String no)   { this.noCompletedReplRequests = no; }
    
    public String getNoLastCompletedReplRequests()      { return noLastCompletedReplRequests; }
    public void setNoLastCompletedReplRequests(String no) { this.noLastCompletedReplRequests = no; }
    
    public String getReplErrorReason()                  { return replErrorReason; }
    public void setReplErrorReason(String reason)       { this.replErrorReason = reason; }
    
    public String getReplErrorHttpCode()                { return replErrorHttpCode; }
    public void setReplErrorHttpCode(String code)       { this.replErrorHttpCode = code; }
    
    public String getReplErrorMessage()                 { return replErrorMessage; }
    public void setReplErrorMessage(String msg)         { this.replErrorMessage = msg; }
    
    public String getReplErrorDetails()                 { return replErrorDetails; }
    public void setReplErrorDetails(String details)     { this.replErrorDetails = details; }
    
    public String getReplErrorTime()                    { return replErrorTime; }
    public void setReplErrorTime(String time)           { this.replErrorTime = time; }
    
    public String getReplErrorServer()                  { return replErrorServer; }
    public void setReplErrorServer(String serv)         { this.replErrorServer = serv; }
    
    public String getSelectedOperation()                { return selectedOperation; }
    public void setSelectedOperation(String selectedOp) { this.selectedOperation = selectedOp; }
    // ======================================================================
    public void reset( ActionMapping mapping, HttpServletRequest request)
    {   
        // Clears the service and replication values so a new post starts empty; action, subAction,
        // paging, sort, pageDirection and sortNeeded are left as they are.
        hostName                = null;
        ipAddress               = null;
        serviceName             = null;
        // Restricted goes back to false, so a post without that parameter makes SaveServiceAction
        // unrestrict the service on update.
        restricted              = false;
        // A fresh empty list rather than null.
        serviceList             = new ArrayList();
        replicationTarget       = null;
        replStatus              = null;
        selectedOperation       = "none";
        lastReplicationDate     = null;
        lastReplicationServer   = null; 
        noCompletedReplRequests = null;
        noLastCompletedReplRequests = null;
        replActivity            = null;
        replErrorDetails        = null;
        replErrorHttpCode       = null;
        replErrorMessage        = null;
        replErrorReason         = null;
        replErrorServer         = null;
        replErrorTime           = null;
        // An unticked box sends nothing, so the flag starts cleared.
        registrationRequired    = false;
    }
    // ======================================================================
    /** get, set registration required flag
     */
    public void setRegistrationRequired( boolean registrationRequired )
    { this.registrationRequired  = registrationRequired; }
    public boolean isRegistrationRequired()
    { return registrationRequired; }
    // ======================================================================
    /** get, set direction <-, ->
     */
    public void setPageDirection(String pageDirection)
    { this.pageDirection = pageDirection; }
    /**
     * Not touched by reset, so the last direction set remains until it is set again.
     */
    public String getPageDirection()
    { return pageDirection; }
    // ======================================================================
    /** get, set sort flag
     */
    public void setSortNeeded(String sortNeeded)
    { this.sortNeeded = sortNeeded; }
    
    /**
     * Also not touched by reset.
     */
    public String getSortNeeded()
    { return sortNeeded; }
    // ======================================================================
    private String pageDirection;
    private String sortNeeded;
}
