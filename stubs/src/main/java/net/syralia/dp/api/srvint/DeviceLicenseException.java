// Stand-in for the host platform's device-license error: unchecked; the stand-in has no license limit and never throws it.
package net.syralia.dp.api.srvint;

public class DeviceLicenseException extends RuntimeException {

    public DeviceLicenseException(String msg) {
        super(msg);
    }
}
