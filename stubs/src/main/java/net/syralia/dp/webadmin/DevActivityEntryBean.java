// Stand-in for the host platform's device activity entry: one device row of the activity report.
package net.syralia.dp.webadmin;

import net.syralia.dp.apisrvint.ManagedDevice;

public class DevActivityEntryBean {

    protected ManagedDevice device;
    protected boolean odd;
    protected int connections;
    protected long onlineSeconds;

    public DevActivityEntryBean(ManagedDevice device, boolean odd) {
        this.device = device;
        this.odd = odd;
    }

    public String getDeviceID() {
        return device.getDeviceID();
    }

    public String getDeviceType() {
        return device.getDeviceType();
    }

    public boolean isOdd() {
        return odd;
    }

    public int getConnections() {
        return connections;
    }

    public void setConnections(int connections) {
        this.connections = connections;
    }

    public long getOnlineSeconds() {
        return onlineSeconds;
    }

    public void setOnlineSeconds(long onlineSeconds) {
        this.onlineSeconds = onlineSeconds;
    }
}
