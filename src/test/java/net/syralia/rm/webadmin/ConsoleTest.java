/*
 * Drives the service, replication, restricted-report and device-message console pages over HTTP
 * through one signed-in Console shared by every test, and checks the HTML that comes back. The
 * service helper builds a saveService form post. create derives the host, IP and replication URLs
 * from the name, and restrict re-saves those same URLs with the restricted flag. devices registers
 * a run of devices that share one account through the API. The helpers names and message from
 * OfferingConsoleTest read service names and the success or error text out of each page.
 */
package net.syralia.rm.webadmin;

import static net.syralia.rm.HostFixture.api;
import static net.syralia.rm.HostFixture.http;
import static net.syralia.rm.webadmin.OfferingConsoleTest.message;
import static net.syralia.rm.webadmin.OfferingConsoleTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service, replication, restricted report and device message screens driven over HTTP as
 * signed in. Every test works on services and offerings of its own.
 */
public class ConsoleTest {

    /**
     * Set once in signIn and shared by every test. Its stored cookie keeps one session, so state
     * the server holds for that session carries from one request to the next.
     */
    private static Console console;

    @BeforeClass
    public static void signIn() throws Exception {
        console = Console.signIn("admin");
    }

    /** Saves a service with the given host URL, IP URL and replication target, and more fields. */
    private static String service(String action, String name, String host, String ip, String target,
                                  String... more) throws Exception {
        // The five fixed fields come first and the extra pairs are appended after them, so a name
        // repeated in more is sent twice.
        String[] all = { "action", action, "serviceName", name, "hostName", host, "ipAddress", ip,
            "replicationTarget", target };
        List fields = new java.util.ArrayList(Arrays.asList(all));
        fields.addAll(Arrays.asList(more));
        return console.post("/saveService.do", (String[]) fields.toArray(new String[0]));
    }

    private static String create(String name, String... more) throws Exception {
        return service("create", name, "en://localhost/" + name + "/", "http://ip/" + name,
            "http://repl/" + name, more);
    }

    private static String restrict(String name) throws Exception {
        // Re-posts the URLs that create chose, plus restricted=true. Any checkbox not posted, such
        // as registrationRequired, ends up cleared, as the update steps in the first test show.
        return service("update", name, "en://localhost/" + name + "/", "http://ip/" + name,
            "http://repl/" + name, "restricted", "true");
    }

    private static void devices(String id, int count, String offering, String account, String service)
        throws Exception {
        // Registers count devices starting at id, each with one account on the service. For
        // example, devices("0D000001", 2, ...) yields 0D000001 and 0D000002, as the report checks
        // rely on.
        api("register_multiple", "<id>" + id + "</id><count>" + count + "</count><offering>" + offering
            + "</offering><devicetype>ConnectCam</devicetype><account><name>" + account + "</name><service>"
            + service + "</service><login>u</login><password>p</password><acct_info>i</acct_info></account>");
    }

    /** The listed services come in this order (others may come between). */
    private static void assertOrder(String page, String a, String b, String c) {
        // A missing name has index -1. Requiring a's index to be at least 0 together with strict
        // ordering means all three names must appear.
        List names = names(page);
        assertTrue(names.toString(), names.indexOf(a) < names.indexOf(b) && names.indexOf(b) < names.indexOf(c)
            && names.indexOf(a) >= 0);
    }

