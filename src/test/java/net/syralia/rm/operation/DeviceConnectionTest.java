/*
 * Drives device connections through the host's /servlet/Device simulator. Each test checks the
 * reply's lines, the stored device record through the XML API, and the Session the host keeps for
 * the connection. Offerings come from one register_multiple device each in the class setup, so
 * every test relies on that setup and uses its own device IDs. Host properties a test sets are
 * cleared after it, leaving auto-provisioning on for the next test.
 */
package net.syralia.rm.operation;

import static net.syralia.rm.HostFixture.api;
import static net.syralia.rm.handlers.XmlApiTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.rm.HostFixture;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.PropertiesManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The device connection flow, driven through the host's device simulator. The offerings are set
 * up over the XML API: DeviceManagement (one service, Portal, so a default registration), Basic
 * (service Mail) and Duo (Mail and News, so registration is required).
 */
public class DeviceConnectionTest {

    @BeforeClass
    public static void offerings() throws Exception {
        offering("2F000001", "DeviceManagement", "Portal");
        offering("2F000002", "Basic", "Mail");
        offering("2F000003", "Duo", "News");
        // Duo is created with News and given Mail afterwards, which gives it the two services the
        // menu test uses.
        new RelationshipManager().addService("Duo", "Mail");
    }

    @After
    public void hostSettings() {
        // Each of these is set to null after every test, and rm.auto.provision is then set back to
        // true. A test that turns auto-provisioning off, or sets a version or number, therefore
        // does not leak that setting into the next test.
        String[] names = { "rm.auto.provision", "rm.auto.provision.restricted",
            "host.firmware.version", "host.config.version", "host.isp.initial.number" };
        for (int i = 0; i < names.length; i++)
            PropertiesManager.getInstance().setProperty(names[i], null);
        PropertiesManager.getInstance().setProperty("rm.auto.provision", "true");
    }

    private static void offering(String id, String offering, String service) throws Exception {
        api("register_multiple", "<id>" + id + "</id><count>1</count><offering>" + offering
            + "</offering><devicetype>ConnectCam</devicetype><service_host><name>" + service
            + "</name><host>en://localhost/" + service + "/</host></service_host>"
            + account("main", service));
    }

    private static String account(String name, String service) {
        return "<account><name>" + name + "</name><service>" + service + "</service>"
            + "<login>l</login><password>p</password></account>";
    }

    private static void provision(String id, String offering) throws Exception {
        api("provision_device", "<id>" + id + "</id><offering>" + offering
            + "</offering><devicetype>ConnectCam</devicetype>");
    }

    private static String device(String query) throws Exception {
        return HostFixture.http("GET", "/servlet/Device?" + query, null, null);
    }

    private static Session lastConnection(String id) {
        // Takes the newest session for the ID and expects at least one to exist, since an empty
        // list makes get(-1) throw.
        List list = Session.getConnections(id);
        return (Session) list.get(list.size() - 1);
    }

    private static void assertRefused(String id, String reply, String message, int code) {
        // The reply is passed as the failure message, so a failing check shows the full reply
        // text.
        assertTrue(reply, reply.contains("message: " + message + "\n"));
        assertTrue(reply, reply.endsWith("disconnected\n"));
        // Besides the reply text, a refusal must leave the newest session ABORTED with the given
        // result code.
        assertEquals(Session.ABORTED, lastConnection(id).getResult());
        assertEquals(code, lastConnection(id).getResultCode());
    }

    @Test
    public void unknownDeviceIsAutoProvisionedAndRegistered() throws Exception {
        String reply = device("id=2A000001&type=ConnectCam");
        // This redirect has no account parameter, unlike the Mail redirects below, because the
        // registration is the default one.
        assertEquals("message: Welcome.\nredirect: en://localhost/Portal/\n", reply);
        String info = api("get_device_info", "<id>2A000001</id>");
        assertEquals("DeviceManagement", tag(info, "offering"));
        assertEquals("registered", tag(info, "status"));
        assertEquals("default", tag(info, "name"));
    }

    @Test
    public void autoProvisionedDeviceIsRestrictedWhenSetSo() throws Exception {
        PropertiesManager.getInstance().setProperty("rm.auto.provision.restricted", "true");
        assertRefused("2A000002", device("id=2A000002&type=ConnectCam"), "This device is restricted.", 5105);
        assertEquals("provisioned, restricted", tag(api("get_device_info", "<id>2A000002</id>"), "status"));
    }

