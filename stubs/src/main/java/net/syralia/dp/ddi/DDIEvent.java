// Stand-in for the host platform's DDIEvent: the device's selection of a menu item.
package net.syralia.dp.ddi;

public class DDIEvent {

    private final DDIMenu menu;
    private final int item;

    public DDIEvent(DDIMenu menu, int item) {
        this.menu = menu;
        this.item = item;
    }

    public DDIMenu getMenu() {
        return menu;
    }

    /** The index (0-based) of the item selected. */
    public int getItem() {
        return item;
    }
}
