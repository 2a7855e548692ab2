// Stand-in for the host platform's single-record custom entity: one record per id, one value per attribute, stored in the host database.
package net.syralia.dp.attributes;

import java.util.List;

public class CustomSingle extends CustomAttribute {

    public CustomSingle(String entType, String entName, String appName) {
        super(entType, entName, appName);
    }

    protected boolean isMulti() {
        return false;
    }

    /**
     * Creates or updates the record of aa.getID(): each attribute the set names gets the set's
     * (first) value, null included; attributes it does not name keep their stored value.
     */
    public void setAttributes(AssignedAttribute aa) throws CustomAttributesException {
        write("write of " + aa.getID(), c -> {
            insert(c, aa.getID(), 0, aa);
            return null;
        });
    }

    /** The records whose attribute equals the value exactly (case-sensitive), ordered by id. */
    public List getAttributes(String name, String value) throws CustomAttributesException {
        return (List) read("read by " + name, c -> values(select(loadAll(c), name, value)));
    }
}
