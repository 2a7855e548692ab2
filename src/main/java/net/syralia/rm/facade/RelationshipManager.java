/*
 * Gives callers one entry point to the relationship-management subsystem by forwarding each call
 * to one of five sub-facades (device, message, offering, service, accounts) that the constructor
 * fetches once from the FacadeManager singleton. Nearly every method is a one-line delegation that
 * passes arguments and checked exceptions through unchanged, so behaviour and validation live in
 * those sub-facades. The installer hook is read and written directly on the singleton rather than
 * through a sub-facade, so it is shared across instances. verifyService chains a device's offering
 * lookup into an offering permission check, and createDeviceIdString validates hex device ids and
 * reformats them into a fixed 35-character dashed form.
 */
package net.syralia.rm.facade;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.List;

/**
 * The relationship manager serves as a facade to the device manager, offering
 * manager, and service serving as single access point for device, service,
 * offering data, etc. access.
 */
public class RelationshipManager  {
  
    /**
     * Each sub-facade reference is captured once in the constructor and never reassigned, so an
     * instance keeps using the objects FacadeManager returned at construction time; each section
     * below routes to one of these fields.
     */
    private RelationshipManagerDevice device;
    private RelationshipManagerMessage message;
    private RelationshipManagerOffering offering;
    private RelationshipManagerService service;
    /**
     * Serves only the account-impact queries and getDevicesWithOffering; per-device account reads
     * and writes such as addAccount or updateAccounts go through the device field instead.
     */
    private RelationshipManagerAccounts accounts;
  
    public RelationshipManager() {
    	// All five references come from the same singleton, so every RelationshipManager works
    	// against the same underlying sub-facades as long as FacadeManager hands back the same
    	// objects.
    	FacadeManager mgr = FacadeManager.getInstance();
      this.device = mgr.getDevice();          
      this.message = mgr.getMessage();
      this.offering = mgr.getOffering();
      this.service = mgr.getService();
      this.accounts = mgr.getAccounts();
    }
  
    /**
     * The hook is stored on the FacadeManager singleton, not on this instance, so a hook set
     * through any RelationshipManager is what every other instance's getInstallerHook returns
     * afterwards.
     */
    public void setInstallerHook(InstallerHook professionalServicesHook) {
    	FacadeManager.getInstance().setInstallerHook(professionalServicesHook);
    }
  
    /**
     * Reads the singleton on each call rather than a cached copy, so it reflects the latest
     * setInstallerHook call made through any instance.
     */
    public InstallerHook getInstallerHook() {
    	return FacadeManager.getInstance().getInstallerHook();    	
    }
  
    /**
     * Sets the message for this message type.
     * @param message the message for this message type.
     */
    public void setConnectedMessage(String message) throws PersistenceException {
    	// Each message setter and getter here forwards straight to the message sub-facade with no
    	// caching in this class, so a get after a set reads whatever that sub-facade stored, and a
    	// PersistenceException from storage reaches the caller unchanged.
    	this.message.setConnectedMessage(message);
    }
  
    /**
    * Returns the message for this message type.
     * @return message the message for this message type.
     */
    public String getConnectedMessage() throws PersistenceException {
      return message.getConnectedMessage();
    }
  
  /**
   * Sets the message for this message type.
   * @param message the message for this message type.
   */
    public void setUpdatingConfigMessage(String message) throws PersistenceException {
      this.message.setUpdatingConfigMessage(message);
    }
  
    /**
     * Returns the message for this message type.
     * @return message the message for this message type.
     */
    public String getUpdatingConfigMessage() throws PersistenceException {
      return message.getUpdatingConfigMessage();
    }
  
    /**
     * Sets the message for this message type.
     * @param message the message for this message type.
     */
    public void setNoDialingProfilesErrorMessage(String message) throws PersistenceException {
      this.message.setNoDialingProfilesErrorMessage(message);
    }
  
    /**
    * Returns the message for this message type.
     * @return message the message for this message type.
     */
    public String getNoDialingProfilesErrorMessage() throws PersistenceException {
      return message.getNoDialingProfilesErrorMessage();
    }
  
