/*
 * Drives the device screens over HTTP through one admin Console shared by the tests: list paging,
 * sorting, filtering, CSV and print output, adding, editing, deleting, connection info and
 * attribute columns. The session holds the current sort, page and filter, so paging requests and
 * saves that name no device act on what earlier requests set. The class setup fixes the list
 * length at four and creates services and offerings. It then adds devices through the add screen,
 * provisions B1-B4 directly through DeviceManagerImpl, connects A2 and A3, and restricts A2. Tests
 * that set a filter clear it at the end, and walk pages through a sorted list in both directions
 * to check for gaps and repeats.
 */
package net.syralia.rm.webadmin;

import static net.syralia.rm.HostFixture.api;
import static net.syralia.rm.HostFixture.http;
import static net.syralia.rm.webadmin.OfferingConsoleTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.syralia.dp.apicomp.DeviceInfo;
import net.syralia.dp.apisrvint.DeviceManagerImpl;
import net.syralia.rm.facade.DeviceIdentifier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The device screens driven over HTTP as signed in, four devices to a list page (this class runs
 * in a host of its own). IDs are written as 16 hex digits; the console shows them as
 * 00000000-00000000-XXXXXXXX-XXXXXXXX.
 */
public class DeviceConsoleTest {

    /**
     * Paging requests reuse this base URL without a sort key, so they continue from the sort the
     * session already holds.
     */
    private static final String LIST = "/listDevice.do?action=view";
    /**
     * The fixed first half of an ID in the console's form; appending the last two groups gives a
     * full ID.
     */
    private static final String P = "00000000-00000000-";
    private static Console console;

    /**
     * Ten devices: A1-A4 (Gold, A2 registered and restricted, A3 registered, A2 and A3 used),
     * A10-A11 (Silver, restricted) and B1-B4, which the host has without an RM offering.
     */
    @BeforeClass
    public static void devices() throws Exception {
        // Set before signing in. Every "Devices 1 to 4" and four-row check depends on this length.
        System.setProperty("host.console.listLength", "4");
        console = Console.signIn("admin");
        console.service("Mail");
        console.service("News");
        console.offering("Gold", "Mail");
        console.offering("Silver", "Mail");
        console.offering("Duo", "Mail", "News");
        // Start A1 with count 4 adds A1, A2, A3 and A4.
        add("0000000A00000001", "4", "ConnectCam", "Gold", "unrestricted");
        // Two IDs given as a newline-separated list with a blank count.
        add("0000000A00000010\n0000000A00000011", "", "ConnectPhone", "Silver", "restricted");
        // The ID is built as P + "0000000B-0000000" + i, so i=3 gives ...0000000B-00000003. This
        // works only for single-digit i.
        for (int i = 1; i <= 4; i++)
            DeviceManagerImpl.getInstance().provision(
                new DeviceInfo(new DeviceIdentifier(P + "0000000B-0000000" + i), "ConnectCam"));
        // Connecting gives A2 and A3 a last-use time and a connection; the date and connected
        // filters rely on this.
        connect(P + "0000000A-00000002");
        connect(P + "0000000A-00000003");
        // Only A2 changes: the type is left as {No change}, the offering stays Gold, and the
        // device becomes restricted.
        edit(new String[] { P + "0000000A-00000002" }, "{No change}", "Gold", "", "", "restricted");
    }

    private static String connect(String id) throws Exception {
        // Connects with type ConnectCam and firmware 2.010, which the list later shows as 2.10.
        return http("GET", "/servlet/Device?id=" + id + "&type=ConnectCam&firmware=2.010", null, null);
    }

    /** Opens the add screen and saves it; more fields come first, so they win over the blank ones. */
    private static String add(String ids, String count, String type, String offering, String restricted,
                              String... more) throws Exception {
        // The add screen is requested first, as a browser would, and its page is discarded before
        // the save post.
        console.get("/editDevice.do?action=create");
        List fields = new ArrayList(Arrays.asList(more));
        fields.addAll(Arrays.asList(new String[] { "action", "create", "deviceId", ids, "deviceCount", count,
            "deviceTypeName", type, "offeringName", offering, "restricted", restricted, "lastKnownAddress", "",
            "hostName", "" }));
        return console.post("/saveDevice.do", (String[]) fields.toArray(new String[0]));
    }

