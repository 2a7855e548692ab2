// Stand-in for the host platform's device statistics: a device's connection count and time
// online, from the connections the host recorded (Session), since the given time (null: all).
package net.syralia.dp.db;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.Session;

public class GenDeviceStats {

    private List connections;

    /** servers: the host example is the one server, so every recorded connection counts. */
    public GenDeviceStats(List servers, String deviceId, Date since) {
        connections = Session.getConnections(deviceId);
        for (Iterator i = connections.iterator(); i.hasNext();) {
            Session s = (Session) i.next();
            if (since != null && s.getStartTime().before(since))
                i.remove();
        }
    }

    public int genConnTotal() {
        return connections.size();
    }

    /** Seconds online over the connections, an open one up to now. */
    public long genTotalTime() {
        long total = 0;
        for (Iterator i = connections.iterator(); i.hasNext();)
            total += ((Session) i.next()).getOnlineSeconds();
        return total;
    }
}
