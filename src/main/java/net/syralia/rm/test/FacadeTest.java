/*
 * Runs one RelationshipManager facade through a fixed chain of scenario steps: device types,
 * services, offerings, device provisioning, account registration, service and offering
 * restriction, removal and device deletion. All steps share the single facade field, so each step
 * depends on the state earlier steps left behind, and test() must call them in the order shown.
 * Progress goes to a TestProcessor; the constructor installs the quiet one, so only test()'s
 * start, end and failure lines are kept. Negative cases call the facade expecting a specific
 * exception and throw FacadeTestException if the call returns normally.
 */
package net.syralia.rm.test;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.rm.facade.UnknownDeviceException;

public class FacadeTest {
  private static final String DEV_TYPE = "ConnectCam";
  private static final String DEV_ARCH = "pw";

  private static final String APP = "Image Upload";

  /**
   * Device id strings turned into DeviceIdentifier objects by getDID; d50 is never passed to
   * addNewDevice in this class, so registerTest uses it as the unknown device.
   */
  private static final String d1 = "00000000-00000000-00000000-00000001";
  private static final String d2 = "00000000-00000000-00000000-00000002";
  private static final String d3 = "00000000-00000000-00000000-00000003";
  private static final String d4 = "00000000-00000000-00000000-00000004";
  private static final String d5 = "00000000-00000000-00000000-00000005";
  private static final String d6 = "00000000-00000000-00000000-00000006";
  private static final String d7 = "00000000-00000000-00000000-00000007";
  private static final String d8 = "00000000-00000000-00000000-00000008";
  private static final String d9 = "00000000-00000000-00000000-00000009";
  private static final String d10 = "00000000-00000000-00000000-00000010";
  private static final String d11 = "00000000-00000000-00000000-00000011";
  private static final String d12 = "00000000-00000000-00000000-00000012";
  private static final String d13 = "00000000-00000000-00000000-00000013";
  private static final String d14 = "00000000-00000000-00000000-00000014";
  private static final String d15 = "00000000-00000000-00000000-00000015";
  private static final String d16 = "00000000-00000000-00000000-00000016";
  
  private static final String d50 = "00000000-00000000-00000000-00000050";
  
  /**
   * Provider names used as service keys; PROV_9 appears only in the addIllegalService call, where
   * its null address and host are meant to be rejected.
   */
  private static final String PROV_1 = "Provider 1";
  private static final String PROV_2 = "Provider 2";
  private static final String PROV_3 = "Provider 3";
  private static final String PROV_4 = "Provider 4";
  private static final String PROV_5 = "Provider 5";
  private static final String PROV_6 = "Provider 6";
  private static final String PROV_7 = "Provider 7";
  private static final String PROV_8 = "Provider 8";
  private static final String PROV_9 = "Provider 9";
  
  private static final String HOST_1 = "en://localhost/ConnectCam/";
  
  private static final String HOST_2 = "en://localhost/ConnectCam/";
  private static final String HOST_3 = "en://localhost/ConnectCam/";
  /**
   * serviceTest registers PROV_4 with this host and PROV_5 with IP_5 outside any try block, so if
   * addService threw for either one, the exception would reach test() and end the whole run.
   */
  private static final String HOST_4 = "";
  private static final String HOST_5 = "en://localhost/ConnectCam/";
  private static final String HOST_6 = "en://localhost/ConnectCam/";
  private static final String HOST_7 = "en://localhost/ConnectCam/";
  private static final String HOST_8 = "en://localhost/ConnectCam/";
  private static final String HOST_9 = "en://localhost/ConnectCam/";
  
  /**
   * Each service gets this value with its provider digit appended; for example, PROV_3 gets REPL_T
   * + "3".
   */
  private static final String REPL_T = "https://www.host1.com:8443/SDA/Servlet/APIHandler";
  
  private static final String IP_1 = "en://192.168.100.191/ConnectCam/";
  private static final String IP_2 = "en://192.168.100.192/ConnectCam/";
  private static final String IP_3 = "en://192.168.100.193/ConnectCam/";
  private static final String IP_4 = "en://192.168.100.194/ConnectCam/";
  private static final String IP_5 = "";
  private static final String IP_6 = "en://192.168.100.196/ConnectCam/";
  private static final String IP_7 = "en://192.168.100.197/ConnectCam/";
  private static final String IP_8 = "en://192.168.100.198/ConnectCam/";
  private static final String IP_9 = "en://192.168.100.199/ConnectCam/";
  