    /**
     * Sets the message for this message type.
     * @param message the message for this message type.
     */
    public void setRestrictedMessage(String message) throws PersistenceException {
      this.message.setRestrictedMessage(message);
    }
  
    /**
    * Returns the message for this message type.
     * @return message the message for this message type.
     */
    public String getRestrictedMessage() throws PersistenceException {
    return message.getRestrictedMessage();
    }
  
    //---------------------------------------------------------------------------------------
//    Service
    //---------------------------------------------------------------------------------------
    public void addService(Service serviceInfo) throws Exception, 
                                                       PersistenceException,
                                                       MalformedURLException,
                                                       DuplicateReplTargetException,
                                                       DuplicateServiceException,
                                                       MissingParameterException {
      // Sends a whole Service object to the service sub-facade, unlike addService(String, String)
      // further down, which goes to the offering sub-facade with an offering name. Because
      // Exception is in the throws clause, callers must handle Exception even though the narrower
      // types are listed as well.
      service.addService(serviceInfo);
    }
  
    public void updateServiceInfo(Service serviceInfo) throws Exception,
                                                              PersistenceException,
                                                              MalformedURLException,
                                                              UnknownServiceException,
                                                              MissingParameterException {
      service.updateServiceInfo(serviceInfo);
    }
  
    public void removeService(String serviceName) throws Exception,
                                                         PersistenceException,
                                                         NotRestrictedException,
                                                         UnknownServiceException,
                                                         MissingParameterException {
      // Declares NotRestrictedException, which the service sub-facade may raise; restrictService
      // and unrestrictService are the calls in this class that change a service's restricted
      // state.
      service.removeService(serviceName);
    }
  
    /**
     * Checks a service by name; device restriction is the separate isRestricted(DeviceIdentifier)
     * near the end, and offering restriction is isOfferingRestricted.
     */
    public boolean isServiceRestricted(String serviceName) throws PersistenceException {
      return service.isRestricted(serviceName);
    }
    
    public void restrictService(String serviceName) throws Exception,
                                                           PersistenceException,
                                                           UnknownServiceException,
                                                           MissingParameterException {
      service.restrictService(serviceName);
    }
    
    public Service getService(String serviceName) throws PersistenceException,
                                                         UnknownServiceException {
      return service.getService(serviceName);
    }
  
    public Replication getReplication(String serviceName) throws PersistenceException,
                                                              UnknownServiceException {
      return service.getReplication(serviceName);
    }
  
    /**
     * The four replication control calls declare no checked exceptions, so by Java's rules the
     * sub-facade methods they call cannot throw checked ones either; any failure reaches the
     * caller only as an unchecked exception.
     */
    public void startReplication(String serviceName) {
      service.startReplication(serviceName);
    }
  
    public void stopReplication(String serviceName) {
      service.stopReplication(serviceName);
    }
  
    public void resumeReplication(String serviceName) {
      service.resumeReplication(serviceName);
    }
  
    public void syncReplication(String serviceName) {
      service.syncReplication(serviceName);
    }
  
    public boolean waitReplication(Service service) {
      // The parameter named service shadows the field, so this.service is required to reach the
      // service sub-facade; without the qualifier the call would resolve against the Service
      // argument instead.
      return this.service.waitReplication(service);
    }
  
    public void unrestrictService(String serviceName) throws Exception,
                                                           PersistenceException,
                                                           UnknownServiceException,
                                                           MissingParameterException {
      service.unrestrictService(serviceName);
    }
  
    /**
     * Returns raw Lists as the sub-facade supplies them, so element types are not fixed by these
     * signatures; the Names variants are separate calls from the full-object variants below.
     */
    public List getAllServiceNames() throws PersistenceException {
      return service.getAllServiceNames();
    }
  
    public List getUnrestrictedServiceNames() throws PersistenceException {
      return service.getUnrestrictedServiceNames();
    }
  
    public List getRestrictedServiceNames() throws PersistenceException {
      return service.getRestrictedServiceNames();
    }
  
    public List getAllServices() throws PersistenceException {
      return service.getAllServices();
    }
  
