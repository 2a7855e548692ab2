// Stand-in for the host platform's console menu factory: builds the function menu from the
// registered console items.
package net.syralia.dp.webadmin.component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuFactory {

    private Iterator items;
    private ResourceHelper helper;

    public MenuFactory(Iterator items, ResourceHelper helper) {
        this.items = items;
        this.helper = helper;
    }

    public UIComponent create() {
        List list = new ArrayList();
        while (items.hasNext())
            list.add(items.next());
        return new UIComponent("functionMenu", null, list);
    }
}