    /** Selects the devices on the edit screen and saves type, offering, address, host name and restriction. */
    private static String edit(String[] ids, String type, String offering, String lka, String host,
                               String restricted) throws Exception {
        // Selects the devices on the edit screen first. The save post names no device, so it
        // applies to the selection the session holds.
        console.post("/editDevice.do", selection("update", ids));
        return console.post("/saveDevice.do", "action", "update", "deviceTypeName", type, "offeringName",
            offering, "lastKnownAddress", lka, "hostName", host, "restricted", restricted);
    }

    /** The action with the devices ticked as rows 1, 2, ... of the list page. */
    private static String[] selection(String action, String... ids) {
        // Two entries for the action plus two per ID. For example, two IDs give six entries:
        // action, update, deviceId1, id1, deviceId2, id2. With no IDs only the action is sent.
        String[] f = new String[2 + 2 * ids.length];
        f[0] = "action";
        f[1] = action;
        for (int i = 0; i < ids.length; i++) {
            f[2 + 2 * i] = "deviceId" + (i + 1);
            f[3 + 2 * i] = ids[i];
        }
        return f;
    }

    /** The device IDs of the rows shown, in order. */
    static List ids(String page) {
        List ids = new ArrayList();
        // Captures the value of each field named deviceId followed by digits, in page order.
        Matcher m = Pattern.compile("name=\"deviceId\\d+\" value=\"([^\"]*)\"").matcher(page);
        while (m.find())
            ids.add(m.group(1));
        return ids;
    }

