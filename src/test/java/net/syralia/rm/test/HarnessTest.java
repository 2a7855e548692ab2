/*
 * Runs two developer harnesses against the host and checks what they print. The class setup calls
 * HostFixture.base() and points three system properties at the case list and the two device CSV
 * files that sit beside the harness sources. A property that is already set keeps its value. Each
 * test runs a harness and then captures the printout of its results() call through printed. The
 * handler test points the case-list property at a temporary file for one run and then restores it,
 * so later harness runs read the shipped list again.
 */
package net.syralia.rm.test;

import static net.syralia.rm.HostFixture.api;
import static net.syralia.rm.handlers.XmlApiTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import net.syralia.rm.HostFixture;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The developer harnesses, run inside a started host on the files that ship beside them.
 */
public class HarnessTest {

    /**
     * A relative path, so it resolves against the JVM's working directory, and the files are found
     * only when the tests run from the project root.
     */
    private static final String DIR = "src/main/java/net/syralia/rm/test/";

    @BeforeClass
    public static void files() throws Exception {
        // The returned value is discarded; the call is made only for its effect, before any
        // harness runs.
        HostFixture.base();
        // Each row pairs a property name with a file name under DIR. A property already given on
        // the command line is left alone, so another case list or device file can be used without
        // editing the test.
        String[][] files = { { "rm.test.cases", "TestCases.txt" },
            { "rm.test.devicerange", "devicerange.csv" }, { "rm.test.devicelist", "devicelist.csv" } };
        for (int i = 0; i < files.length; i++)
            if (System.getProperty(files[i][0]) == null)
                System.setProperty(files[i][0], DIR + files[i][1]);
    }

    /**
     * Runs the code with System.out redirected into a buffer and returns what it printed. The
     * finally block puts the original stream back even when the code throws. The capture is then
     * written to the original stream as well, so the output still appears in the test log.
     */
    private static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        out.print(buf);
        return buf.toString();
    }

    @Test
    public void testHandlersFindsEveryHandlerAndPrintsItsReply() throws Exception {
        // Written fully qualified because the harness class shares the simple name Test with the
        // JUnit annotation imported here.
        final net.syralia.rm.test.Test t = new net.syralia.rm.test.Test();
        // testHandlers runs before the capture starts, so the checks below see only what results()
        // prints.
        t.testHandlers();
        String out = printed(new Runnable() {
            public void run() {
                t.results();
            }
        });
        // The whole printout is the failure message, so a failing run shows what the harness
        // printed.
        assertFalse(out, out.contains("Handler not found") || out.contains("Exception"));
        String[] names = { "register_multiple", "provision_device", "get_device_info",
            "register_device", "add_account", "update_account", "remove_account",
            "unregister_device", "delete_multiple", "run_installer_hook" };
        for (int i = 0; i < names.length; i++)
            assertTrue(names[i], out.contains("Request: 'RelationshipManager-" + names[i] + "'"));
        // Splitting gives one more piece than there are markers. For example, ten "Results: "
        // markers give eleven pieces, so exactly ten results must be printed.
        assertEquals(10, out.split("Results: ").length - 1);
        assertTrue(out.contains("<status>ran installer hook</status>"));

        // A case whose file is missing is reported, and the next case still runs.
        File cases = File.createTempFile("cases", ".txt");
        cases.deleteOnExit();
        FileWriter w = new FileWriter(cases);
        // The first case names a file that does not exist. The second uses a shipped request file,
        // so its reply shows that the run went on past the failure.
        w.write("get_device_info, missing.xml\nrun_installer_hook, " + DIR + "run_installer_hook.xml\n");
        w.close();
        String list = System.getProperty("rm.test.cases");
        System.setProperty("rm.test.cases", cases.getPath());
        final net.syralia.rm.test.Test missing = new net.syralia.rm.test.Test();
        try {
            missing.testHandlers();
        } finally {
            // list is not null here because files() set the property before any test ran.
            // Restoring it in the finally block keeps the shipped case list for the rest of the
            // JVM, even if the run throws.
            System.setProperty("rm.test.cases", list);
        }
        out = printed(new Runnable() {
            public void run() {
                missing.results();
            }
        });
        // Both must hold: the missing file is reported by exception name and file name, and the
        // later case's reply is still present.
        assertTrue(out, out.contains("FileNotFoundException: missing.xml")
            && out.contains("<status>ran installer hook</status>"));
    }

    @Test
    public void facadeTestRunsToTheEndWithoutAFailure() throws Exception {
        final FacadeTest t = new FacadeTest();
        t.test();
        String out = printed(new Runnable() {
            public void run() {
                t.results();
            }
        });
        // trim drops the surrounding whitespace, so these two lines must be the whole printout.
        assertEquals("Starting FacadeTest\nFacadeTest done\n", out.trim() + "\n");
        // Reads two devices back through the get_device_info API after the run and checks the
        // offering each one holds.
        assertEquals("Brand W", tag(api("get_device_info",
            "<id>00000000-00000000-00000000-00000104</id>"), "offering"));
        assertEquals("Brand X", tag(api("get_device_info",
            "<id>00000000-00000000-00000000-00000201</id>"), "offering"));
    }
}
