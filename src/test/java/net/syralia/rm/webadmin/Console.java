package net.syralia.rm.webadmin;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syralia.rm.HostFixture;

/**
 * A browser on the host's console: keeps the session cookie it is given and sends GETs, form
 * POSTs and file uploads to the console's pages.
 */
public class Console {

    private String cookie;

    /** Signs in through the logon page. */
    public static Console signIn(String user) throws Exception {
        Console c = new Console();
        c.post("/logon", "username", user, "password", "secret");
        return c;
    }

    /** Creates a service at en://localhost/NAME/ and http://localhost/NAME. */
    public String service(String name) throws Exception {
        return post("/saveService.do", "action", "create", "serviceName", name,
            "hostName", "en://localhost/" + name + "/", "ipAddress", "http://localhost/" + name);
    }

    /** Creates an offering allowing the services, with messages "Hi NAME" and "Register NAME". */
    public String offering(String name, String... services) throws Exception {
        List fields = new ArrayList(Arrays.asList(new String[] { "action", "create", "offeringName", name,
            "firstTimeMsg", "Hi " + name, "unregisteredMsg", "Register " + name }));
        for (int i = 0; i < services.length; i++)
            fields.addAll(Arrays.asList(new String[] { "allowedServicesSelected", services[i] }));
        return post("/saveOffering.do", (String[]) fields.toArray(new String[0]));
    }

    public String get(String path) throws Exception {
        return send(path, null, null);
    }

    /** Posts the form fields given as name, value, name, value... */
    public String post(String path, String... fields) throws Exception {
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < fields.length; i += 2)
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        return send(path, body.toString(), "application/x-www-form-urlencoded");
    }

    /** Posts a multipart form: the text fields given as name, value... and one file (null: none chosen). */
    public String upload(String path, String fileField, String file, String... fields) throws Exception {
        String b = "rmtestboundary";
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < fields.length; i += 2)
            body.append("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n")
                .append(fields[i + 1]).append("\r\n");
        body.append("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"")
            .append(file == null ? "" : "upload.txt").append("\"\r\nContent-Type: text/plain\r\n\r\n")
            .append(file == null ? "" : file).append("\r\n--" + b + "--\r\n");
        return send(path, body.toString(), "multipart/form-data; boundary=" + b);
    }

    private String send(String path, String form, String contentType) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HostFixture.base() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        String set = c.getHeaderField("Set-Cookie");
        if (set != null)
            cookie = set.substring(0, set.indexOf(';'));
        return HostFixture.body(c);
    }
}