    @Test
    public void servicesAreListedSortedViewedUpdatedRestrictedAndDeleted() throws Exception {
        // The three services are given different values for every field, so each sort key gives
        // its own order. Hosts are b, c, a; IPs are c, a, b; targets are 2, 1, 3.
        service("create", "Alpha", "en://localhost/b/", "http://c/", "http://r/2", "registrationRequired", "true");
        service("create", "Beta", "en://localhost/c/", "http://a/", "http://r/1");
        String page = service("create", "Gamma", "en://localhost/a/", "http://b/", "http://r/3");
        assertEquals("Service 'Gamma' created successfully.", message(page, "success"));
        String sort = "/listService.do?action=view&sortNeeded=yes&sortAscending=true&sortKey=";
        assertOrder(console.get(sort + "serviceName"), "Alpha", "Beta", "Gamma");
        // Sorting by host: Gamma (a), then Alpha (b), then Beta (c).
        assertOrder(console.get(sort + "hostName"), "Gamma", "Alpha", "Beta");
        assertOrder(console.get(sort + "ipAddress"), "Beta", "Gamma", "Alpha");
        // Sorting by replication target: Beta (r/1), then Alpha (r/2), then Gamma (r/3).
        assertOrder(console.get(sort + "replication"), "Beta", "Alpha", "Gamma");
        // The replace turns sortAscending=true into false; no other "true" appears in the query.
        assertOrder(console.get(sort.replace("true", "false") + "serviceName"), "Gamma", "Beta", "Alpha");

        String alpha = console.get("/editService.do?action=update&serviceName=Alpha");
        assertTrue(alpha, alpha.contains("value=\"en://localhost/b/\"") && alpha.contains("value=\"http://r/2\"")
            && alpha.contains("checked>Registration required"));
        // An unticked box clears the flag; a ticked one sets it again.
        service("update", "Alpha", "en://localhost/bb/", "http://c/", "http://r/2");
        // The update just above posted no registrationRequired field, so the flag is read back as
        // cleared.
        alpha = console.get("/editService.do?action=update&serviceName=Alpha");
        // " >Registration" is how the box renders when it is unticked, with nothing between the
        // space and the closing bracket.
        assertTrue(alpha, alpha.contains("value=\"en://localhost/bb/\"") && alpha.contains(" >Registration"));
        service("update", "Alpha", "en://localhost/bb/", "http://c/", "http://r/2", "registrationRequired", "true");
        assertTrue(console.get("/editService.do?action=update&serviceName=Alpha")
            .contains("checked>Registration required"));

        service("update", "Beta", "en://localhost/c/", "http://a/", "http://r/1", "restricted", "true");
        page = console.get(sort + "restricted");
        // In the list, the Restricted cell comes right after the replication target cell.
        assertTrue(page, page.contains("http://r/1</td>\n<td>Restricted"));
        // Sorting by the restricted flag puts the restricted Beta ahead of the unrestricted Alpha.
        assertTrue(names(page).indexOf("Beta") < names(page).indexOf("Alpha"));
        service("update", "Beta", "en://localhost/c/", "http://a/", "http://r/1");
        // Saving without the restricted field clears the flag.
        assertTrue(console.get("/editService.do?action=update&serviceName=Beta").contains(" >Restricted"));
        // Gamma is restricted first because the refusal test shows that only a restricted service
        // can be deleted.
        restrict("Gamma");
        // A GET with action delete only shows the confirmation page; the POST that follows does
        // the deletion.
        assertTrue(console.get("/editService.do?action=delete&serviceName=Gamma").contains("<h1>Delete service Gamma"));
        page = console.post("/saveService.do", "action", "delete", "serviceName", "Gamma");
        assertEquals("Service 'Gamma' deleted successfully.", message(page, "success"));
        // The page returned after deletion lists the services, and Gamma is gone.
        assertTrue(!names(page).contains("Gamma"));
    }

    private static String replication(String name) throws Exception {
        String view = console.get("/viewReplication.do?nameField=" + name);
        // 15 is the length of class="status">. The text from just after that marker up to the next
        // </td> is the replication status cell.
        return view.substring(view.indexOf("class=\"status\">") + 15, view.indexOf("</td>", view.indexOf("class=\"status\"")));
    }