  private static final String XP_1 = "en://192.1683000.255/ConnectCam/"; // bad address
  private static final String XP_2 = "en://192.168.A00.255/ConnectCam/"; // bad address
  private static final String XP_3 = "en://192.168.000.999/ConnectCam/"; // bad address

  /**
   * Both pack file paths can be overridden with the rm.test.devicerange and rm.test.devicelist
   * system properties; the built-in defaults are used only when a property is unset.
   */
  private static final String DEV_PACK_RANGE = System.getProperty("rm.test.devicerange",
      "F:\\src\\pluto\\relmanager\\java\\net\\embr\\rm\\test\\devicerange.csv");
  private static final String DEV_PACK_LIST = System.getProperty("rm.test.devicelist",
      "F:\\src\\pluto\\relmanager\\java\\net\\embr\\rm\\test\\devicelist.csv");

  private TestProcessor test;
  /**
   * A single facade instance serves every step, so services, offerings, devices and accounts pile
   * up across the run and are never reset between steps.
   */
  private RelationshipManager facade = new RelationshipManager();
  
  /**
   * An inner class used only to signal a failed expectation; test() catches it like any other
   * exception and records its message.
   */
  class FacadeTestException extends Exception {
    public FacadeTestException(String msg) {
      super(msg);
    }
  }
  
  /**
   * quiet() is for lines every implementation keeps; append() is for detail that an implementation
   * may drop.
   */
  interface TestProcessor {
    public void quiet(String s);
    public void append(String s);
    public void done();
    public void initialize();
  }
  
  /**
   * Keeps both quiet and append lines, framed by dash lines from initialize and done; the dash
   * line carries its own newline, so append adds a blank line after it.
   */
  class VerboseTestProcessor implements TestProcessor {
    private StringBuffer sb = new StringBuffer();

    public VerboseTestProcessor() {
    }

    public void initialize() {
      dashes();
    }

    public void quiet(String s) {
      sb.append(s);
      sb.append("\n");
    }

    public void append(String s) {
      sb.append(s);
      sb.append("\n");
    }

    public void dashes() {
      append("--------------------------------\n");
    }

    public void done() {
      dashes();
    }
   
    public String toString() {
      return sb.toString();
    }
  }

  /**
   * Records only quiet() lines; append, dashes, initialize and done do nothing, so every line a
   * step writes through append is discarded.
   */
  class QuietTestProcessor implements TestProcessor {
    private StringBuffer sb = new StringBuffer();

    public QuietTestProcessor() {
    }

    public void initialize() {
    }

    public void quiet(String s) {
      sb.append(s);
      sb.append("\n");
    }

    public void append(String s) {
    }

    public void dashes() {
    }

    public void done() {
    }
    
    public String toString() {
      return sb.toString();
    }
  }
  
  /**
   * Swapping in a VerboseTestProcessor here makes results() also show the append output of every
   * step.
   */
  public FacadeTest() {
    test = new QuietTestProcessor();
    test.initialize();
  }
  
  public void results() {
    System.out.println(test);
  }
  
  /**
   * The order matters: basicTest registers the device type before provisionTest adds devices,
   * serviceTest creates the services that offeringTest indexes, provisionTest creates d1 to d4
   * before registerTest attaches accounts to them, and restrictServiceTest restricts PROV_1 before
   * removeServiceTest removes it.
   */
  public void test() {
    test.quiet("Starting FacadeTest");
    try {
      basicTest();
      serviceTest();
      offeringTest();
      provisionTest();
      registerTest();
      restrictServiceTest();
      removeServiceTest();
      restrictedOfferingTest();
      deleteDeviceTest();
    } catch (Exception e) {
      test.quiet(e.getMessage());
    }
    test.quiet("FacadeTest done");
  }

  /**
   * The type is added only if the facade does not list it yet, so a facade that already knows
   * DEV_TYPE is left unchanged.
   */
  private void basicTest() throws Exception {
    test.append("Device Types: " + facade.getDeviceTypeNames());
    Collection list = facade.getDeviceTypeNames();
    if (!list.contains(DEV_TYPE)) {
      facade.addDeviceType(DEV_TYPE);
      test.append("Added "+DEV_TYPE);
    }
  }
  
