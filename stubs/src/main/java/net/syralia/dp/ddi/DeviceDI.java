// Stand-in for the host platform's DeviceDI: the device's screen; keeps every message shown and the menu
// that is open on it.
package net.syralia.dp.ddi;

import java.util.ArrayList;
import java.util.List;

public class DeviceDI {

    private final List messages = new ArrayList();
    private DDIMenu openMenu;

    public synchronized void displayMessage(String message) {
        messages.add(message);
    }

    /** The messages shown so far, oldest first. */
    public synchronized List getMessages() {
        return new ArrayList(messages);
    }

    public DDIMenu createMenu() {
        return new DDIMenu(this);
    }

    /** The menu shown and not yet answered, or null. */
    public synchronized DDIMenu getOpenMenu() {
        return openMenu;
    }

    synchronized void setOpenMenu(DDIMenu menu) {
        openMenu = menu;
    }
}