    public List getUnrestrictedServices() throws PersistenceException {
      return service.getUnrestrictedServices();
    }
  
    public List getRestrictedServices() throws PersistenceException {
      return service.getRestrictedServices();
    }
    
    public void verifyService(DeviceIdentifier deviceID, String serviceName) throws PersistenceException, ServiceNotAllowedException {
      // The device's offering name comes from the device sub-facade, then the offering sub-facade
      // decides the permission. For example a device on offering basic asking for service mail,
      // where basic does not allow mail, gets ServiceNotAllowedException with the text "mail is
      // not allowed for this offering."; when allowed the method simply returns.
      String offeringName = getDeviceOfferingName(deviceID);
      if (!isAllowed(serviceName, offeringName)) {
        throw new ServiceNotAllowedException(serviceName + " is not allowed for this offering.");
      }
    }
  
    //---------------------------------------------------------------------------------------
//    Offering
    //---------------------------------------------------------------------------------------
    public void addOffering(String offeringName) throws Exception,
                                                        PersistenceException,
                                                        DuplicateOfferingException,
                                                        MissingParameterException {
      // The one-argument form creates an offering from a name alone; the overload below passes a
      // list of service names as well.
      offering.addOffering(offeringName);
    }
  
    /**
     * The same permission check verifyService uses, but taking an offering name directly instead
     * of resolving it from a device.
     */
    public boolean isAllowed(String serviceName, String offeringName) throws PersistenceException {
      return offering.isAllowed(serviceName, offeringName);
    }
    
    public void addOffering(String offeringName, 
                            List serviceNames) throws  Exception,
                                                       PersistenceException,
                                                       DuplicateOfferingException,
                                                       MissingParameterException {
      offering.addOffering(offeringName, serviceNames);
    }
  
    public void updateOffering(String offeringName, List serviceNames) throws Exception,
                                                                              PersistenceException,
                                                                              UnknownOfferingException,
                                                                              MissingParameterException {
      offering.updateOffering(offeringName, serviceNames);
    }
  
    public void restrictOffering(String oldOfferingName, String newOfferingName) throws Exception,
                                                                                        PersistenceException,
                                                                                        InvalidReplacementException,
                                                                                        UnknownOfferingException,
                                                                                        MissingParameterException {
      // This overload passes a replacement offering name along with the one being restricted; the
      // single-name overload below takes no replacement argument but declares the same exceptions,
      // including InvalidReplacementException.
      offering.restrictOffering(oldOfferingName, newOfferingName);
    }
  
    public void restrictOffering(String offeringName) throws Exception,
                                                             PersistenceException,
                                                             InvalidReplacementException,
                                                             UnknownOfferingException,
                                                             MissingParameterException {
      offering.restrictOffering(offeringName);
    }
    
    public void unrestrictOffering(String offeringName) throws Exception,
                                                               PersistenceException,
                                                               UnknownOfferingException,
                                                               MissingParameterException {
      offering.unrestrictOffering(offeringName);
    }
    
    public void setReplacementOffering(String offeringName, 
                                       String replacementName) throws Exception,
                                                                      PersistenceException,
                                                                      UnknownOfferingException {
      // Sets the replacement without restricting anything; getReplacementOffering reads it back
      // through the same sub-facade.
      offering.setReplacementOffering(offeringName, replacementName);
    }
    
    public void setOffering(DeviceIdentifier id, String offering) throws Exception,
                                                                         PersistenceException,
                                                                         UnknownOfferingException {
      // Although it sits in the offering section, this changes a device's assigned offering
      // through the device sub-facade's replaceOffering, not through the offering sub-facade.
      device.replaceOffering(id, offering);
    }

  public String getReplacementOffering(String offeringName) throws Exception,
                                                                   PersistenceException,
                                                                   UnknownOfferingException,
                                                                   MissingParameterException {
    return offering.getReplacementOffering(offeringName);
  }
  