  private void serviceTest() throws Exception {
    test.append("Add service test");
    facade.addService(new Service(PROV_1, IP_1, HOST_1, REPL_T+"1"));
    facade.addService(new Service(PROV_2, IP_2, HOST_2, REPL_T+"2"));
    facade.addService(new Service(PROV_3, IP_3, HOST_3, REPL_T+"3"));
    facade.addService(new Service(PROV_4, IP_4, HOST_4, REPL_T+"4"));
    facade.addService(new Service(PROV_5, IP_5, HOST_5, REPL_T+"5"));
    facade.addService(new Service(PROV_6, IP_6, HOST_6, REPL_T+"6"));
    facade.addService(new Service(PROV_7, IP_7, HOST_7, REPL_T+"7"));
    facade.addService(new Service(PROV_8, IP_8, HOST_8, REPL_T+"8"));

    // The results are thrown away; these calls pass only if each lookup does not throw for a
    // service added just above.
    facade.getService(PROV_1);
    facade.getService(PROV_2);
    facade.getService(PROV_3);
    facade.getService(PROV_4);
    facade.getService(PROV_5);
    facade.getService(PROV_6);
    facade.getService(PROV_7);
    facade.getService(PROV_8);
    
    requestNonExistingService();
    // The first call passes null for the provider as well; the second gives a provider but null
    // address and host. Both expect MissingParameterException.
    addIllegalService(null, null, null);
    addIllegalService(PROV_9, null, null);
  }

  /**
   * The FacadeTestException is thrown inside the try, but it is not an UnknownServiceException, so
   * the catch lets it propagate and the run fails.
   */
  private void requestNonExistingService() throws Exception {
    try {
      facade.getService("Non-existing Service");
      throw new FacadeTestException("Expected exception not thrown. requesting a non-existing Service");
    } catch (UnknownServiceException e) {
      test.append("Correctly thrown on request  for non-existent Service");
      return;
    }
  }
  
  /**
   * Any exception other than MissingParameterException, including the FacadeTestException thrown
   * when the call succeeds, escapes to the caller.
   */
  private void addIllegalService(String sp, String ip, String hn) throws Exception {
    try {
      facade.addService(new Service(sp, ip, hn, REPL_T));
      throw new FacadeTestException("Expected exception not thrown. ip: "+ip+", host: "+hn);
    } catch (MissingParameterException e) {
      test.append("Correctly thrown on illegal input:  ip: "+ip+", host: "+hn);
      return;
    }
  }
  
