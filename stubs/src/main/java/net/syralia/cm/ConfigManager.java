// Stand-in for the host platform's ConfigManager: sends a device the configuration set in the host property
// host.config.version when the device has not got it yet; a sent update completes or aborts when the device
// reports so.
package net.syralia.cm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.syralia.dp.api.Session;
import net.syralia.util.PropertiesManager;
import net.syralia.util.log.Log;

public class ConfigManager {

    public static final String VERSION_PROPERTY = "host.config.version";

    private static final String PENDING = "cm_pending_version";
    private static final String PROFILES_UPDATED = "cm_profiles_updated";

    /** device id -> configuration version the device has got */
    private final Map applied = new HashMap();
    private final List listeners = new ArrayList();

    public ConfigManager() {
    }

    public synchronized boolean needsUpdate(Session s) {
        String current = PropertiesManager.getInstance().getProperty(VERSION_PROPERTY);
        return current != null && !current.equals(applied.get(s.getDeviceIdentifier()));
    }

    /** Starts sending the current configuration to the device. */
    public void updateConfiguration(Session s) {
        String current = PropertiesManager.getInstance().getProperty(VERSION_PROPERTY);
        s.setProperty(PENDING, current);
        Log.log(this, "Sending configuration " + current + " to device " + s.getDeviceIdentifier());
    }

    public boolean isUpdating(Session s) {
        return s.getProperty(PENDING) != null;
    }

    /** The device reports the end of the update; the session's listeners are told. */
    public void updateFinished(Session s, boolean complete) {
        String version = (String) s.getProperty(PENDING);
        s.setProperty(PENDING, null);
        if (complete) {
            synchronized (this) {
                applied.put(s.getDeviceIdentifier(), version);
            }
            // the configuration carries the dialing profiles
            s.setProperty(PROFILES_UPDATED, Boolean.TRUE);
        }
        List copy;
        synchronized (this) {
            copy = new ArrayList(listeners);
        }
        for (Iterator i = copy.iterator(); i.hasNext();) {
            Listener l = (Listener) i.next();
            if (l.getSession() != s)
                continue;
            if (complete)
                l.complete();
            else
                l.aborted();
        }
    }

    public synchronized void addListener(Listener l) {
        listeners.add(l);
    }

    /** Removes the listeners of a session. */
    public synchronized void removeListener(Session s) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            if (((Listener) i.next()).getSession() == s)
                i.remove();
        }
    }

    /** Whether a configuration update completed in this session. */
    public boolean wereDialingProfilesUpdated(Session s) {
        return s.getProperty(PROFILES_UPDATED) != null;
    }
}
