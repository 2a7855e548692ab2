// Stand-in for the host platform's ISPManager: knows the initial dialing number (host property
// host.isp.initial.number) that a device uses before it has its own dialing profiles.
package net.syralia.ispmgr;

import net.syralia.util.PropertiesManager;

public class ISPManager {

    public static final String INITIAL_NUMBER_PROPERTY = "host.isp.initial.number";

    public ISPManager() {
    }

    public boolean isUsingInitialDialingProfile(String dialedNumber) {
        String initial = PropertiesManager.getInstance().getProperty(INITIAL_NUMBER_PROPERTY);
        return initial != null && initial.trim().equals(dialedNumber.trim());
    }
}
