/*
 * Drives the API handler test page: a GET returns the upload form, and a multipart upload of a
 * request document with action executecommand returns the handler's reply as the page. The class
 * setup sets the host port, signs in, and creates a service Mail and an offering Gold that allows
 * it, which provision_device later names. Requests to the page go through fresh Console objects
 * that carry no session cookie.
 */
package net.syralia.rm.webadmin;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The API handler test page. It posts to the ApiHandler at the address it names, localhost port
 * 8080, so this class runs its host on that port.
 */
public class ApiHandlerTestPageTest {

    private static final String PAGE = "/servlet/ApiHandlerTestServlet";
    private static final String ID = "<id>00000000-00000000-0000000F-00000001</id>";

    @BeforeClass
    public static void offering() throws Exception {
        // Set before signing in, which is this class's first request to the host.
        System.setProperty("host.port", "8080");
        Console console = Console.signIn("admin");
        console.service("Mail");
        console.offering("Gold", "Mail");
    }

    /**
     * Wraps the tags in a request element for the named handler and uploads it as the file field.
     * A new Console is used each time, so no session cookie is sent.
     */
    private static String execute(String name, String tags) throws Exception {
        return new Console().upload(PAGE, "cmdfile", "<request app=\"RelationshipManager\" name=\""
            + name + "\">\n" + tags + "\n</request>\n", "action", "executecommand");
    }

    @Test
    public void anUploadedRequestGetsTheHandlersReply() throws Exception {
        assertTrue(new Console().get(PAGE).contains("<input type=\"file\" name=\"cmdfile\">"));
        // The device starts out unprovisioned. Provisioning it with Gold and reading it back then
        // shows the offering.
        assertTrue(execute("get_device_info", ID).contains("<status>not provisioned</status>"));
        String reply = execute("provision_device",
            ID + "<offering>Gold</offering><devicetype>ConnectCam</devicetype>");
        // The reply carries an empty error element, then whitespace, then the status.
        assertTrue(reply, reply.contains("<error/>    <status>provisioned</status>"));
        assertTrue(execute("get_device_info", ID).contains("<offering>Gold</offering>"));
        // a tag broken across lines
        reply = new Console().upload(PAGE, "cmdfile", "<request app=\"RelationshipManager\"\n"
            + "name=\"get_device_info\">" + ID + "</request>\n", "action", "executecommand");
        // The request element's opening tag is split over two lines in this upload, and the reply
        // must still hold the offering.
        assertTrue(reply, reply.contains("<offering>Gold</offering>"));
    }

    @Test
    public void anUploadWithoutAFileIsAnError() throws Exception {
        // A null file sends an empty filename and an empty part body, like a form submitted with
        // no file chosen.
        String reply = new Console().upload(PAGE, "cmdfile", null, "action", "executecommand");
        assertTrue(reply, reply.contains("Inputfile not specified"));
    }
}
