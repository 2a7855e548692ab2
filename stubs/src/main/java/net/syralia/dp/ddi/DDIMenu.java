// Stand-in for the host platform's DDIMenu: a menu shown on the device; the device's choice of an item goes
// to that item's listener.
package net.syralia.dp.ddi;

import java.util.ArrayList;
import java.util.List;

public class DDIMenu {

    private final DeviceDI deviceDI;
    private final List labels = new ArrayList();
    private final List listeners = new ArrayList();

    DDIMenu(DeviceDI deviceDI) {
        this.deviceDI = deviceDI;
    }

    public void addItem(String label, DDIEventListener listener) {
        labels.add(label);
        listeners.add(listener);
    }

    /** Shows the menu on the device; it stays open until an item is selected. */
    public void display() {
        deviceDI.setOpenMenu(this);
    }

    /** The item labels in the order added. */
    public List getItems() {
        return new ArrayList(labels);
    }

    /** The device picks the item at index (0-based): the menu closes and the item's listener is told. */
    public void select(int index) {
        if (index < 0 || index >= labels.size())
            throw new IndexOutOfBoundsException("No menu item " + index);
        if (deviceDI.getOpenMenu() == this)
            deviceDI.setOpenMenu(null);
        ((DDIEventListener) listeners.get(index)).handleEvent(new DDIEvent(this, index));
    }
}