    @Test
    public void replicationStartStopResumeAndSyncShowInTheView() throws Exception {
        create("MailHub");
        create("Backup");
        assertEquals("None", replication("MailHub"));
        // The actions run in sequence, each starting from the state the previous one left, so each
        // expected status depends on the order: start, stop, resume, sync.
        String[][] steps = { { "start", "Active" }, { "stop", "Stopped" }, { "resume", "Active" },
            { "sync", "Synchronizing" } };
        for (int i = 0; i < steps.length; i++) {
            String page = console.post("/performReplication.do", "action", steps[i][0], "serviceName", "MailHub");
            assertTrue(message(page, "success"), message(page, "success").endsWith(
                "for 'MailHub'. See status in Replication column."));
            // The action name is the assertion message, so a failure names the step.
            assertEquals(steps[i][0], steps[i][1], replication("MailHub"));
        }
        assertEquals("None", replication("Backup"));
        // Stopping through a GET on the edit page also changes the shown status.
        console.get("/editService.do?action=stop&serviceName=Backup");
        assertEquals("Stopped", replication("Backup"));
        // The replication target is empty, so starting is refused and the status stays None.
        service("create", "Local", "en://localhost/Local/", "http://ip/Local", "");
        assertEquals("Service 'Local' does not have a replication target.",
            message(console.post("/performReplication.do", "action", "start", "serviceName", "Local"), "error"));
        assertEquals("None", replication("Local"));
    }

    @Test
    public void restrictedReportShowsAndDownloadsTheAffectedAccountsOfTheItemChosen() throws Exception {
        create("Mail");
        create("News");
        // Plan allows Mail and News, while Extra allows only Mail.
        console.offering("Plan", "Mail", "News");
        console.offering("Extra", "Mail");
        // Registers devices 0D000001 and 0D000002 with account box on Mail, and below, device
        // 0D000011 with account talk on News.
        devices("0D000001", 2, "Plan", "box", "Mail");
        devices("0D000011", 1, "Plan", "talk", "News");
        restrict("Mail");
        restrict("News");
        // Restricts Plan and names Extra as its replacement offering.
        console.post("/saveOffering.do", "action", "update", "offeringName", "Plan", "restricted", "true",
            "replacementOffering", "Extra");

        String page = console.get("/selectRestricted.do?action=list&itemType=service");
        // Both restricted services are offered in the chooser.
        assertTrue(page, page.contains("<option >Mail</option>") && page.contains("<option >News</option>"));
        page = console.post("/selectRestricted.do", "action", "view", "itemType", "service", "itemName", "Mail");
        // The Mail report lists both box devices and nothing from News.
        assertTrue(page, page.contains("<td>0D000001</td><td>box</td>") && page.contains("<td>0D000002</td><td>box</td>"));
        assertTrue(page, !page.contains("0D000011"));
        // The service screens hold Mail; the report downloaded is still the one chosen.
        console.get("/editService.do?action=update&serviceName=Mail");
        // The edit page just opened held Mail, yet viewing and downloading News must still report
        // News.
        page = console.post("/selectRestricted.do", "action", "view", "itemType", "service", "itemName", "News");
        assertTrue(page, page.contains("<td>0D000011</td><td>talk</td>") && !page.contains("0D000001"));
        String xml = console.get("/selectRestricted.do?action=download&itemType=service&itemName=News");
        assertTrue(xml, xml.contains("<ServiceRestrictionReport name=\"News\">")
            && xml.contains("<device additionalAccounts=\"no\" id=\"0D000011\">") && !xml.contains("0D000001"));
        // The service edit page also downloads a report, here for Mail.
        xml = console.get("/editService.do?action=download&serviceName=Mail");
        assertTrue(xml, xml.contains("name=\"Mail\"") && xml.contains("id=\"0D000002\""));

        // Of the restricted offering, only the accounts its replacement does not allow.
        page = console.post("/selectRestricted.do", "action", "view", "itemType", "offering", "itemName", "Plan");
        // Extra still allows Mail, so the box accounts drop out and only the talk account on News
        // is left.
        assertTrue(page, page.contains("<td>0D000011</td><td>talk</td>") && !page.contains("<td>0D000001"));
        // With no parameters, this page shows the report that was last viewed, which is Plan's.
        assertTrue(console.get("/viewRestrictedReport.do").contains("<td>0D000011</td><td>talk</td>"));
        xml = console.get("/selectRestricted.do?action=download&itemType=offering&itemName=Plan");
        assertTrue(xml, xml.contains("<OfferingRestrictionReport name=\"Plan\">") && xml.contains("id=\"0D000011\""));
    }