    @Test
    public void unprovisionedDeviceIsRefused() throws Exception {
        // An unknown device type is refused even while auto-provisioning is on; once it is turned
        // off, a known type is refused too and nothing is stored.
        assertRefused("2A000003", device("id=2A000003&type=NoSuchType"), "Device is not provisioned", 5104);
        PropertiesManager.getInstance().setProperty("rm.auto.provision", "false");
        assertRefused("2A000004", device("id=2A000004&type=ConnectCam"), "Device is not provisioned", 5104);
        assertEquals("not provisioned", tag(api("get_device_info", "<id>2A000004</id>"), "status"));
    }

    @Test
    public void restrictedDeviceIsRefused() throws Exception {
        provision("2B000001", "Basic");
        // A range of length 1 restricts this device alone; the request then omits the type because
        // the device is already provisioned.
        new RelationshipManager().restrictDevicesByRange(new DeviceIdentifier("2B000001"), 1);
        assertRefused("2B000001", device("id=2B000001"), "This device is restricted.", 5105);
    }

    @Test
    public void unregisteredDeviceIsRefusedWhenItsOfferingRequiresRegistration() throws Exception {
        provision("2B000002", "Duo");
        assertRefused("2B000002", device("id=2B000002&type=ConnectCam"), "This device is not registered.", 5101);
    }

    @Test
    public void firstConnectionIsWelcomedLaterOnesAreConnected() throws Exception {
        offering("2C000001", "Basic", "Mail");
        assertEquals("message: Welcome.\nredirect: en://localhost/Mail/?account=main\n",
            device("id=2C000001"));
        assertEquals("message: Connected.\nredirect: en://localhost/Mail/?account=main\n",
            device("id=2C000001"));
        assertEquals(Session.DONE, lastConnection("2C000001").getResult());
    }

    @Test
    public void severalAccountsGiveAMenu() throws Exception {
        provision("2D000001", "Duo");
        api("register_device", "<id>2D000001</id>" + account("home", "Mail") + account("office", "News"));
        String reply = device("id=2D000001");
        // Menu items are numbered from 1 in the order the accounts were registered, and select=2
        // redirects to the second account's service.
        assertTrue(reply, reply.endsWith("item 1: home\nitem 2: office\n"));
        assertEquals("redirect: en://localhost/News/?account=office\n", device("id=2D000001&select=2"));
    }

    @Test
    public void firmwareUpdateGoesOnWhenCompleteAndResetsWhenAborted() throws Exception {
        PropertiesManager.getInstance().setProperty("host.firmware.version", "2.0");
        offering("2E000001", "Basic", "Mail");
        String reply = device("id=2E000001&firmware=1.0");
        // A device reporting firmware other than host.firmware.version gets neither a redirect nor
        // a disconnect, and the next request carries the device's event.
        assertTrue(reply, !reply.contains("redirect") && !reply.contains("disconnected"));
        assertTrue(device("id=2E000001&event=complete").endsWith("disconnected\n"));
        // After the complete event, the session records the new firmware, and a reconnect
        // reporting it proceeds to the redirect.
        assertTrue(lastConnection("2E000001").getFirmwareVersion().equals("2.0"));
        assertTrue(device("id=2E000001&firmware=2.0").endsWith("redirect: en://localhost/Mail/?account=main\n"));

        device("id=2E000001&firmware=1.0");
        assertTrue(device("id=2E000001&event=aborted").endsWith("disconnected\n"));
        assertTrue(!lastConnection("2E000001").isConnected());
    }

    @Test
    public void configurationUpdateGoesOnWhenCompleteAndResetsWhenAborted() throws Exception {
        PropertiesManager.getInstance().setProperty("host.config.version", "C1");
        offering("2E000002", "Basic", "Mail");
        offering("2E000003", "Basic", "Mail");
        String reply = device("id=2E000002");
        assertTrue(reply, !reply.contains("redirect") && !reply.contains("disconnected"));
        // Unlike the firmware case, a completed configuration update goes straight on to the
        // redirect instead of disconnecting.
        assertTrue(device("id=2E000002&event=complete").endsWith("redirect: en://localhost/Mail/?account=main\n"));
        device("id=2E000003");
        assertTrue(device("id=2E000003&event=aborted").endsWith("disconnected\n"));
        assertTrue(!lastConnection("2E000003").isConnected());
    }

    @Test
    public void deviceOnTheInitialDialingProfileIsRefused() throws Exception {
        PropertiesManager.getInstance().setProperty("host.isp.initial.number", "5550000");
        offering("2E000004", "Basic", "Mail");
        // A number equal to host.isp.initial.number is refused, while any other number proceeds to
        // the account redirect.
        assertRefused("2E000004", device("id=2E000004&number=5550000"),
            "No dialing profiles are available for this device.", 5102);
        assertTrue(device("id=2E000004&number=5551234").endsWith("?account=main\n"));
    }
}
