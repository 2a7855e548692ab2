// Stand-in for the host platform's console component registry: the console configuration files
// that plug-ins register.
package net.syralia.dp.webadmin.extension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UIComponentRegistry {

    private static final List registered = new ArrayList();

    public static synchronized void register(String resource) {
        registered.add(resource);
    }

    public static synchronized void unregister(String resource) {
        registered.remove(resource);
    }

    /** The registered configuration files, in the order they were registered. */
    public static synchronized Iterator getItems() {
        return new ArrayList(registered).iterator();
    }
}
