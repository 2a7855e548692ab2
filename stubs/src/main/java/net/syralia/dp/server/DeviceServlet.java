// Stand-in for the host platform's device connections: a simulated device connects, picks menu items and
// reports download ends over HTTP, and the reply tells in plain text what the device was shown and told.
package net.syralia.dp.server;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.cm.ConfigManager;
import net.syralia.dp.api.Context;
import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Session;
import net.syralia.dp.api.Strategy;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.apiint.APIDeviceIdentifier;
import net.syralia.dp.apisrvint.DeviceManagerImpl;
import net.syralia.dp.ddi.DDI;
import net.syralia.dp.ddi.DDIMenu;
import net.syralia.dp.ddi.DeviceDI;
import net.syralia.fw.application.FirmwareLoader;
import net.syralia.fw.application.FirmwareManager;
import net.syralia.protocol.common.Identifier;
import net.syralia.util.db.DB;
import net.syralia.util.log.Log;

/**
 * GET or POST with:
 *   id=ID [type=TYPE] [number=DIALED] [firmware=VERSION]  connects the device (a new session);
 *   id=ID select=N                                        picks item N (1-based) of its open menu;
 *   id=ID event=complete|aborted                          ends its pending firmware or configuration download.
 * Reply lines: "message: TEXT" for each message shown, "item N: LABEL" for the open menu,
 * then "redirect: URL" for each redirect or "disconnected" when the connection ended without one;
 * "error: TEXT" when the application failed while handling the request.
 */
public class DeviceServlet extends HttpServlet {

    public static final String DDI_CONNECTOR = "connector_ddi";
    public static final String EDP_CONNECTOR = "EDPConnectionControl";

    /** device id -> its latest session; all device requests run one at a time */
    private static final Map sessions = new HashMap();

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String id = req.getParameter("id");
        if (id == null || id.trim().length() == 0) {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "id is required");
            return;
        }
        id = id.trim();
        StringBuffer out = new StringBuffer();
        synchronized (sessions) {
            String select = req.getParameter("select");
            String event = req.getParameter("event");
            Session s;
            int mark;
            if (select == null && event == null) {
                String app = ServerInfo.getInstance().getMappedApplication("/");
                Strategy strategy = (app == null) ? null
                    : ServerInfo.getInstance().getServer(app).getNewConnectionStrategy();
                if (strategy == null) {
                    resp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "No application takes device connections");
                    return;
                }
                s = connect(id, req, app);
                mark = 0;
                try {
                    strategy.execute(new Context(s));
                } catch (RuntimeException e) {
                    fail(s, e, out);
                }
                stampDevice(s);
            } else {
                s = (Session) sessions.get(id);
                if (s == null || !s.isConnected()) {
                    resp.sendError(HttpServletResponse.SC_CONFLICT, "Device " + id + " is not connected");
                    return;
                }
                DeviceDI ui = ((DDI) s.getConnector(DDI_CONNECTOR)).getDeviceDI();
                mark = ui.getMessages().size();
                String problem = (select != null) ? select(ui, select, s, out) : event(s, event, out);
                if (problem != null) {
                    resp.sendError(HttpServletResponse.SC_CONFLICT, problem);
                    return;
                }
            }
            reply(s, mark, out);
        }
        resp.setContentType("text/plain;charset=UTF-8");
        resp.getWriter().print(out.toString());
    }

    /** A new session for the device, with the display/menu and connection-control connectors. */
    private Session connect(String id, HttpServletRequest req, String app) {
        Session old = (Session) sessions.get(id);
        if (old != null)
            old.resetConnection();
        String type = req.getParameter("type");
        if (type == null || type.length() == 0)
            type = knownType(id);
        Session s = new Session(id, type, req.getRemoteAddr(), app);
        s.setFirmwareVersion(req.getParameter("firmware"));
        s.setConnector(DDI_CONNECTOR, new DDI(new DeviceDI()));
        s.setConnector(EDP_CONNECTOR, new EDPConnector(s, req.getParameter("number")));
        sessions.put(id, s);
        return s;
    }

    private String select(DeviceDI ui, String select, Session s, StringBuffer out) {
        DDIMenu menu = ui.getOpenMenu();
        if (menu == null)
            return "Device " + s.getDeviceIdentifier() + " has no open menu";
        int n;
        try {
            n = Integer.parseInt(select.trim());
        } catch (NumberFormatException e) {
            return "select must be a number";
        }
        if (n < 1 || n > menu.getItems().size())
            return "No menu item " + n;
        try {
            menu.select(n - 1);
        } catch (RuntimeException e) {
            fail(s, e, out);
        }
        return null;
    }

    private String event(Session s, String event, StringBuffer out) {
        boolean complete = "complete".equals(event);
        if (!complete && !"aborted".equals(event))
            return "event must be complete or aborted";
        FirmwareLoader loader = (FirmwareLoader) s.getProperty(FirmwareManager.LOADER);
        ConfigManager cm = (ConfigManager) ServerInfo.getInstance().getExtension("ConfigManager");
        try {
            if (loader != null && loader.isDownloading())
                loader.downloadFinished(complete);
            else if (cm != null && cm.isUpdating(s))
                cm.updateFinished(s, complete);
            else
                return "Device " + s.getDeviceIdentifier() + " has no pending download";
        } catch (RuntimeException e) {
            fail(s, e, out);
        }
        return null;
    }

    private void fail(Session s, RuntimeException e, StringBuffer out) {
        Log.log(this, "Device " + s.getDeviceIdentifier() + ": " + e, 4, 0);
        out.append("error: ").append(e).append('\n');
    }

    private void reply(Session s, int mark, StringBuffer out) {
        DeviceDI ui = ((DDI) s.getConnector(DDI_CONNECTOR)).getDeviceDI();
        List messages = ui.getMessages();
        StringBuffer sb = new StringBuffer();
        for (int i = mark; i < messages.size(); i++)
            sb.append("message: ").append(messages.get(i)).append('\n');
        DDIMenu menu = ui.getOpenMenu();
        if (menu != null && s.isConnected()) {
            List items = menu.getItems();
            for (int i = 0; i < items.size(); i++)
                sb.append("item ").append(i + 1).append(": ").append(items.get(i)).append('\n');
        }
        List redirects = ((EDPConnector) s.getConnector(EDP_CONNECTOR)).getRedirects();
        if (redirects != null && !redirects.isEmpty()) {
            for (Iterator i = redirects.iterator(); i.hasNext();)
                sb.append("redirect: ").append(i.next()).append('\n');
        } else if (!s.isConnected()) {
            sb.append("disconnected\n");
        }
        out.insert(0, sb.toString());
    }

    /** The type the host has on record for a device, or null. */
    private String knownType(String id) {
        Identifier did = new APIDeviceIdentifier(id);
        DeviceManagerImpl dm = DeviceManagerImpl.getInstance();
        return dm.isDefined(did) ? dm.getType(did) : null;
    }

    /**
     * Stamps a managed device with the address it connected from and the time; its host name is
     * the one the console gave it.
     */
    private void stampDevice(Session s) {
        try {
            Connection c = DB.getConnection();
            try {
                PreparedStatement ps = c.prepareStatement(
                    "UPDATE ManagedDevice SET lka = ?, lastused = ? WHERE ID = ?");
                ps.setString(1, s.getAddress());
                ps.setTimestamp(2, new Timestamp(s.getStartTime().getTime()));
                ps.setString(3, s.getDeviceIdentifier());
                ps.executeUpdate();
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            Log.log(this, "Device stamp failed: " + e, 4, 0);
        }
    }
}
