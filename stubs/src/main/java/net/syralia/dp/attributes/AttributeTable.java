// Stand-in for the host platform's attribute table: a device-keyed custom entity shown as extra columns of the console's device list.
package net.syralia.dp.attributes;

import java.util.Iterator;
import java.util.List;

public class AttributeTable {

    private final String name;
    private final CustomAttribute entity;

    public AttributeTable(String name, CustomAttribute entity) {
        this.name = name;
        this.entity = entity;
    }

    public String getName() {
        return name;
    }

    /** A fresh set holding one Attribute (no value) per attribute name, with its properties. */
    public AssignedAttribute getAttributeNames() {
        AssignedAttribute names = new AssignedAttribute();
        for (Iterator it = entity.getAttributeNames().iterator(); it.hasNext();) {
            String attr = (String) it.next();
            names.addAttribute(new Attribute(attr, null, entity.getAttributeProperties(attr)));
        }
        return names;
    }

    /** The stored records of the id; each record's first Attribute is "id" holding the record id. */
    public List getAttributes(String id) throws CustomAttributesException {
        List records = entity.getAttributes(id);
        for (int i = 0; i < records.size(); i++) {
            AssignedAttribute stored = (AssignedAttribute) records.get(i);
            AssignedAttribute record = new AssignedAttribute(stored.getID());
            record.addAttribute("id", stored.getID());
            for (Iterator it = stored.getAttributes().iterator(); it.hasNext();) {
                Attribute a = (Attribute) it.next();
                record.addAttribute(new Attribute(a.getName(), a.getValue(), entity.getAttributeProperties(a.getName())));
            }
            records.set(i, record);
        }
        return records;
    }
}
