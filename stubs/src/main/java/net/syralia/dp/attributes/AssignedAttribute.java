// Stand-in for the host platform's assigned attribute set: one record of a custom entity, its id and its named values in order.
package net.syralia.dp.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssignedAttribute {

    private final String id;
    private final List attributes = new ArrayList();

    public AssignedAttribute() {
        this(null);
    }

    public AssignedAttribute(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    /** Appends a value; a name may be added several times, giving several values. */
    public void addAttribute(String name, String value) {
        attributes.add(new Attribute(name, value));
    }

    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    /** The first value of the name, or null. */
    public String getAttribute(String name) {
        Iterator it = attributes.iterator();
        while (it.hasNext()) {
            Attribute a = (Attribute) it.next();
            if (a.getName().equals(name)) {
                return a.getValue();
            }
        }
        return null;
    }

    /** Every value of the name in the order added; empty when there is none. */
    public List getAttributeValues(String name) {
        List values = new ArrayList();
        Iterator it = attributes.iterator();
        while (it.hasNext()) {
            Attribute a = (Attribute) it.next();
            if (a.getName().equals(name)) {
                values.add(a.getValue());
            }
        }
        return values;
    }

    public boolean hasAttribute(String name) {
        Iterator it = attributes.iterator();
        while (it.hasNext()) {
            if (((Attribute) it.next()).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The Attribute objects themselves, in order (the record's own list, not a copy). */
    public List getAttributes() {
        return attributes;
    }

    public String toString() {
        return id + ":" + attributes;
    }
}