    private static int total(String page) {
        // For example, "Devices 5 to 8 of 14," yields 14. A page without the line fails the test.
        Matcher m = Pattern.compile("Devices \\d+ to \\d+ of (\\d+),").matcher(page);
        assertTrue(page, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Every page of the list sorted by key, turned forward to the end, then back to the start. */
    private static List walk(String key, boolean ascending) throws Exception {
        // Only this first request names the sort; the forward and reverse requests rely on the
        // sort stored in the session.
        String page = console.get(LIST + "&sortKey=" + key + "&sortAscending=" + ascending);
        List seen = new ArrayList(ids(page));
        while (page.contains("pageDirection=forward")) {
            page = console.get(LIST + "&pageDirection=forward");
            seen.addAll(ids(page));
        }
        // Starts from the last page and puts each earlier page in front, so if paging is
        // consistent, back rebuilds the list in the same order as seen.
        List back = ids(page);
        while (page.contains("pageDirection=reverse")) {
            page = console.get(LIST + "&pageDirection=reverse");
            back.addAll(0, ids(page));
        }
        assertEquals(key + " " + ascending, seen, back);
        // The distinct count matches the total, so no device is repeated.
        assertEquals(key + " " + ascending + " " + seen, total(page), new HashSet(seen).size());
        // The full count matches the total, so no device is skipped.
        assertEquals(key + " " + ascending, total(page), seen.size());
        return seen;
    }

    @Test
    public void theListPagesForwardAndBackInPagesOfTheUsersLength() throws Exception {
        String first = console.get(LIST + "&sortKey=deviceId&sortAscending=true");
        assertEquals(4, ids(first).size());
        assertTrue(first, first.contains("Devices 1 to 4 of "));
        String second = console.get(LIST + "&pageDirection=forward");
        assertTrue(second, second.contains("Devices 5 to 8 of ") && second.contains("pageDirection=reverse"));
        // Paging back from the second page gives the first page again.
        assertEquals(ids(first), ids(console.get(LIST + "&pageDirection=reverse")));
        // The bare list URL re-shows the current page, which is now the first one.
        assertEquals(ids(first), ids(console.get(LIST)));
    }

    @Test
    public void everyColumnSortsBothWaysWithoutSkippingOrRepeatingADevice() throws Exception {
        String[] keys = { "deviceId", "lastUsed", "deviceType", "hostName", "ipAddr", "offering",
            "restricted" };
        for (String key : keys) {
            List up = walk(key, true);
            // Only device ID is checked against a plain string sort; the shown IDs share one
            // fixed-width form, so string order is the expected order.
            if (key.equals("deviceId")) {
                List sorted = new ArrayList(up);
                Collections.sort(sorted);
                assertEquals(sorted, up);
            }
            // The descending walk must be the exact reverse of the ascending one, which fixes the
            // order of ties as well.
            Collections.reverse(up);
            assertEquals(key, up, walk(key, false));
        }
        // Restricted devices come first ascending.
        assertEquals(Arrays.asList(P + "0000000A-00000002", P + "0000000A-00000010", P + "0000000A-00000011"),
            walk("restricted", true).subList(0, 3));
    }

    private static String filter(String... fields) throws Exception {
        // The setup_filter action comes first, followed by the given filter fields.
        List all = new ArrayList(Arrays.asList(new String[] { "action", "setup_filter" }));
        all.addAll(Arrays.asList(fields));
        return console.post("/saveDeviceFilter.do", (String[]) all.toArray(new String[0]));
    }

    @Test
    public void theFilterIsSetUpShownAgainAndCleared() throws Exception {
        // Sorts by ID first, so filtered pages come back in ID order.
        console.get(LIST + "&sortKey=deviceId&sortAscending=true");
        // Clearing the filter shows the whole list; its total is kept to compare against after the
        // last filter.
        int all = total(console.get("/editDevice.do?action=clear_filter"));
        String a1 = P + "0000000A-00000001", a2 = P + "0000000A-00000002", a3 = P + "0000000A-00000003";
        String a10 = P + "0000000A-00000010", a11 = P + "0000000A-00000011";
        // The range A2 to A10 holds A2, A3, A4 and A10, and Gold excludes A10 because it is
        // Silver.
        String page = filter("deviceIdentifierBegin", a2, "deviceIdentifierEnd", a10, "offeringName", "Gold");
        assertEquals(Arrays.asList(a2, a3, P + "0000000A-00000004"), ids(page));
        // The filter form shows the saved values again.
        String form = console.get("/editDevice.do?action=setup_filter");
        assertTrue(form, form.contains("value=\"" + a10 + "\"") && form.contains("value=\"Gold\""));
        // Only A10 and A11 are both ConnectPhone and restricted.
        assertEquals(Arrays.asList(a10, a11), ids(filter("deviceTypeName", "ConnectPhone", "status", "restricted")));
        // Of the A devices, only A2 and A3, which connected during setup, match.
        assertEquals(Arrays.asList(a2, a3), ids(filter("deviceIdentifierBegin", a1, "deviceIdentifierEnd", a11,
            "lastcount", "1", "lasttype", "d", "connected", "y", "status", "all")));
        // The four A devices not connected during setup: A1, A4, A10 and A11.
        assertEquals(4, total(filter("deviceIdentifierBegin", a1, "deviceIdentifierEnd", a11,
            "lastcount", "1", "lasttype", "h", "connected", "n")));
        // Today's date in the form's month/day/year pattern, which matches the last use of A2 and
        // A3.
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
        assertEquals(Arrays.asList(a2, a3), ids(filter("deviceIdentifierBegin", a1, "deviceIdentifierEnd", a11,
            "lastUseDateBegin", today, "lastUseDateEnd", today)));
        // No device was used in this past range, so the total is 0.
        assertEquals(0, total(filter("lastUseDateBegin", "01/01/2020", "lastUseDateEnd", "01/02/2020",
            "timeEHr", "3", "timeEAm", "pm")));
        // A count that is not a number keeps the filter page.
        assertTrue(filter("lastcount", "soon").contains("<h1>Device filter</h1>"));
        // After clearing, the total is back to the unfiltered count.
        assertEquals(all, total(console.get("/editDevice.do?action=clear_filter")));
    }

    @Test
    public void theListedPageIsDownloadedAsCsvAndShownForPrinting() throws Exception {
        List shown = ids(console.get(LIST + "&sortKey=deviceId&sortAscending=true"));
        // A download with no device ticked returns the listed page as CSV; the split accepts CRLF
        // or LF line ends.
        String[] lines = console.post("/editDevice.do", selection("download")).split("\r?\n");
        assertEquals("Device ID,Type,Status,Last Use,Host Name,IP Address,Firmware Version,Connection Status",
            lines[0]);
        // A header line plus the four rows of the page.
        assertEquals(5, lines.length);
        // A1 never connected, so last use and firmware are n/a and it shows as Disconnected.
        assertEquals(P + "0000000A-00000001,ConnectCam,Unrestricted,n/a,,,n/a,Disconnected", lines[1]);
        // A session that has shown no list gets an error, not an empty file.
        assertTrue(new Console().get("/servlet/GenDevListServlet").contains("Devices list download failed"));
        // The printer view shows the same page as the list.
        String print = console.post("/editDevice.do", selection("printer"));
        // The fourth row of the list appears in the print view.
        assertTrue(print, print.contains("<h1>Devices 1 to 4 of ") && print.contains("<td>" + shown.get(3) + "</td>"));
    }

    @Test
    public void devicesAreAddedByStartAndCountOrByListWithTheirErrors() throws Exception {
        // A count of N adds N devices from the start ID on.
        assertEquals("Added 3 devices.", message(add("0000000C00000001", "3", "ConnectCam", "Gold", "restricted"), "success"));
        // C3 was just added (the count of 3 gave C1 to C3), so this list holds one existing device
        // and is not saved without the skip flag.
        String page = add("0000000C00000003\n0000000C00000004", "", "ConnectPhone", "Silver", "unrestricted");
        assertTrue(page, page.contains("Device Add Devices operation contains 1 existing device(s)"));
        // With skipExistingDevices set, only C4 is added; the count of 0 still lets the list be
        // used.
        assertEquals("Added 1 device.  1 existing device(s) skipped.", message(add("0000000C00000003\n0000000C00000004",
            "0", "ConnectPhone", "Silver", "unrestricted", "skipExistingDevices", "true"), "success"));
        // The host name and address given here come before the blank fields add() appends.
        page = add("0000000C00000010", "", "ConnectPhone", "Gold", "unrestricted", "lastKnownAddress", "10.0.0.7",
            "hostName", "cam-c10");
        assertEquals("Added 1 device: " + P + "0000000C-00000010", message(page, "success"));
        // CAM-C10 is refused even though its letter case differs from cam-c10.
        assertTrue(add("0000000C00000011", "", "ConnectPhone", "Gold", "unrestricted", "hostName", "CAM-C10")
            .contains("The host name is already used by another device."));
        assertTrue(add("0000000C00000011", "two", "ConnectPhone", "Gold", "unrestricted")
            .contains("The device count must be a whole number of 0 or more."));
        // The count of -1 is invalid too, but the error shown is the host name check.
        assertTrue(add("0000000C00000011", "-1", "ConnectPhone", "Gold", "unrestricted", "hostName", "-x")
            .contains("Invalid host name: Device name \"-x\" must not start with a dash character"));
        // The range holds C1 to C4 and C10, which makes 5 devices; C11 was refused each time.
        page = filter("deviceIdentifierBegin", P + "0000000C-00000001", "deviceIdentifierEnd", P + "0000000C-00000011");
        assertEquals(5, total(page));
        assertTrue(page, page.contains(P + "0000000C-00000001</td><td>ConnectCam</td><td>Restricted</td>"));
        page = filter("deviceIdentifierBegin", P + "0000000C-00000010");
        assertTrue(page, page.contains(P + "0000000C-00000010</td><td>ConnectPhone</td><td>Unrestricted</td>"
            + "<td>n/a</td><td>cam-c10</td><td>10.0.0.7</td>"));
        // Clears the filter so later tests see the full list.
        console.get("/editDevice.do?action=clear_filter");
    }

    @Test
    public void selectedDevicesAreEditedAndDeleted() throws Exception {
        // Adds E1 and E2 with Gold.
        add("0000000E00000001", "2", "ConnectCam", "Gold", "unrestricted");
        String[] both = { P + "0000000E-00000001", P + "0000000E-00000002" };
        String page = console.post("/editDevice.do", selection("update", both));
        // The edit screen shows Gold, the offering both selected devices share.
        assertTrue(page, page.contains("<input name=\"offeringName\" value=\"Gold\">"));
        assertEquals("Edited 2 device(s)", message(edit(both, "{No change}", "Silver", "", "", "restricted"), "success"));
        page = console.post("/editDevice.do", selection("update", both[0]));
        // A single device shows its own offering, while the type stays {No change}.
        assertTrue(page, page.contains("value=\"Silver\"") && page.contains("<option selected>{No change}"));
        // Saving a host name for E1 returns this note as the success message.
        assertEquals("Note host name change will not take effect until the device reconnects",
            message(edit(new String[] { both[0] }, "ConnectPhone", "Duo", "10.0.0.5", "porch", "unrestricted"), "success"));
        page = console.post("/editDevice.do", selection("update", both[0]));
        assertTrue(page, page.contains("value=\"Duo\"") && page.contains("value=\"10.0.0.5\"")
            && page.contains("value=\"porch\""));
        // A name another device holds is refused, and the device keeps its own.
        edit(new String[] { both[1] }, "ConnectCam", "Silver", "", "yard", "restricted");
        // E1 holds porch, so giving it to E2 is refused.
        assertTrue(edit(new String[] { both[1] }, "ConnectCam", "Silver", "", "porch", "restricted")
            .contains("The host name is already used by another device."));
        // E2 holds yard, so giving it to E1 is refused.
        assertTrue(edit(new String[] { both[0] }, "ConnectPhone", "Duo", "10.0.0.5", "yard", "unrestricted")
            .contains("The host name is already used by another device."));
        page = filter("deviceIdentifierBegin", both[0], "deviceIdentifierEnd", both[1]);
        // After the refusals, each device keeps its earlier values.
        assertTrue(page, page.contains(both[0] + "</td><td>ConnectPhone</td><td>Unrestricted</td>"));
        assertTrue(page, page.contains(both[1] + "</td><td>ConnectCam</td><td>Restricted</td>"));

        // The delete confirmation page lists the selected devices.
        page = console.post("/editDevice.do", selection("delete", both));
        assertTrue(page, page.contains("class=\"device\">" + both[1] + "<"));
        // The delete save names no device and acts on the selection from the previous post.
        page = console.post("/saveDevice.do", "action", "delete");
        assertEquals("Deleted 2 device(s)", message(page, "success"));
        // The filter still covers E1 to E2, which is now empty.
        assertEquals(0, total(page));
        console.get("/editDevice.do?action=clear_filter");
    }

    @Test
    public void connectionInfoShowsTheOpenConnectionOfADevice() throws Exception {
        // D1 gets Duo, which allows both Mail and News.
        add("0000000D00000001", "", "ConnectCam", "Duo", "unrestricted");
        String id = P + "0000000D-00000001";
        api("register_device", "<id>" + id + "</id>"
            + "<account><name>home</name><service>Mail</service><login>l</login><password>p</password></account>"
            + "<account><name>work</name><service>News</service><login>l</login><password>p</password></account>");
        // The device's reply ends by listing its two accounts in order.
        assertTrue(connect(id).endsWith("item 1: home\nitem 2: work\n"));
        String page = filter("deviceIdentifierBegin", id);
        // Firmware 2.010 from connect() is shown as 2.10, with status Connected.
        assertTrue(page, page.contains("<td>2.10</td><td>Connected</td>"));
        page = console.post("/editDevice.do", selection("connectioninfo", id));
        assertTrue(page, page.contains("<span class=\"connected\">yes</span>")
            && page.contains("<span class=\"application\">RelationshipManager</span>")
            && page.contains("<span class=\"netAddress\">127.0.0.1</span>")
            && page.contains("<span class=\"deviceType\">ConnectCam</span>"));
        // After this select request, the device shows as not connected and the application is
        // blank.
        http("GET", "/servlet/Device?id=" + id + "&select=1", null, null);
        page = console.post("/editDevice.do", selection("connectioninfo", id));
        assertTrue(page, page.contains("<span class=\"connected\">no</span>")
            && page.contains("<span class=\"application\"></span>"));
        // With no device ticked the list comes back with an error.
        page = console.post("/editDevice.do", selection("connectioninfo"));
        // Connection info with no device ticked returns the list with a generic error and no
        // connection details.
        assertTrue(page, page.contains("An unexpected error occurred.") && !page.contains("class=\"connected\""));
        console.get("/editDevice.do?action=clear_filter");
    }

    @Test
    public void chosenAttributeColumnsAreShown() throws Exception {
        // A second user with a session of its own, so its column choice does not affect the admin
        // console.
        Console other = Console.signIn("operator");
        String page = other.get("/editDevice.do?action=list_attributes");
        // By default Host Name is ticked and Offering is not.
        assertTrue(page, page.contains("value=\"core:hostName\" checked>Host Name")
            && page.contains("value=\"relmgr:offering\" >Offering"));
        // totalAttributes is 3 but attr2 is omitted, so only Offering and Host Name are chosen.
        page = other.post("/saveDeviceAttribute.do", "totalAttributes", "3", "attr1", "relmgr:offering",
            "attr3", "core:hostName");
        assertEquals("Selected 3 attributes for display", message(page, "success"));
        // Captures each header cell's text up to the first tag or line break.
        Matcher m = Pattern.compile("<th>([^<\\n]*)").matcher(page);
        List heads = new ArrayList();
        while (m.find())
            heads.add(m.group(1));
        // The headers are the blank checkbox column, Device ID, then the two chosen columns in
        // attr order.
        assertEquals(Arrays.asList("", "Device ID", "Offering", "Host Name"), heads);
        // A1's row shows Gold and an empty host name.
        assertTrue(page, page.contains(P + "0000000A-00000001</td><td>Gold</td><td></td></tr>"));
        // Reopening the chooser shows Offering still ticked for this user.
        assertTrue(other.get("/editDevice.do?action=list_attributes").contains("value=\"relmgr:offering\" checked>"));
    }
}
