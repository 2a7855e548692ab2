/*
 * Drives the RelationshipManager XML API end to end. Each test posts request documents through
 * HostFixture.api, then reads fields back from the reply text with the tag and count helpers
 * rather than an XML parser. Devices are created with provision_device or register_multiple and
 * inspected with get_device_info, so most tests check a write by a later read. The host and its
 * data live for the whole run, so the tests share state, and the Gold offering made in the class
 * setup must exist before any test runs.
 */
package net.syralia.rm.handlers;

import static net.syralia.rm.HostFixture.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The XML API handlers, each driven over HTTP through the host example. Every test works on
 * device IDs of its own; the offering Gold with service Mail is set up once by register_multiple.
 */
public class XmlApiTest {

    /**
     * The service_host element passed with every register_multiple call, giving service Mail its
     * host and ip values.
     */
    private static final String SERVICE = "<service_host><name>Mail</name>"
        + "<host>en://localhost/Mail/</host><ip>http://localhost/mail/</ip></service_host>";

    @BeforeClass
    public static void offering() throws Exception {
        // Three devices starting at 0A000001 on offering Gold, each with an account named main on
        // Mail; the first test later reads 0A000002 and 0a000003 from this range.
        registerMultiple("0A000001", 3, "Gold", "Mail", "main");
    }

    private static String registerMultiple(String id, int count, String offering, String service,
                                           String account) throws Exception {
        return api("register_multiple", "<id>" + id + "</id><count>" + count + "</count>"
            + "<offering>" + offering + "</offering><devicetype>ConnectCam</devicetype>" + SERVICE
            + account(account, service));
    }

    private static String account(String name, String service) {
        // Every login is user- plus the account name, so a test can find a given account's login
        // in a reply, as with user-work.
        return "<account><name>" + name + "</name><service>" + service + "</service>"
            + "<login>user-" + name + "</login><password>pw</password><acct_info>i</acct_info></account>";
    }

    private static String provision(String id, String offering, String type) throws Exception {
        return api("provision_device", "<id>" + id + "</id><offering>" + offering + "</offering>"
            + "<devicetype>" + type + "</devicetype>");
    }

    public static String tag(String xml, String tag) {
        // Matches the first <tag/> or <tag>text</tag> whose text holds no nested element; an
        // element with attributes is not matched. It returns null when the tag is absent, an empty
        // string for a self-closed or empty element, and otherwise the text. For example, on
        // "<r><error/><status>ok</status></r>", asking for status gives ok and asking for error
        // gives the empty string.
        Matcher m = Pattern.compile("<" + tag + "(/>|>([^<]*)</" + tag + ">)").matcher(xml);
        return !m.find() ? null : m.group(2) == null ? "" : m.group(2);
    }

    public static int count(String xml, String tag) {
        // Counts occurrences of the exact opening tag. Splitting
        // "<a><account>x</account><account>y</account></a>" on "<account>" gives three parts, so
        // the result is 2. The -1 limit keeps trailing empty parts, so a match at the very end
        // still counts.
        return xml.split("<" + tag + ">", -1).length - 1;
    }

    @Test
    public void registerMultipleGivesEveryDeviceItsOwnAccounts() throws Exception {
        String info = api("get_device_info", "<id>0A000002</id>");
        assertEquals("registered", tag(info, "status"));
        assertEquals("Gold", tag(info, "offering"));
        // tag returns the first name element, so this check relies on the account name being the
        // first <name> in the get_device_info reply.
        assertEquals("main", tag(info, "name"));
        assertEquals(1, count(info, "account"));
        // The lowercase ID finds the same device, so this test expects ID lookup to ignore case.
        assertEquals("registered", tag(api("get_device_info", "<id>0a000003</id>"), "status"));
    }

    @Test
    public void provisionDeviceThenGetDeviceInfo() throws Exception {
        String reply = provision("0B000001", "Gold", "ConnectCam");
        // tag gives null when the element is absent, so this asserts that the reply carries an
        // empty error element even on success.
        assertEquals("", tag(reply, "error"));
        assertEquals("provisioned", tag(reply, "status"));
        String info = api("get_device_info", "<id>0B000001</id>");
        assertEquals("ConnectCam", tag(info, "device_type"));
        assertEquals("Gold", tag(info, "offering"));
        assertEquals("Mail", tag(info, "allowedser"));
        assertEquals(0, count(info, "account"));
    }

    @Test
    public void provisionDeviceRefusesDuplicatesAndUnknownOfferings() throws Exception {
        provision("0B000002", "Gold", "ConnectCam");
        assertTrue(tag(provision("0B000002", "Gold", "ConnectCam"), "error")
            .endsWith("[device is already provisioned]"));
        assertTrue(tag(provision("0B000003", "NoSuchOffering", "ConnectCam"), "error")
            .endsWith("[offering is unknown]"));
        assertEquals("not provisioned", tag(api("get_device_info", "<id>0B000003</id>"), "status"));
    }

