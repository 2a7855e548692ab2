/*
 * Sets the console list length to two, then signs in as admin, creates services Mail and Chat and
 * offerings Gold, Silver and Bronze on Mail, so list pages are split across two pages. Tests post
 * the offering form through save and read the HTML through names and message, which
 * DevicePackActivityTest reuses. The first test restricts Gold and deletes Bronze; the second
 * test's expectations hold whether it runs before or after.
 */
package net.syralia.rm.webadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The offering screens driven over HTTP as signed in, two offerings to a list page (this class
 * runs in a host of its own).
 */
public class OfferingConsoleTest {

    private static final String LIST = "/listOffering.do?action=view";
    private static Console console;

    @BeforeClass
    public static void offerings() throws Exception {
        // Set before signing in; the "1 to 2 of 3" check depends on lists of two.
        System.setProperty("host.console.listLength", "2");
        console = Console.signIn("admin");
        console.service("Mail");
        console.service("Chat");
        for (String o : new String[] { "Gold", "Silver", "Bronze" })
            console.offering(o, "Mail");
    }

    /**
     * Puts action and offeringName ahead of the extra name/value pairs: save("delete", "Bronze")
     * posts action=delete and offeringName=Bronze only.
     */
    private static String save(String action, String name, String... fields) throws Exception {
        String[] all = new String[fields.length + 4];
        all[0] = "action";
        all[1] = action;
        all[2] = "offeringName";
        all[3] = name;
        System.arraycopy(fields, 0, all, 4, fields.length);
        return console.post("/saveOffering.do", all);
    }

    /** The names in the list shown, in order. */
    static List names(String page) {
        List names = new ArrayList();
        // Each element of class name gives its text up to the first tag, in page order.
        Matcher m = Pattern.compile("class=\"name\">([^<]*)<").matcher(page);
        while (m.find())
            names.add(m.group(1));
        return names;
    }

    static String message(String page, String kind) {
        // kind is the paragraph class, "success" or "error"; a page without that paragraph gives
        // null.
        Matcher m = Pattern.compile("<p class=\"" + kind + "\">([^<]*)</p>").matcher(page);
        return m.find() ? m.group(1).trim() : null;
    }

    @Test
    public void offeringsAreListedViewedUpdatedRestrictedAndDeleted() throws Exception {
        String page = console.get(LIST);
        // With no sort asked, the first page holds Bronze and Gold, and the forward page holds
        // Silver.
        assertEquals(Arrays.asList("Bronze", "Gold"), names(page));
        assertTrue(page, page.contains("1 to 2 of 3"));
        assertEquals(Arrays.asList("Silver"), names(console.get(LIST + "&pageDirection=forward")));
        assertEquals(Arrays.asList("Silver", "Gold"),
            names(console.get(LIST + "&sortNeeded=yes&sortKey=name&sortAscending=false")));

        String gold = console.get("/editOffering.do?action=update&offeringName=Gold");
        assertTrue(gold, gold.contains("value=\"Mail\" checked>") && gold.contains("value=\"Chat\">"));
        assertTrue(gold, gold.contains("value=\"Hi Gold\"") && gold.contains("value=\"Register Gold\""));
        // Moves Gold from Mail to Chat and replaces both messages; the edit page must then show
        // the new values.
        assertEquals("Offering 'Gold' updated successfully.", message(save("update", "Gold",
            "allowedServicesSelected", "Chat", "firstTimeMsg", "Welcome", "unregisteredMsg", "Sign up",
            "replacementOffering", ""), "success"));
        gold = console.get("/editOffering.do?action=update&offeringName=Gold");
        assertTrue(gold, gold.contains("value=\"Chat\" checked>") && gold.contains("value=\"Mail\">"));
        assertTrue(gold, gold.contains("value=\"Welcome\"") && gold.contains("value=\"Sign up\""));

        // Restricted with a replacement; saving the screen as it shows keeps the restriction.
        save("update", "Gold", "allowedServicesSelected", "Chat", "restricted", "true",
            "replacementOffering", "Silver");
        // Reloading the edit page and saving it unchanged, twice, must keep Gold restricted with
        // Silver as its replacement.
        for (int i = 0; i < 2; i++) {
            gold = console.get("/editOffering.do?action=update&offeringName=Gold");
            assertTrue(gold, gold.contains("checked>Restricted") && gold.contains("<option selected>Silver<"));
            save("update", "Gold", "allowedServicesSelected", "Chat", "restricted", "true",
                "replacementOffering", "Silver");
        }
        page = console.get(LIST + "&sortNeeded=yes&sortKey=restricted&sortAscending=true");
        assertEquals("Gold", names(page).get(0));
        assertTrue(page, page.contains("Gold</td><td>Restricted"));
        // The name list leaves out the restricted Gold.
        page = console.get("/listOffering.do?action=namelist");
        assertTrue(page, page.contains("<li>Silver</li>") && !page.contains("<li>Gold</li>"));
        // Omitting the restricted field lifts the restriction, so the option shows unchecked.
        save("update", "Gold", "allowedServicesSelected", "Chat", "replacementOffering", "");
        assertTrue(console.get("/editOffering.do?action=update&offeringName=Gold")
            .contains("value=\"true\" >Restricted"));

        // Bronze is restricted first because deleting an unrestricted offering is refused, as the
        // Silver case below shows.
        save("update", "Bronze", "restricted", "true", "replacementOffering", "Gold");
        assertTrue(console.get("/editOffering.do?action=delete&offeringName=Bronze")
            .contains("<h1>Delete offering Bronze</h1>"));
        page = save("delete", "Bronze");
        assertEquals("Offering 'Bronze' deleted successfully.", message(page, "success"));
        assertEquals(Arrays.asList("Gold", "Silver"),
            names(console.get(LIST + "&sortNeeded=yes&sortKey=name&sortAscending=true")));
    }

    @Test
    public void refusalsAreShownOnTheScreen() throws Exception {
        assertTrue(save("create", "").contains("An offering name is required."));
        // The name None is refused like an empty one.
        assertTrue(save("create", "None").contains("An offering name is required."));
        assertEquals("Offering 'Gold' already exists.", message(save("create", "Gold"), "error"));
        assertEquals("Offering 'Silver not restricted.' must be restricted.",
            message(save("delete", "Silver"), "error"));
        assertEquals("Offering 'Nowhere' does not exist.",
            message(save("update", "Nowhere", "replacementOffering", ""), "error"));
        // A console that never signed in is sent to the sign-in page.
        assertTrue(new Console().get(LIST).contains("<h1>Sign in</h1>"));
    }
}