  /**
   * Each element must be a service name String; every name is looked up again with getService, so
   * a listed name the facade cannot resolve would end the step.
   */
  private void showServices(List list) throws Exception {
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      String pn = (String)iter.next();
      test.append(pn+" info: ");
      Service p = facade.getService(pn);
      test.append(p.toString());
    }
  }
  
  /**
   * Restricts PROV_1 and PROV_3, then checks each flag through isServiceRestricted before listing
   * the restricted set.
   */
  private void restrictServiceTest() throws Exception {
    facade.restrictService(PROV_1);
    facade.restrictService(PROV_3);
    test.append("All Services: ");
    showServices(facade.getAllServiceNames());
    verifyRestricted(PROV_1);
    verifyRestricted(PROV_3);
    test.append("Restricted Services");
    showServices(facade.getRestrictedServiceNames());
  }
  
  private void verifyRestricted(String sp) throws Exception {
    if (!facade.isServiceRestricted(sp)) {
      throw new FacadeTestException("Expected "+sp+" to be restricted");
    }
  }
  
  /**
   * PROV_2 is still unrestricted here, so NotRestrictedException is expected; either outcome is
   * only logged and the step continues.
   */
  private void removeServiceTest() throws Exception {
    try {
      facade.removeService(PROV_2);
      test.append("No exception thrown on removal of an unrestricted service");
    } catch (NotRestrictedException e) {
      test.append("Correctly thrown on removal of an unrestricted service");
    }
    test.append("All Services:");
    showServices(facade.getAllServiceNames());
    test.append("Unrestricted Services: ");
    showServices(facade.getUnrestrictedServiceNames());
    // The accounts are listed before removal. registerTest gave PROV_1 accounts to d2, d3 and d4,
    // and removeService(PROV_1) is allowed because restrictServiceTest restricted it.
    test.append("List of accounts affected by Provider 1");
    showAccounts(facade.getAffectedAccountsWithService(PROV_1));
    facade.removeService(PROV_1);
    test.append("Remaining Service: ");
    showServices(facade.getAllServiceNames());
  }
  
  /**
   * Shows the three facade messages, sets new values for each and shows them again.
   */
  private void messagesTest() throws Exception {
    test.append("Check default messages...");
    showMessages();
    facade.setConnectedMessage("New connected message");
    facade.setNoDialingProfilesErrorMessage("New NDP message");
    facade.setUpdatingConfigMessage("New config message");
    showMessages();
  }

  private void showMessages() throws Exception {
    test.append("Default connected: "+facade.getConnectedMessage());
    test.append("Default no DP's: "+facade.getNoDialingProfilesErrorMessage());
    test.append("Default config: "+facade.getUpdatingConfigMessage());
  }
  
  private void offeringTest() throws Exception {
    try {
      // The overload taking an offering name first adds a service to an offering; "Brand Q" is
      // never added, so UnknownOfferingException is expected, and either outcome is only logged.
      facade.addService("Brand Q", "P1");
      test.append("No exception thrown on attempt to add a Service to a nonexistent Offering");
    } catch (UnknownOfferingException e) {
      test.append("Correctly thrown on attempt to add a service to a nonexistent Offering");
    }
    facade.addOffering("Brand A");
    facade.addOffering("Brand B");
    facade.addOffering("Brand C");
    facade.addOffering("Brand D");
    // No service is restricted yet at this point, so this list holds the names from serviceTest.
    // It must have at least four entries, or list.get throws IndexOutOfBoundsException and ends
    // the run.
    List list = facade.getUnrestrictedServiceNames();
    String p1 = (String)list.get(0);
    String p2 = (String)list.get(1);
    String p3 = (String)list.get(2);
    String p4 = (String)list.get(3);
    test.append("Offering test, show services");
    showServices(list);
    test.append("p1: "+p1);
    test.append("p2: "+p2);
    test.append("p3: "+p3);
    test.append("p4: "+p4);

    // Brand A receives all four names while Brands B, C and D each receive one of them, so
    // services are shared across offerings.
    facade.addService("Brand A", p1);
    facade.addService("Brand A", p2);
    facade.addService("Brand A", p3);
    facade.addService("Brand A", p4);
    facade.addService("Brand B", p2);
    facade.addService("Brand C", p3);
    facade.addService("Brand D", p4);
    // This overload creates an offering already filled with every name in the list.
    facade.addOffering("Brand W", list);
    facade.addOffering("Brand X", list);
    facade.addOffering("Brand Y", list);
    facade.addOffering("Brand Z", list);
    facade.addService("Brand X", PROV_4);
    facade.addService("Brand X", "Provider 10");
    
    // First-time and unregistered messages are kept per offering and read back straight away by
    // the same offering name.
    facade.setFirstTimeMessage("Brand X", "Welcome to Brand X");
    test.append("First time message for Brand X = "+facade.getFirstTimeMessage("Brand X"));
    
    facade.setUnregisteredMessage("Brand X", "Unreg device message");
    test.append("Unreg device message for Brand X = "+facade.getUnregisteredMessage("Brand X"));
    
    test.append("All offerings");
    showOfferings(facade.getAllOfferingNames());
    test.append("Restricted offerings");
    showOfferings(facade.getRestrictedOfferingNames());
    test.append("Unrestricted offerings");
    showOfferings(facade.getUnrestrictedOfferingNames());
    showServices("Brand A");
    showServices("Brand B");
    showServices("Brand C");
    showServices("Brand D");
    showServices("Brand W");
    showServices("Brand X");
    showServices("Brand Y");
    showServices("Brand Z");
  }
  
  private void showOfferings(List list) throws Exception {
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      String offeringName = (String)iter.next();
      boolean restricted = facade.isOfferingRestricted(offeringName);
      test.append("Offering: "+offeringName+" restricted? "+restricted);
    }
  }

  /**
   * A new DeviceTypeInfo is built on each call, always for DEV_TYPE, which basicTest makes sure
   * the facade knows.
   */
  private DeviceTypeInfo getDeviceTypeInfo() {
    return new DeviceTypeInfo(DEV_TYPE);
  }

  
  /**
   * Brands E and F share P-E1 and P-EF. Devices d9 and d8 both join Brand E and each register
   * three accounts, so the affected and unaffected lists below split these six accounts along with
   * any older ones.
   */
  private void restrictedOfferingTest() throws Exception {
    facade.addOffering("Brand E");
    facade.addService("Brand E", "P-E1");
    facade.addService("Brand E", "P-E2");
    facade.addService("Brand E", "P-EF");
    facade.addOffering("Brand F");
    facade.addService("Brand F", "P-E1");
    facade.addService("Brand F", "P-F1");
    facade.addService("Brand F", "P-EF");
    
    
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d9), "Brand E");
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d8), "Brand E");
    
    ArrayList list1 = new ArrayList();
    // This DeviceAccount constructor takes the raw id string and five arguments, unlike the
    // DeviceIdentifier and six-argument form in registerTest.
    list1.add(new DeviceAccount(d9, "Account 20-1", "P-E1", "User 1", "u1p1"));
    list1.add(new DeviceAccount(d9, "Account 20-2", "P-E2", "User 1", "u1p2"));
    list1.add(new DeviceAccount(d9, "Account 20-3", "P-EF", "User 1", "u1p3"));
    facade.registerDevice(getDID(d9), list1);
    
    ArrayList list2 = new ArrayList();
    list2.add(new DeviceAccount(d8, "Account 21-1", "P-F1", "User 2", "u2p1"));
    list2.add(new DeviceAccount(d8, "Account 21-2", "P-E2", "User 2", "u2p2"));
    list2.add(new DeviceAccount(d8, "Account 21-3", "P-EF", "User 2", "u2p3"));
    facade.registerDevice(getDID(d8), list2);
    
    facade.restrictOffering("Brand E", "Brand F");
    
    List affected = facade.getAffectedAccountsWithOffering("Brand E");
    test.append("List of accounts affected by removal of Brand E: "+affected.size());
    showAccounts(affected);
    
    List notAffected = facade.getUnaffectedAccountsWithOffering("Brand E");
    test.append("List of accounts not affected by removal of Brand E: "+notAffected.size());
    showAccounts(notAffected);
    
    // Brand Y is restricted and then removed, and the three listings that follow show the offering
    // state after that removal.
    facade.restrictOffering("Brand Y", "Brand Z");
    facade.removeOffering("Brand Y");
    test.append("All offerings");
    showOfferings(facade.getAllOfferingNames());
    test.append("Restricted offerings");
    showOfferings(facade.getRestrictedOfferingNames());
    test.append("Unrestricted offerings");
    showOfferings(facade.getUnrestrictedOfferingNames());
  }

  /**
   * Every element must be a DeviceAccount, or the cast throws ClassCastException.
   */
  private void showAccounts(List list) {
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      DeviceAccount da = (DeviceAccount)iter.next();
      test.append(da.toString());
    }
  }
  
  /**
   * Unlike the List overload, this one lists the service names inside one offering and prints each
   * name without fetching its Service.
   */
  private void showServices(String offeringName) throws Exception {
    test.append ("Services for: "+offeringName);
    Iterator iter = facade.getServiceNames(offeringName).iterator();
    while (iter.hasNext()) {
      test.append ("Service: "+iter.next());
    }
  }
  
  /**
   * Devices are assigned in reverse order, for example d1 to Brand B and d2 to Brand A, and
   * registerTest later relies on d1 to d4 existing.
   */
  private void provisionTest() throws Exception {
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d7), "Brand X");
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d6), "Brand X");
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d5), "Brand Z");
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d4), "Brand D");
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d3), "Brand C");
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d2), "Brand A");
    facade.addNewDevice(getDeviceTypeInfo(), getDID(d1), "Brand B");
    
    showOffering(d7);
    showOffering(d6);
    showOffering(d5);
    showOffering(d4);
    showOffering(d3);
    showOffering(d2);
    showOffering(d1);
    // The no-argument overload prints the count and names of all offerings rather than one
    // device's offering.
    showOffering();
    // A missing pack file is ignored; rm.test.devicerange and rm.test.devicelist point at them.
    try {
      // Only FileNotFoundException is swallowed; an exception from addDevicesByPackFile or close
      // still propagates and ends the run.
      FileInputStream is = new FileInputStream(DEV_PACK_RANGE);
      facade.addDevicesByPackFile(is);
      is.close();
    } catch (FileNotFoundException e) {
    }
    try {
      FileInputStream is = new FileInputStream(DEV_PACK_LIST);
      facade.addDevicesByPackFile(is);
      is.close();
    } catch (FileNotFoundException e) {
    }
    
  }
  
  /**
   * Wraps the id with getDID and prints the offering the facade reports for that device.
   */
  private void showOffering(String id) throws Exception {
    test.append("Device "+id+" is Offering "+facade.getDeviceOfferingName(getDID(id)));
  }
  
  private void showOffering() throws Exception {
    List list = facade.getAllOfferingNames();
    test.append("The following "+list.size()+" offerings are defined: ");
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      test.append((String)iter.next());
    }
  }
  
  /**
   * Overload by device id string; it prints each account returned by getAccounts.
   */
  private void showAccounts(String did) throws Exception {
    Iterator iter = facade.getAccounts(getDID(did)).iterator();
    while (iter.hasNext()) {
      test.append("Account: "+iter.next());
    }
  }
  
  /**
   * d7 was assigned to Brand X in provisionTest; nothing checks the result of the deletion
   * afterwards.
   */
  private void deleteDeviceTest() throws Exception {
    test.append("Delete device...");
    facade.deleteDevice(getDID(d7));
  }
  
  private void registerTest() throws Exception {
    ArrayList list1 = new ArrayList();
    // d1 gets three accounts, two of them with PROV_4, so one device can hold several accounts for
    // the same service.
    list1.add(new DeviceAccount(getDID(d1), "Account 10-1", PROV_4, "User 1", "u1p1", ""));
    list1.add(new DeviceAccount(getDID(d1), "Account 10-2", PROV_2, "User 1", "u1p2", ""));
    list1.add(new DeviceAccount(getDID(d1), "Account 10-3", PROV_4, "User 1", "u1p3", ""));
    facade.registerDevice(getDID(d1),list1);
    
    ArrayList list2 = new ArrayList();
    list2.add(new DeviceAccount(getDID(d2), "Account 11-1", PROV_1, "User 2", "u2p1", ""));
    list2.add(new DeviceAccount(getDID(d2), "Account 11-2", PROV_2, "User 2", "u2p2", ""));
    list2.add(new DeviceAccount(getDID(d2), "Account 11-3", PROV_3, "User 2", "u2p3", ""));
    facade.registerDevice(getDID(d2),list2);
    
    ArrayList list3 = new ArrayList();
    list3.add(new DeviceAccount(getDID(d3), "Account 12-1", PROV_1, "User 3", "u3p1", ""));
    list3.add(new DeviceAccount(getDID(d3), "Account 12-2", PROV_2, "User 3", "u3p2", ""));
    list3.add(new DeviceAccount(getDID(d3), "Account 12-3", PROV_3, "User 3", "u3p3", ""));
    facade.registerDevice(getDID(d3),list3);

    ArrayList list4 = new ArrayList();
    list4.add(new DeviceAccount(getDID(d4), "Account 13-1", PROV_1, "User 4", "u4p1", ""));
    facade.registerDevice(getDID(d4),list4);

    showAccounts(d1);
    showAccounts(d2);
    showAccounts(d3);
    showAccounts(d4);
    // The list returned for d1 is modified directly; if getAccounts returned an unmodifiable list,
    // add would throw UnsupportedOperationException and end the run. The extended list is then
    // applied to d4.
    List accounts = facade.getAccounts(getDID(d1));
    accounts.add(new DeviceAccount(getDID(d4), "Account 12-4", PROV_1, "User 3", "u3p1", ""));
    facade.updateAccounts(getDID(d4),accounts);
    showAccounts(d4);

    try {
      // Expects UnknownDeviceException, because d50 was never added; either outcome is only
      // logged.
      facade.updateAccounts(getDID(d50),accounts);
      test.append("No exception thrown on attempt to add accounts to a non-existent device");
    } catch (UnknownDeviceException e) {
      test.append("Correctly thrown on attempt to add accounts to a non-existent device");
    }
  }
  
  /**
   * Registers a list with one PROV_2 account for the given device id.
   */
  private void addDevice(String d) throws Exception {
    ArrayList list = new ArrayList();
    list.add(new DeviceAccount(getDID(d), "Account 1-1", PROV_2, "User 4", "u4p1", ""));
    facade.registerDevice(getDID(d),list);
  }
  
  /**
   * Each call builds a new DeviceIdentifier, so facade lookups in different steps pass different
   * objects for the same id string.
   */
  private DeviceIdentifier getDID(String id) {
    return new DeviceIdentifier(id);
  }
}
