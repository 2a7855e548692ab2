// Stand-in for the host platform's FirmwareLoader: loads a firmware image into one connected device and resets
// it; a started download ends when the device reports it complete or aborted.
package net.syralia.fw.application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.util.PropertiesManager;
import net.syralia.util.log.Log;

public class FirmwareLoader {

    /** Host property: "false" keeps the device connected through a reset (default "true"). */
    public static final String RESET_DISCONNECT_PROPERTY = "host.reset.disconnect";

    private final Session session;
    private final String imageVersion;
    private final List listeners = new ArrayList();
    private boolean downloading;
    private boolean loaded;
    private boolean reset;

    public FirmwareLoader(Session session, String imageVersion) {
        this.session = session;
        this.imageVersion = imageVersion;
    }

    public synchronized void addListener(DownloadListener l) {
        listeners.add(l);
    }

    /** Starts the download of the image to the device. */
    public synchronized void updateFirmware() {
        downloading = true;
        Log.log(this, "Loading firmware " + imageVersion + " into device " + session.getDeviceIdentifier());
    }

    public synchronized boolean isDownloading() {
        return downloading;
    }

    /** The device reports the end of the download; the listeners are told once. */
    public void downloadFinished(boolean complete) {
        List copy;
        synchronized (this) {
            downloading = false;
            loaded = complete;
            copy = new ArrayList(listeners);
            listeners.clear();
        }
        for (Iterator i = copy.iterator(); i.hasNext();) {
            DownloadListener l = (DownloadListener) i.next();
            if (complete)
                l.complete(session);
            else
                l.aborted(session);
        }
    }

    /** A loaded image takes effect only after a reset. */
    public synchronized boolean needsReset() {
        return loaded && !reset;
    }

    /** Resets the device: it runs the loaded image afterwards, and the link drops if willDisconnect(). */
    public void resetDevice() {
        synchronized (this) {
            reset = true;
            if (loaded)
                session.setFirmwareVersion(imageVersion);
        }
        Log.log(this, "Resetting device " + session.getDeviceIdentifier());
        if (willDisconnect())
            session.resetConnection();
    }

    public boolean willDisconnect() {
        String p = PropertiesManager.getInstance().getProperty(RESET_DISCONNECT_PROPERTY, "true");
        return !"false".equalsIgnoreCase(p);
    }
}
