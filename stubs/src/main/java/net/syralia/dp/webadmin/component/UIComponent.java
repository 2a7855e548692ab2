// Stand-in for the host platform's console component: a menu of the items plug-ins registered.
package net.syralia.dp.webadmin.component;

import java.util.List;

public class UIComponent {

    private List items;

    public UIComponent(List items) {
        this.items = items;
    }
}
