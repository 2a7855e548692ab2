// Stand-in for the host platform's Session: one device connection, with its connectors, properties, log and
// outcome; every session started is kept in a static list as the record of that connection.
package net.syralia.dp.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.syralia.dp.apicomp.log.DebugApp;
import net.syralia.dp.apicomp.log.MinorLog;
import net.syralia.dp.apicomp.log.StatLog;

public class Session {

    public static final String DONE = "done";
    public static final String ABORTED = "aborted";

    private static final List connections = new ArrayList();
    private static int sequence = 0;

    private final String sessionId;
    private final String deviceId;
    private final String deviceType;
    private final String address;
    private final String application;
    private final Date start = new Date();
    private final Map connectors = new HashMap();
    private final Map properties = new HashMap();
    private String firmwareVersion;
    private Date end;
    private String result;
    private int resultCode;
    private String resultMessage;

    /** Starts a connection of a device and records it. */
    public Session(String deviceId, String deviceType, String address, String application) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.address = address;
        this.application = application;
        synchronized (connections) {
            sequence++;
            sessionId = deviceId + sequence;
            connections.add(this);
        }
    }

    /** Every connection started so far, oldest first. */
    public static List getConnections() {
        synchronized (connections) {
            return new ArrayList(connections);
        }
    }

    /** The connections of one device, oldest first. */
    public static List getConnections(String deviceId) {
        List list = new ArrayList();
        for (Iterator i = getConnections().iterator(); i.hasNext();) {
            Session s = (Session) i.next();
            if (s.getDeviceIdentifier().equals(deviceId))
                list.add(s);
        }
        return list;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceIdentifier() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /** The network address the device connected from. */
    public String getAddress() {
        return address;
    }

    /** The name of the application that serves the connection. */
    public String getApplication() {
        return application;
    }

    /** The firmware version the device reports, or null. */
    public synchronized String getFirmwareVersion() {
        return firmwareVersion;
    }

    public synchronized void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    public synchronized void setConnector(String name, Object connector) {
        connectors.put(name, connector);
    }

    public synchronized Object getConnector(String name) {
        return connectors.get(name);
    }

    public synchronized Object getProperty(String name) {
        return properties.get(name);
    }

    public synchronized void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public void log(String message, DebugApp log) {
        log.write("[" + sessionId + "] " + message);
    }

    public void log(String message, MinorLog log) {
        log.write("[" + sessionId + "] " + message);
    }

    public void log(Loggable message, StatLog log) {
        log.write("[" + sessionId + "] " + message);
    }

    /** Records that the connection ended as it should. */
    public synchronized void logConnectionDone() {
        result = DONE;
        resultCode = 0;
        resultMessage = null;
    }

    /** Records that the connection was aborted, with the application's code and reason. */
    public synchronized void logConnectionAborted(int code, String message) {
        result = ABORTED;
        resultCode = code;
        resultMessage = message;
    }

    /** Drops the link to the device. */
    public void resetConnection() {
        close();
    }

    /** The application is finished with the session; the link is closed. */
    public void done() {
        close();
    }

    private synchronized void close() {
        if (end == null)
            end = new Date();
    }

    public synchronized boolean isConnected() {
        return end == null;
    }

    public Date getStartTime() {
        return start;
    }

    /** When the connection ended, or null while it is open. */
    public synchronized Date getEndTime() {
        return end;
    }

    /** Seconds from the start to the end of the connection, or to now while it is open. */
    public synchronized long getOnlineSeconds() {
        long to = (end == null) ? System.currentTimeMillis() : end.getTime();
        return (to - start.getTime()) / 1000;
    }

    /** DONE, ABORTED, or null when the application logged no outcome. */
    public synchronized String getResult() {
        return result;
    }

    public synchronized int getResultCode() {
        return resultCode;
    }

    public synchronized String getResultMessage() {
        return resultMessage;
    }
}
