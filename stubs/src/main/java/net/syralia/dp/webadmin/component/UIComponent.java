// Stand-in for the host platform's console component: a named, labelled element of a console
// page, such as a menu and the items in it.
package net.syralia.dp.webadmin.component;

import java.util.List;

public class UIComponent {

    private String name;
    private String label;
    private List items;

    public UIComponent(String name, String label, List items) {
        this.name = name;
        this.label = label;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public List getItems() {
        return items;
    }
}