  public void setFirstTimeMessage(String offeringName,
                                  String firstTimeMessage) throws Exception,
                                                                  PersistenceException,
                                                                  RestrictedException,
                                                                  UnknownOfferingException,
                                                                  MissingParameterException {
    // First-time and unregistered messages are kept per offering through the offering sub-facade,
    // unlike the messages at the top of the class, which go to the message sub-facade; these
    // setters declare RestrictedException while the matching getters do not.
    offering.setFirstTimeMessage(offeringName, firstTimeMessage);
  }
  
  public String getFirstTimeMessage(String offeringName) throws Exception,
                                                                PersistenceException,
                                                                UnknownOfferingException,
                                                                MissingParameterException {
    return offering.getFirstTimeMessage(offeringName);
  }
  
  public void setUnregisteredMessage(String offeringName,
                                     String unregisteredMessage) throws Exception,
                                                                        PersistenceException,
                                                                        RestrictedException,
                                                                        UnknownOfferingException,
                                                                        MissingParameterException {
    offering.setUnregisteredMessage(offeringName, unregisteredMessage);
  }
 
  public String getUnregisteredMessage(String offeringName) throws Exception,
                                                                   PersistenceException,
                                                                   UnknownOfferingException,
                                                                   MissingParameterException {
    return offering.getUnregisteredMessage(offeringName);
  }
  
  public void removeOffering(String offeringName) throws Exception,
                                                         PersistenceException,
                                                         NotRestrictedException,
                                                         UnknownOfferingException,
                                                         MissingParameterException {
    offering.removeOffering(offeringName);
  }
  
  public List getServiceNames(String offeringName) throws PersistenceException {
    // Takes an offering name and asks the offering sub-facade, while the no-argument
    // getAllServiceNames lists from the service sub-facade.
    return offering.getServiceNames(offeringName);
  }

  public List getUnrestrictedServiceNames(String offeringName) throws PersistenceException {
    // Overloads the no-argument getUnrestrictedServiceNames: with an argument the list is scoped
    // to one offering and comes from the offering sub-facade, without one it comes from the
    // service sub-facade.
    return offering.getUnrestrictedServiceNames(offeringName);
  }
  
  public void addService(String offeringName, 
                         String serviceName) throws Exception,
								                                    PersistenceException,
                                                    UnknownOfferingException,
                                                    MissingParameterException {
     // Same name as addService(Service) but a different target: this takes an offering and service
     // name pair and goes to the offering sub-facade.
     offering.addService(offeringName, serviceName);
  }
  
  public boolean isOfferingRestricted(String offeringName) throws Exception,
                                                                  PersistenceException,
                                                                  UnknownOfferingException,
                                                                  MissingParameterException {
    return offering.isOfferingRestricted(offeringName);
  }
  
  public List getAllOfferingNames() throws PersistenceException {
    return offering.getAllOfferingNames();
  }
  
  public List getUnrestrictedOfferingNames() throws PersistenceException {
    return offering.getUnrestrictedOfferingNames();
  }
  
  public List getRestrictedOfferingNames() throws PersistenceException {
    return offering.getRestrictedOfferingNames();
  }
  
  public List getAllOfferings() throws PersistenceException {
    return offering.getAllOfferings();
  }
  
  public List getUnrestrictedOfferings() throws PersistenceException {
    return offering.getUnrestrictedOfferings();
  }
  
  public List getRestrictedOfferings() throws PersistenceException {
    return offering.getRestrictedOfferings();
  }
  
  public List getDevicesWithOffering(String offeringName) throws PersistenceException {
    // These four queries go to the accounts sub-facade, not the device or offering ones, and
    // declare only PersistenceException.
    return accounts.getDevicesWithOffering(offeringName);
  }
  
  public List getAffectedAccountsWithService(String serviceName) throws PersistenceException {
    return accounts.getAffectedAccountsWithService(serviceName);
  } 
  
  public List getAffectedAccountsWithOffering(String offeringName) throws PersistenceException {
    return accounts.getAffectedAccountsWithOffering(offeringName);
  }
  
  public List getUnaffectedAccountsWithOffering(String offeringName) throws PersistenceException {
    return accounts.getUnaffectedAccountsWithOffering(offeringName);
  }
  
//---------------------------------------------------------------------------------------
//  Device
//---------------------------------------------------------------------------------------  
  public List getAccounts(DeviceIdentifier deviceID) throws PersistenceException {
    // Device operations from here on forward to the device sub-facade with identical arguments.
    return device.getAccounts(deviceID);
  }
  
