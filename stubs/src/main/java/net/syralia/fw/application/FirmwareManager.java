// Stand-in for the host platform's FirmwareManager: compares the firmware version a device reports with the
// host's image version (host.firmware.version.TYPE, else host.firmware.version) and gives the session its loader.
package net.syralia.fw.application;

import net.syralia.dp.api.Session;
import net.syralia.util.PropertiesManager;

public class FirmwareManager {

    public static final String VERSION_PROPERTY = "host.firmware.version";
    public static final String LOADER = "firmware_loader";

    public FirmwareManager() {
    }

    /**
     * Whether the device runs another version than the host's image. Puts a FirmwareLoader for the
     * image on the session; a device that reports no version needs no update.
     */
    public boolean needsUpdate(Session s) throws ImageUnavailableException {
        String image = getImageVersion(s.getDeviceType());
        if (s.getProperty(LOADER) == null)
            s.setProperty(LOADER, new FirmwareLoader(s, image));
        String reported = s.getFirmwareVersion();
        if (reported == null)
            return false;
        if (image == null)
            throw new ImageUnavailableException("No firmware image for device type " + s.getDeviceType());
        return !VersionHelper.formatVersion(reported).equals(VersionHelper.formatVersion(image));
    }

    private String getImageVersion(String type) {
        PropertiesManager pm = PropertiesManager.getInstance();
        return pm.getProperty(VERSION_PROPERTY + "." + type, pm.getProperty(VERSION_PROPERTY));
    }
}
