// Stand-in for the host platform's connection information: what the host recorded of a device's
// latest connection ("yes" in connected while it is open). What the host does not record reads "".
package net.syralia.dp.db;

import net.syralia.dp.api.Session;

public class ConnectionInfo {

    private Session session;

    /** session: the device's latest connection, or null when it never connected. */
    public ConnectionInfo(Session session) {
        this.session = session;
    }

    public String getConnected() { return session != null && session.isConnected() ? "yes" : "no"; }
    public String getApplication() { return session.getApplication(); }
    public String getConnectionLayerName() { return ""; }
    public String getConnectionLayerRx() { return ""; }
    public String getConnectionLayerTx() { return ""; }
    public String getConnectionLayerVersion() { return ""; }
    public String getConnectionLayerWait() { return ""; }
    public String getConnectionMethod() { return ""; }
    public String getConnectionTime() { return String.valueOf(session.getStartTime()); }
    public String getDownloadBytes() { return ""; }
    public String getLastRxTime() { return ""; }
    public String getLastRxType() { return ""; }
    public String getLastTxTime() { return ""; }
    public String getLastTxType() { return ""; }
    public String getNetAddress() { return session.getAddress(); }
    public String getNetType() { return ""; }
    public String getPersistentMDH() { return ""; }
    public String getProtocolName() { return ""; }
    public String getProtocolVersion() { return ""; }
    public String getServer() { return ""; }
    /** The host's session IDs are the device ID followed by a sequence number. */
    public String getSessionId() { return session.getSessionId(); }
    public String getSource() { return ""; }
    public String getSpeed() { return ""; }
    public String getUploadBytes() { return ""; }
    public String getViaHeaders() { return ""; }
}
