// Stand-in for the host platform's DDI connector: gives an application the display/menu interface of the
// connected device.
package net.syralia.dp.ddi;

public class DDI {

    private final DeviceDI deviceDI;

    public DDI(DeviceDI deviceDI) {
        this.deviceDI = deviceDI;
    }

    public DeviceDI getDeviceDI() {
        return deviceDI;
    }
}
