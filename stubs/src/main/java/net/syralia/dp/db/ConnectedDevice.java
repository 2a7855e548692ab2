// Stand-in for the host platform's connected-device view: a listed device whose connection state can be set.
package net.syralia.dp.db;

public interface ConnectedDevice {

    String getDeviceID();

    boolean isConnected();

    void setConnected(boolean connected);
}
