/*
 * Signs in once as admin, creates service Mail and offering Gold on it, and sets the console's
 * device list to show the offering and device type columns in that order. Each test uploads device
 * packs through the console, connects devices over the device servlet, and reads the HTML pages
 * back with the row and message regexes. The console session is shared by every test, and each
 * test uses its own block of IDs (third group 0000000A to 0000000F), so tests can run in any order
 * without a pack hitting IDs another test already added.
 */
package net.syralia.rm.webadmin;

import static net.syralia.rm.HostFixture.api;
import static net.syralia.rm.HostFixture.http;
import static net.syralia.rm.webadmin.OfferingConsoleTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device packs uploaded on the console and the activity reports of the devices they add, over
 * HTTP as signed in (this class runs in a host of its own). Each test loads devices of its own.
 */
public class DevicePackActivityTest {

    /**
     * Leading groups shared by every dashed device ID here; tests append the last two groups, as
     * in P + "0000000C-00000001".
     */
    private static final String P = "00000000-00000000-";
    private static Console console;

    /** Offering Gold (service Mail); the device list shows the offering and type columns. */
    @BeforeClass
    public static void offering() throws Exception {
        console = Console.signIn("admin");
        console.service("Mail");
        console.offering("Gold", "Mail");
        // Two attributes in this order make device rows read "Gold|ConnectCam", offering before
        // type.
        console.post("/saveDeviceAttribute.do", "totalAttributes", "2", "attr1", "relmgr:offering",
            "attr2", "core:deviceType");
    }

    /**
     * Posts the pack text as the file field fileData with action create and returns the page the
     * console answers with.
     */
    private static String load(String pack) throws Exception {
        return console.upload("/loadDevicePack.do", "fileData", pack, "action", "create");
    }

    /**
     * Builds a range pack whose start and end are both inclusive: range("Gold", "ConnectCam",
     * "0000000C-00000001", "0000000C-00000003") gives four newline-ended lines and adds three
     * devices.
     */
    private static String range(String offering, String type, String start, String end) {
        return "offering=" + offering + "\ndevicetype=" + type + "\nstart=" + P + start + "\nend=" + P + end
            + "\n";
    }

    /** The cells after the device's ID in a row of the page, joined by "|". */
    private static String row(String page, String id) {
        // Group 2 captures the run of plain cells after the ID's cell, which may or may not be a
        // link; the ID must appear on the page exactly as passed, case included.
        Matcher m = Pattern.compile(">" + id + "(</a>)?</td>\\s*((<td>[^<]*</td>)*)").matcher(page);
        // For example "<td>Gold</td><td>ConnectCam</td>" becomes "Gold|ConnectCam"; an ID not on
        // the page gives null.
        return m.find() ? m.group(2).replaceAll("</td><td>", "|").replaceAll("</?td>", "") : null;
    }

    @Test
    public void packsWithARangeAndWithAListAddTheirDevices() throws Exception {
        String page = load(range("Gold", "ConnectCam", "0000000C-00000001", "0000000C-00000003"));
        assertEquals("Addition of device(s) successful", message(page, "success"));
        page = load("offering=Gold\ndevicetype=ConnectPhone\nid=" + P + "0000000d-0000000a\nid=" + P
            + "0000000D-00000002\n");
        assertEquals("Addition of device(s) successful", message(page, "success"));
        // A one-digit suffix is enough because i stays between 1 and 3.
        for (int i = 1; i <= 3; i++)
            assertEquals("Gold|ConnectCam", row(page, P + "0000000C-0000000" + i));
        assertEquals("Gold|ConnectPhone", row(page, P + "0000000D-00000002"));
        // a listed ID in lower case is the device its upper case names
        assertEquals("Gold|ConnectPhone", row(page, P + "0000000D-0000000A"));
        // The device servlet accepts the upper-case form of the ID that was listed in lower case.
        assertTrue(http("GET", "/servlet/Device?id=" + P + "0000000D-0000000A", null, null)
            .contains("message: Hi"));
    }

