// Stand-in for the host platform's device information manager: the connection state of devices,
// from the connections the host records (a device is connected while its latest one is open).
package net.syralia.dp.db;

import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.Session;

public class DeviceInformationManager {

    private static final DeviceInformationManager instance = new DeviceInformationManager();

    public static DeviceInformationManager getInstance() {
        return instance;
    }

    public ConnectionInfo getConnectionInfo(String deviceId) {
        return new ConnectionInfo(latest(deviceId));
    }

    /** Sets the connection state of each listed ConnectedDevice. */
    public void setConnectionStatus(List devices) {
        for (Iterator it = devices.iterator(); it.hasNext();) {
            ConnectedDevice d = (ConnectedDevice) it.next();
            Session s = latest(d.getDeviceID());
            d.setConnected(s != null && s.isConnected());
        }
    }

    private static Session latest(String deviceId) {
        List list = Session.getConnections(deviceId);
        return list.isEmpty() ? null : (Session) list.get(list.size() - 1);
    }
}
