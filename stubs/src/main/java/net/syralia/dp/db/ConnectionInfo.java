// Stand-in for the host platform's connection information: what the host knows of a device's
// current connection ("no" in connected while it has none).
package net.syralia.dp.db;

public class ConnectionInfo {

    private String deviceId;
    private String connected;

    public ConnectionInfo(String deviceId, boolean connected) {
        this.deviceId = deviceId;
        this.connected = connected ? "yes" : "no";
    }

    public String getConnected() { return connected; }
    public String getApplication() { return ""; }
    public String getConnectionLayerName() { return ""; }
    public String getConnectionLayerRx() { return ""; }
    public String getConnectionLayerTx() { return ""; }
    public String getConnectionLayerVersion() { return ""; }
    public String getConnectionLayerWait() { return ""; }
    public String getConnectionMethod() { return ""; }
    public String getConnectionTime() { return ""; }
    public String getDownloadBytes() { return ""; }
    public String getLastRxTime() { return ""; }
    public String getLastRxType() { return ""; }
    public String getLastTxTime() { return ""; }
    public String getLastTxType() { return ""; }
    public String getNetAddress() { return ""; }
    public String getNetType() { return ""; }
    public String getPersistentMDH() { return ""; }
    public String getProtocolName() { return ""; }
    public String getProtocolVersion() { return ""; }
    public String getServer() { return ""; }
    /** The host's session IDs start with the device ID. */
    public String getSessionId() { return deviceId; }
    public String getSource() { return ""; }
    public String getSpeed() { return ""; }
    public String getUploadBytes() { return ""; }
    public String getViaHeaders() { return ""; }
}