    @Test
    public void theReportsCountEachDevicesConnectionsWithItsOffering() throws Exception {
        load(range("Gold", "ConnectCam", "0000000A-00000001", "0000000A-00000003"));
        // Device 1 connects twice, device 2 once, and device 3 never, so their counts read 2, 1
        // and 0.
        for (String d : new String[] { "1", "1", "2" })
            http("GET", "/servlet/Device?id=" + P + "0000000A-0000000" + d + "&type=ConnectCam", null, null);
        String page = console.get("/devActivityReport.do");
        assertTrue(row(page, P + "0000000A-00000001").startsWith("ConnectCam|Gold|2|"));
        assertTrue(row(page, P + "0000000A-00000002").startsWith("ConnectCam|Gold|1|"));
        assertEquals("ConnectCam|Gold|0|0", row(page, P + "0000000A-00000003"));
        page = console.get("/devDetailActivityReport.do?id=" + P + "0000000A-00000001");
        assertTrue(page.contains("<span class=\"offering\">Gold</span>"));
        // Counts occurrences: split with limit -1 keeps a trailing empty piece, so pieces minus
        // one equals matches even when one ends the page; two connections of device 1 give 2.
        assertEquals(2, page.split("127.0.0.1</td><td>done</td>", -1).length - 1);
        // IDs of 16 digits without dashes lead to their own detail report too
        load("offering=Gold\ndevicetype=ConnectCam\nid=0A0B0C0D0E0F1011\nid=B0B5CAFE12345678\n");
        // The first dashless ID connects twice and the second once.
        for (String d : new String[] { "0A0B0C0D0E0F1011", "0A0B0C0D0E0F1011", "B0B5CAFE12345678" })
            http("GET", "/servlet/Device?id=" + d + "&type=ConnectCam", null, null);
        page = console.get("/devDetailActivityReport.do?id=0A0B0C0D0E0F1011");
        assertTrue(page, page.contains("Activity of 0A0B0C0D0E0F1011") && page.contains(">Gold</span>"));
        assertEquals(2, page.split("127.0.0.1</td><td>done</td>", -1).length - 1);
        page = console.get("/devDetailActivityReport.do?id=B0B5CAFE12345678");
        assertTrue(page, page.contains(">Gold</span>") && page.contains("127.0.0.1</td><td>done</td>"));
    }

    @Test
    public void aPackNamingAnUnknownOfferingIsRefused() throws Exception {
        String page = load(range("Tin", "ConnectCam", "0000000E-00000001", "0000000E-00000002"));
        assertEquals("Offering does not exist: unknown offering: Offering Tin does not exist",
            message(page, "error"));
        // The refused pack must leave its first ID unprovisioned.
        assertTrue(api("get_device_info", "<id>" + P + "0000000E-00000001</id>").contains("not provisioned"));
    }

    @Test
    public void duplicateUnreadableAndInvalidPacksAreRefused() throws Exception {
        String pack = range("Gold", "ConnectCam", "0000000B-00000001", "0000000B-00000002");
        // The first load succeeds, so loading the same pack again hits IDs that already exist.
        load(pack);
        assertTrue(message(load(pack), "error")
            .startsWith("Pack file contains device identifier that already exists on system"));
        assertTrue(message(load("offering=Gold\nnot a pack\n"), "error").startsWith("Unable to read pack file"));
        // Start after end makes processing fail.
        String backwards = range("Gold", "ConnectCam", "0000000B-00000009", "0000000B-00000008");
        assertTrue(message(load(backwards), "error").startsWith("Device pack processing failed."));
    }

    @Test
    public void theScreensAskForSignIn() throws Exception {
        // A Console that never signed in.
        Console stranger = new Console();
        String page = stranger.upload("/loadDevicePack.do", "fileData",
            range("Gold", "ConnectCam", "0000000F-00000001", "0000000F-00000001"), "action", "create");
        assertTrue(page.contains("<title>Sign in</title>"));
        assertTrue(api("get_device_info", "<id>" + P + "0000000F-00000001</id>").contains("not provisioned"));
        assertTrue(stranger.get("/devActivityReport.do").contains("<title>Sign in</title>"));
    }
}
