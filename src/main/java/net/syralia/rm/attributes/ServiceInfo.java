package net.syralia.rm.attributes;

public class ServiceInfo
{
   public final static String RESTRICTED = "yes";
   public final static String NOT_RESTRICTED = "no";

   public final static String REG_REQUIRED = "yes";
   public final static String REG_NOT_REQUIRED = "no";


   private String name; // service name
   private String hostName;
   private String ipAddress;
   private String restricted = NOT_RESTRICTED;
   private String regRequired = REG_NOT_REQUIRED;
   private boolean exists = false;
   private String replTarget;
   private int replStatus =0;

   public ServiceInfo (String name)
   {
     this.name = name;
   }

   /**
     * Set an "exists" flag on a service to indicate if it really exists
     * or if it is a dummy object
     * @param flag The new exists value
     */
   public void setExists(boolean flag)
   {
     this.exists = flag;
   }

   /**
     * Gets an "exists" flag on a service to indicate if it really exists
     * or if it is a dummy object
     */
   public boolean exists()
   {
     return this.exists;
   }

   /**
     * Gets true if a device manager should require registration
     * before providing access to this service.
     */
   public boolean isRegistrationRequired()
   {

      return (regRequired != null) && regRequired.equals(ServiceInfo.REG_REQUIRED);
   }
   public String getRegistrationRequired()
   {

      return regRequired;
   }

   /**
     * Sets true if a device manager should require registration
     * before providing access to this service. True is equivalent to "yes".
     */
   public void setRegistrationRequired(boolean flag)
   {
     if(flag)
       this.regRequired = ServiceInfo.REG_REQUIRED;
     else
       this.regRequired = ServiceInfo.REG_NOT_REQUIRED;
   }

   public void setRegistrationRequiredText(String flag)
   {
     if (flag != null)
        this.regRequired = flag;
   }

   public String getName(){
      return name;
   }
   public String  getHostName()
   {
     return hostName;
   }
   public void setHostName(String hostName)
   {
     this.hostName = hostName;
   }
   public void  restrict()
   {
     restricted = RESTRICTED;
   }
   public void  unrestrict()
   {
      restricted =NOT_RESTRICTED;
   }

   public void setRestricted(boolean r)
   {
     if (r)
       restrict();
     else
       unrestrict();
   }
   public String getIPAddress()
   {
     return ipAddress;
   }
   public void setIPAddress(String ipAddress)
   {
      this.ipAddress = ipAddress;
   }

   public boolean  isRestricted()
   {
      return restricted.equals(RESTRICTED);
   }

   public void setReplTarget(String  targetName)
   {
     this.replTarget = targetName;
   }
   public String getReplTarget()
   {
     return replTarget;
   }
   public void setRestMessage(String  aName)
   {
     this.restricted = aName;
   }
   public String getRestMessage()
   {
     return restricted;
   }
   public void setReplStatus(int  status)
   {
     this.replStatus = status;
   }
   public int  getReplStatus()
   {
     return replStatus;
   }

   public String toString()
   {

      StringBuffer sb = new StringBuffer();
      sb.append("Service name: ").append(name).append("\n");
      sb.append("  host name:  ").append(hostName).append("\n");
      sb.append("  ip address:  ").append(ipAddress).append("\n");
      sb.append("  restricted:   ").append(restricted).append("\n");
      sb.append("  repl target: ").append(replTarget).append("\n");
      sb.append("  repl status: ").append(replStatus).append("\n");

      return sb.toString();
   }
}
