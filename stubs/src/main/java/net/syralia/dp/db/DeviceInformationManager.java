// Stand-in for the host platform's device information manager: the connection state of devices.
// The simulated devices of the host example hold no connection between their requests, so
// every device reads as not connected.
package net.syralia.dp.db;

import java.util.Iterator;
import java.util.List;

public class DeviceInformationManager {

    private static final DeviceInformationManager instance = new DeviceInformationManager();

    public static DeviceInformationManager getInstance() {
        return instance;
    }

    public ConnectionInfo getConnectionInfo(String deviceId) {
        return new ConnectionInfo(deviceId, false);
    }

    /** Sets the connection state of each listed ConnectedDevice. */
    public void setConnectionStatus(List devices) {
        for (Iterator it = devices.iterator(); it.hasNext();)
            ((ConnectedDevice) it.next()).setConnected(false);
    }
}
