// Stand-in for the host platform's DDIEventListener: told when the device selects a menu item.
package net.syralia.dp.ddi;

public interface DDIEventListener {

    void handleEvent(DDIEvent event);
}
