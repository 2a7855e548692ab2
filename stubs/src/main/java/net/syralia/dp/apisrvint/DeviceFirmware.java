// Stand-in for the host platform's device firmware entry: the firmware version a device reported
// for one of its components.
package net.syralia.dp.apisrvint;

public class DeviceFirmware {

    private String version;

    public DeviceFirmware(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