  public DeviceAccount getAccountInfo(DeviceIdentifier deviceID, 
                                      String accountName) throws PersistenceException,
                                                                 UnknownAccountException {
    return device.getAccountInfo(deviceID, accountName);
  }

  public void addNewDevice(DeviceTypeInfo deviceInfo,
                           DeviceIdentifier id,
                           String offeringName) throws Exception,
                                                       PersistenceException,
                                                       RestrictedException,
                                                       DuplicateDeviceException,
                                                       UnknownOfferingException {
    device.addNewDevice(deviceInfo, id, offeringName);
  }
  
  public void addDevicesByRange(DeviceTypeInfo deviceInfo,
      						          	      DeviceIdentifier id,
                                String offeringName,
	                                int range) throws Exception,
                                                    PersistenceException,
                                                    DuplicateDeviceException,
                                                    UnknownOfferingException {
    // The base identifier and range count are passed through unchanged; how the range turns into
    // individual ids is decided by the device sub-facade.
    device.addDevicesByRange(deviceInfo, id, offeringName, range);
  }
  
  public void addDevices(DeviceSetInfo info,
                         boolean upsert) throws Exception,
                                                PersistenceException,
                                                AddDeviceHookException,
                                                DuplicateDeviceException,
                                                UnknownOfferingException
  {
	// The upsert flag is forwarded unchanged; of the add methods in this class only this one
	// declares AddDeviceHookException.
	device.addDevices(info,upsert);
  }
  
  public void deleteDevicesByRange(DeviceIdentifier id, int range) throws PersistenceException {
    // Unlike the add methods, declares only PersistenceException.
    device.deleteDevicesByRange(id, range);
  }

    public void addDevicesByList(DeviceTypeInfo deviceInfo,
        						         String offeringName,
        						         List idList) throws Exception,
						                                 PersistenceException,
						                                 DuplicateDeviceException,
						                                 UnknownOfferingException {
        device.addDevicesByList(deviceInfo, offeringName, idList);
    }
  
    public void addDevicesByPackFile(InputStream input) throws Exception,
                                                               PersistenceException,
                                                               DuplicateDeviceException,
                                                               UnknownOfferingException {
      // The stream is handed over as is and nothing in this method closes it, so closing is left
      // to the caller or the device sub-facade.
      device.addDevicesByPackFile(input);
    }
  
  /**
   * These status and type lookups declare no checked exceptions, unlike most device methods.
   */
  public String getDeviceStatus(DeviceIdentifier deviceID) {
    return device.getDeviceStatus(deviceID);
  }

  public String getDeviceType(DeviceIdentifier deviceID) {
    return device.getDeviceType(deviceID);
  }
  
  public String getDeviceOfferingName(DeviceIdentifier deviceID) throws PersistenceException {
    return device.getDeviceOfferingName(deviceID);
  }
  
  public void registerDevice(DeviceIdentifier deviceID, List accounts) throws Exception,
                                                                              PersistenceException,
                                                                              UnknownDeviceException,
                                                                              RestrictedException {
    // Two overloads: this one supplies an account list at registration, the one below registers
    // with the device id alone.
    device.registerDevice(deviceID, accounts);
  }
  
  public void registerDevice(DeviceIdentifier deviceID) throws Exception,
                                                               PersistenceException,
                                                               UnknownDeviceException,
                                                               RestrictedException {
    device.registerDevice(deviceID);
  }


    public Service getDefaultService(DeviceIdentifier deviceID) throws UnknownServiceException, PersistenceException {
        // Looks up the device's default service through the device sub-facade, not the service
        // one, which is why a device call declares UnknownServiceException alongside
        // PersistenceException.
        return device.getDefaultService(deviceID);
    }

    public void setLastKnownAddress(DeviceIdentifier deviceID,
                                    String localAddress) throws PersistenceException, UnknownDeviceException {
    // Address and host name each have a setter and getter on the device sub-facade, and both sides
    // declare UnknownDeviceException.
    device.setLastKnownAddress(deviceID, localAddress);
  }
  
