// Stand-in for the host platform's multi-record custom entity: several records per id, each named by an attribute value, stored in the host database.
package net.syralia.dp.attributes;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Records of an id keep the order they were first written in. A record is identified by its id and
 * the (first) value of its name attribute: the entity's first attribute name for setAttributes,
 * the given attribute for replaceAttributes. An attribute may hold several values in one record.
 */
public class CustomMulti extends CustomAttribute {

    public CustomMulti(String entType, String entName, String appName) {
        super(entType, entName, appName);
    }

    protected boolean isMulti() {
        return true;
    }

    /**
     * Writes one record under aa.getID(): it replaces the stored record with the same name
     * attribute value, or is added after the id's other records.
     */
    public void setAttributes(AssignedAttribute aa) throws CustomAttributesException {
        write("write of " + aa.getID(), c -> {
            put(c, aa.getID(), nameAttribute(), aa);
            return null;
        });
    }

    /**
     * Replaces the records whose key (attribute keyName, or the record id for "id") has keyValue
     * by the single record aa under aa.getID(). When no record matches, nothing is written.
     */
    public void updateAttributes(String keyName, String keyValue, AssignedAttribute aa) throws CustomAttributesException {
        write("update of " + keyName + "=" + keyValue, c -> {
            List matched = select("id".equals(keyName) ? load(c, keyValue) : loadAll(c), keyName, keyValue);
            if (matched.isEmpty()) {
                return null;
            }
            for (Iterator it = matched.iterator(); it.hasNext();) {
                Rec r = (Rec) it.next();
                delete(c, r.id, Integer.valueOf(r.no));
            }
            insert(c, aa.getID(), next(load(c, aa.getID())), aa);
            return null;
        });
    }

    /**
     * Replaces every stored record of the id by the given records, in one transaction. Records are
     * stored under id; two records with the same nameAttribute value leave the later one.
     */
    public void replaceAttributes(String id, String nameAttribute, List records) throws CustomAttributesException {
        write("replace of " + id, c -> {
            delete(c, id, null);
            for (Iterator it = records.iterator(); it.hasNext();) {
                put(c, id, nameAttribute, (AssignedAttribute) it.next());
            }
            return null;
        });
    }

    /** Replaces every stored record of aa.getID() by the single record aa. */
    public void replaceAttributes(String nameAttribute, AssignedAttribute aa) throws CustomAttributesException {
        write("replace of " + aa.getID(), c -> {
            delete(c, aa.getID(), null);
            insert(c, aa.getID(), 0, aa);
            return null;
        });
    }

    /**
     * Removes the records named recordName (value of the entity's name attribute) among those whose
     * key (attribute keyName, or the record id for "id") has keyValue.
     */
    public void removeAttributes(String recordName, String keyName, String keyValue) throws CustomAttributesException {
        write("remove of " + recordName, c -> {
            List matched = select("id".equals(keyName) ? load(c, keyValue) : loadAll(c), keyName, keyValue);
            for (Iterator it = matched.iterator(); it.hasNext();) {
                Rec r = (Rec) it.next();
                if (same(r.values.getAttribute(nameAttribute()), recordName)) {
                    delete(c, r.id, Integer.valueOf(r.no));
                }
            }
            return null;
        });
    }

    /** The records of every id in which the attribute (or, for "id", the record id) has the value. */
    public List getAllAttributes(String name, String value) throws CustomAttributesException {
        return (List) read("read by " + name, c -> values(select(loadAll(c), name, value)));
    }

    private String nameAttribute() {
        List names = getAttributeNames();
        return names.isEmpty() ? null : (String) names.get(0);
    }

    /** Writes aa under id in place of the id's records with the same name value, else after them. */
    private void put(Connection c, String id, String nameAttr, AssignedAttribute aa) throws SQLException, CustomAttributesException {
        List recs = load(c, id);
        String key = aa.getAttribute(nameAttr);
        Integer at = null;
        for (Iterator it = recs.iterator(); it.hasNext();) {
            Rec r = (Rec) it.next();
            if (same(r.values.getAttribute(nameAttr), key)) {
                if (at == null) {
                    at = Integer.valueOf(r.no);
                }
                delete(c, id, Integer.valueOf(r.no));
            }
        }
        insert(c, id, at != null ? at.intValue() : next(recs), aa);
    }

    private static int next(List recs) {
        int max = -1;
        for (Iterator it = recs.iterator(); it.hasNext();) {
            max = Math.max(max, ((Rec) it.next()).no);
        }
        return max + 1;
    }
}
