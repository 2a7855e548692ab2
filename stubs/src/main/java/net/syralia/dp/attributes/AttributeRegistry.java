// Stand-in for the host platform's attribute registry: the attribute tables other owners register for the device list, by owner.
package net.syralia.dp.attributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AttributeRegistry {

    private static final AttributeRegistry instance = new AttributeRegistry();

    private final Map tables = new LinkedHashMap();

    public static AttributeRegistry getInstance() {
        return instance;
    }

    public synchronized void register(String owner, AttributeTable table) {
        List list = (List) tables.get(owner);
        if (list == null) {
            list = new ArrayList();
            tables.put(owner, list);
        }
        list.add(table);
    }

    /** Owner names in registration order (a copy). */
    public synchronized Set getAttributeOwners() {
        return new LinkedHashSet(tables.keySet());
    }

    /** The tables of an owner (a copy); empty for an unknown owner. */
    public synchronized List get(String owner) {
        List list = (List) tables.get(owner);
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}
