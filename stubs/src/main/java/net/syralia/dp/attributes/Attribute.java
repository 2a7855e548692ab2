// Stand-in for the host platform's attribute: one named value, with the properties of its definition.
package net.syralia.dp.attributes;

import java.util.HashMap;
import java.util.Map;

public class Attribute {

    private final String name;
    private final String value;
    private final Map properties;

    public Attribute(String name, String value) {
        this(name, value, new HashMap());
    }

    public Attribute(String name, String value, Map properties) {
        this.name = name;
        this.value = value;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** A property of the attribute's definition, or null. */
    public String getProperty(String property) {
        return (String) properties.get(property);
    }

    public String toString() {
        return name + "=" + value;
    }
}