  public String getLastKnownAddress(DeviceIdentifier deviceID) throws PersistenceException, UnknownDeviceException {
    return device.getLastKnownAddress(deviceID);
  }
  
  public void setHostName(DeviceIdentifier deviceID,
                          String hostname) throws PersistenceException, UnknownDeviceException {
    device.setHostName(deviceID, hostname);
  }
  
  public String getHostName(DeviceIdentifier deviceID) throws PersistenceException, UnknownDeviceException {
    return device.getHostName(deviceID);
  }

    public void setAddDeviceHook(AddDeviceHook hook) {
        // Add-device and register hooks are installed on the device sub-facade, while the
        // installer hook above is stored on the FacadeManager singleton.
        device.setAddDeviceHook(hook);
    }

    public void setRegisterHook(RegisterHook hook) {
        device.setRegisterHook(hook);
  }
  
  public void registerDevicesByRange(DeviceIdentifier deviceID,
                                     int range,
                                     List accountList) throws Exception,
                                                              PersistenceException,
                                                              UnknownDeviceException,
                                                              RestrictedException {
    // Takes a base id, a count and one account list, all forwarded unchanged.
    device.registerDevicesByRange(deviceID, range, accountList);
  }
  
  public boolean welcomeDisplayed(DeviceIdentifier deviceID) throws PersistenceException {
    // Read and write a per-device flag; the setter takes the new value explicitly, so it can also
    // reset the flag to false.
    return device.welcomeDisplayed(deviceID);
  }
  
  public void setWelcomeDisplayed(DeviceIdentifier deviceID,
                                  boolean welcomeDisplayed) throws PersistenceException {
    device.setWelcomeDisplayed(deviceID, welcomeDisplayed);
  }
  
  public void updateAccounts(DeviceIdentifier deviceID,
                             List accountList) throws UnknownDeviceException,
                                                      PersistenceException,
                                                      UnregisteredDeviceException {
    // The only account method here that declares UnregisteredDeviceException.
    device.updateAccounts(deviceID, accountList);
  }
  
  public void deleteAccount(DeviceIdentifier deviceID,
                            String name) throws PersistenceException {
    device.deleteAccount(deviceID, name);
  }
  
  public void updateAccount(DeviceAccount deviceAccount) throws PersistenceException {
    device.updateAccount(deviceAccount);
  }
  
  public void addAccount(DeviceAccount deviceAccount) throws PersistenceException,
                                                             RestrictedException {
    // Adding an account declares RestrictedException, while updateAccount and deleteAccount
    // declare only PersistenceException.
    device.addAccount(deviceAccount);
  }
  
  public boolean accountExists(DeviceAccount a) {
    // Declares no checked exception, so it can be called before addAccount without a try block.
    return device.accountExists(a);
  }
  
  public void deleteDevice(DeviceIdentifier deviceID) throws PersistenceException {
    device.deleteDevice(deviceID);
  }
  
  public void setDeviceTypeByRange(DeviceIdentifier baseDeviceID,
                                   int range,
                                   String deviceType) throws UnknownDeviceException,
                                                             PersistenceException {
    // setDeviceTypeByRange, restrictDevicesByRange and unrestrictDevicesByRange all take a base id
    // plus a count and declare UnknownDeviceException.
    device.setDeviceTypeByRange(baseDeviceID, range, deviceType);
  }
    
  public void restrictDevicesByRange(DeviceIdentifier baseDeviceID, 
						         						       int range) throws UnknownDeviceException,
                                             PersistenceException {
    device.restrictDevicesByRange(baseDeviceID, range);
  }
  
  public void unrestrictDevicesByRange(DeviceIdentifier baseDeviceID,
							        		           int range) throws UnknownDeviceException,
                                               PersistenceException {
    device.unrestrictDevicesByRange(baseDeviceID, range);
  }
  
  public Collection getDeviceTypeNames() throws PersistenceException {
    // Returns a Collection rather than a List, so callers cannot rely on index access.
    return device.getDeviceTypeNames();
  }
  
