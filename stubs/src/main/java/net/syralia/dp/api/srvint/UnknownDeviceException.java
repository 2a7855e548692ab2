// Stand-in for the host platform's unknown-device error: unchecked, thrown for an ID the device manager does not hold.
package net.syralia.dp.api.srvint;

public class UnknownDeviceException extends RuntimeException {

    public UnknownDeviceException(String msg) {
        super(msg);
    }
}
