package net.syralia.rm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import net.syralia.dp.server.Host;

/**
 * Starts the host example with RM in it once per test run, on a free port (or host.port), and
 * talks to it over HTTP as its users do.
 */
public class HostFixture {

    private static String base;

    public static synchronized String base() throws Exception {
        if (base == null) {
            // a test class may set host.port to run its host on that port
            int port = Integer.getInteger("host.port", 0).intValue();
            if (port == 0) {
                ServerSocket s = new ServerSocket(0);
                port = s.getLocalPort();
                s.close();
            }
            System.setProperty("host.port", String.valueOf(port));
            new Host().start(port);
            base = "http://localhost:" + port + "/sda";
        }
        return base;
    }

    /** Sends a request and returns the reply's body. */
    public static String http(String method, String path, String contentType, String body)
        throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        return body(c);
    }

    /** The body of a reply, or of its error page. */
    public static String body(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
            buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    /** Posts an XML API request to the named handler with the given tags inside. */
    public static String api(String handler, String tags) throws Exception {
        return http("POST", "/servlet/ApiHandler", "text/xml",
            "<request app=\"RelationshipManager\" name=\"" + handler + "\">" + tags + "</request>");
    }
}