    @Test
    public void registerDeviceStoresAccountsAndAddress() throws Exception {
        provision("0C000001", "Gold", "ConnectCam");
        String reply = api("register_device", "<id>0C000001</id><lka>10.1.2.3</lka>"
            + account("home", "Mail") + account("work", "Mail"));
        assertEquals("registered", tag(reply, "status"));
        String info = api("get_device_info", "<id>0C000001</id>");
        assertEquals("10.1.2.3", tag(info, "lka"));
        assertEquals(2, count(info, "account"));
        assertTrue(info.contains("<login>user-work</login>"));
    }

    @Test
    public void registerDeviceRefusesServicesTheOfferingDoesNotAllow() throws Exception {
        provision("0C000002", "Gold", "ConnectCam");
        String reply = api("register_device", "<id>0C000002</id>" + account("home", "News"));
        assertTrue(tag(reply, "error").startsWith("No services available"));
        assertEquals("provisioned", tag(api("get_device_info", "<id>0C000002</id>"), "status"));
    }

    @Test
    public void addUpdateAndRemoveAccount() throws Exception {
        registerMultiple("0D000001", 1, "Gold", "Mail", "first");
        assertEquals("", tag(api("add_account", "<id>0D000001</id>" + account("second", "Mail")), "error"));
        assertEquals(2, count(api("get_device_info", "<id>0D000001</id>"), "account"));

        String update = "<id>0D000001</id><account><name>second</name><service>Mail</service>"
            + "<login>changed</login><password>pw2</password></account>";
        assertEquals("", tag(api("update_account", update), "error"));
        assertTrue(api("get_device_info", "<id>0D000001</id>").contains("<login>changed</login>"));

        assertEquals("", tag(api("remove_account", "<id>0D000001</id><name>second</name>"), "error"));
        String info = api("get_device_info", "<id>0D000001</id>");
        assertEquals(1, count(info, "account"));
        assertEquals("first", tag(info, "name"));
    }

    @Test
    public void removeAccountRefusesTheLastAccount() throws Exception {
        registerMultiple("0D000002", 1, "Gold", "Mail", "only");
        // A device must keep at least one account: removing its only one is refused, and the count
        // below stays at 1.
        assertEquals("Attempt to delete last account",
            tag(api("remove_account", "<id>0D000002</id><name>only</name>"), "error"));
        assertEquals(1, count(api("get_device_info", "<id>0D000002</id>"), "account"));
    }

    @Test
    public void unregisterDeviceDropsAccountsButKeepsTheDevice() throws Exception {
        registerMultiple("0E000001", 1, "Gold", "Mail", "main");
        assertEquals("provisioned", tag(api("unregister_device", "<id>0E000001</id>"), "status"));
        String info = api("get_device_info", "<id>0E000001</id>");
        assertEquals("Gold", tag(info, "offering"));
        assertEquals(0, count(info, "account"));
    }

    @Test
    public void deleteMultipleDeletesTheRange() throws Exception {
        registerMultiple("0F000001", 3, "Gold", "Mail", "main");
        // A count of 2 from 0F000001 covers 0F000001 and 0F000002 only, which the next two reads
        // check.
        assertEquals("not provisioned",
            tag(api("delete_multiple", "<id>0F000001</id><count>2</count>"), "status"));
        assertEquals("not provisioned", tag(api("get_device_info", "<id>0F000002</id>"), "status"));
        assertEquals("registered", tag(api("get_device_info", "<id>0F000003</id>"), "status"));
        // A count that is no number is refused, and nothing is deleted.
        assertEquals("Bad or missing parameter: count",
            tag(api("delete_multiple", "<id>0F000003</id><count>two</count>"), "error"));
        assertEquals("registered", tag(api("get_device_info", "<id>0F000003</id>"), "status"));
    }

    @Test
    public void runInstallerHook() throws Exception {
        // LifecycleTest sets its hook back to null afterwards, and the reply status is the same
        // whether or not a hook is set.
        assertEquals("ran installer hook", tag(api("run_installer_hook", ""), "status"));
    }

    @Test
    public void badRequestsGetErrorDocuments() throws Exception {
        // A missing id, a missing account and a registration without accounts each get the
        // bad-parameter error, and an unknown handler name gets its own error text.
        assertTrue(tag(api("get_device_info", ""), "error").startsWith("Bad or missing parameter"));
        assertTrue(tag(api("add_account", "<id>0A000001</id>"), "error")
            .startsWith("Bad or missing parameter"));
        assertTrue(tag(api("register_device", "<id>0A000001</id>"), "error")
            .startsWith("Bad or missing parameter"));
        assertTrue(tag(api("no_such_handler", "<id>1</id>"), "error").startsWith("Unknown handler"));
    }
}