  public void addDeviceType(String deviceType) throws PersistenceException {
    device.addDeviceType(deviceType);
  }
  
  public boolean isEnabled(DeviceIdentifier id) {
    // The four state checks declare no checked exceptions; isRestricted here is per device and
    // separate from isServiceRestricted and isOfferingRestricted.
    return device.isEnabled(id);
  }
  
  public boolean isProvisioned(DeviceIdentifier id) {
    return device.isProvisioned(id);
  }
  
  public boolean isRegistered(DeviceIdentifier id) {
    return device.isRegistered(id);
  }
  
  public boolean isRestricted(DeviceIdentifier id) {
    return device.isRestricted(id);
  }
  
  public void unregisterDevice(DeviceIdentifier deviceID) throws UnknownDeviceException,
                                                                 PersistenceException {
    device.unregisterDevice(deviceID);
  }


  /**
   * The string goes straight to the DeviceIdentifier constructor without passing through
   * createDeviceIdString, so no validation or dash formatting happens here.
   */
  public DeviceIdentifier getDID(String DIDString) {
	  return new DeviceIdentifier(DIDString);
  }

  /**
   * Validates a hex device id and inserts a '-' after every group of eight
   * digits; a 16-digit id is padded with two leading zero groups.
   */
  public String createDeviceIdString(String inputStr) throws IllegalArgumentException {
    // A mutable copy of the input lets dashes be inserted in place; a null input fails here with
    // NullPointerException, and an empty one fails on the first charAt with
    // StringIndexOutOfBoundsException rather than IllegalArgumentException.
    StringBuffer idbuf = new StringBuffer(inputStr);
    // bufIndex walks the growing buffer, while strIndex tracks the 1-based position in the
    // original input, so error messages point at the caller's character, not at a buffer index
    // shifted by inserted dashes.
    int bufIndex = 0;
    int strIndex = 1;
    do {
      // Character.digit returns -1 for anything that is not a hex digit, including a dash outside
      // a group boundary; for example input 12G4 fails with "Invalid character at digit 3".
      int chValue = Character.digit(idbuf.charAt(bufIndex) , 16);
      if ((chValue < 0) || (chValue > 15)) {
        throw new IllegalArgumentException("Invalid character at digit " + strIndex);
      }
      bufIndex++;
      // Stopping once the last character is checked keeps the group test below from running past
      // the end, so no dash is ever added after the final digit.
      if (bufIndex >= idbuf.length()) {
        break;
      }
      strIndex++;
      // (bufIndex + 1) % 9 == 0 holds at buffer indexes 8, 17, 26 and so on, the slots right after
      // each group of eight digits, so the result reads as eight-digit groups separated by single
      // dashes.
      if (((bufIndex + 1) % 9) == 0) {
        // A dash already at a group boundary is kept and counted as an input character by the
        // extra strIndex increment; otherwise one is inserted, shifting the rest right without
        // changing strIndex, since the character after the new dash is still the next original
        // one.
        if (idbuf.charAt(bufIndex) != '-') {
          idbuf.insert(bufIndex, '-');
        } else {
          strIndex++;
        }
        // Steps over the dash so the next iteration checks the digit that follows it.
        bufIndex++;
      }
    } while (bufIndex < idbuf.length());
    // A length of 17 after formatting means sixteen digits in two groups, such as 0123456789abcdef
    // becoming 01234567-89abcdef; two zero groups are then prefixed, giving
    // 00000000-00000000-01234567-89abcdef, which is 35 characters.
    if (idbuf.length() == 17) {
      idbuf.insert(0,"00000000-00000000-");
    }

    // Only four groups of eight digits with three dashes, 35 characters, pass: 32 digits gain
    // three dashes and are returned, 24 digits become 26 characters and fail as too few, and 33 or
    // more digits fail as too many.
    if (idbuf.length()>35){
        throw new IllegalArgumentException("Too many characters");
    }
    if (idbuf.length()<35){
        throw new IllegalArgumentException("Too few characters");
    }
    return idbuf.toString();
  }
}