    @Test
    public void deviceMessagesAreChangedAndAConnectingDeviceSeesTheNewOne() throws Exception {
        create("Web");
        console.offering("Home", "Web");
        // Registers devices 0E000001 and 0E000002, each with account main on Web.
        devices("0E000001", 2, "Home", "main", "Web");
        // The first device connects once before the messages change; the reply is not checked.
        http("GET", "/servlet/Device?id=0E000001", null, null);
        String page = console.get("/editDeviceMsg.do");
        assertTrue(page, page.contains("value=\"Connected.\"")
            && page.contains("value=\"No dialing profiles are available for this device.\"")
            && page.contains("value=\"Updating configuration, please wait.\""));
        // Action create saves all three messages in one post.
        page = console.post("/saveDeviceMsg.do", "action", "create", "connectMsg", "Hello again",
            "noDialProfileMsg", "No profiles", "updateConfigMsg", "Updating now");
        assertEquals("Message(s) successfully changed", message(page, "success"));
        assertTrue(page, page.contains("value=\"Hello again\"") && page.contains("value=\"No profiles\"")
            && page.contains("value=\"Updating now\""));
        // The first device, already seen once, now gets the new connect message as the first line
        // of its reply.
        assertTrue(http("GET", "/servlet/Device?id=0E000001", null, null).startsWith("message: Hello again\n"));
        http("GET", "/servlet/Device?id=0E000002", null, null);
        // The second device is asked twice and only its second reply is checked, as for the first
        // device.
        assertTrue(http("GET", "/servlet/Device?id=0E000002", null, null).startsWith("message: Hello again\n"));
    }

    @Test
    public void refusalsAndInputErrorsAreShown() throws Exception {
        // A Console with no cookie gets the sign-in page from the list and the session-ended text
        // from the replication view.
        assertTrue(new Console().get("/listService.do?action=view").contains("<h1>Sign in</h1>"));
        assertTrue(new Console().get("/viewReplication.do?nameField=x").contains("session has ended"));
        assertTrue(create("").contains("A service name is required."));
        assertTrue(service("create", "Empty", "", "", "").contains("A host URL or an IP URL is required."));
        // The host URL is checked before the IP URL, so with both bad the error names the host
        // URL.
        assertTrue(service("create", "Spaced", "en://local host/", "http://ip/<x>", "")
            .contains("The host URL holds characters a URL may not hold."));
        // With a valid host URL, the bad IP URL is reported as the address.
        assertTrue(service("create", "Spaced", "en://localhost/", "http://ip/<x>", "")
            .contains("The address holds characters a URL may not hold."));
        create("Twice");
        assertEquals("Service 'Twice' already exists.", message(create("Twice"), "error"));
        // Twice was never restricted, so deleting it is refused.
        assertEquals("Only a restricted service can be deleted: Twice not restricted.",
            message(console.post("/saveService.do", "action", "delete", "serviceName", "Twice"), "error"));
        assertTrue(console.post("/performReplication.do", "action", "start", "serviceName", "")
            .contains("A service name is required."));
        assertEquals("Unknown action parameter", message(console.post("/performReplication.do",
            "action", "rewind", "serviceName", "Twice"), "error"));
        String page = console.post("/saveDeviceMsg.do", "action", "erase");
        // An unknown action shows the error and leaves the success message empty.
        assertTrue(page, page.contains("Unknown action parameter") && message(page, "success").isEmpty());
    }
}
