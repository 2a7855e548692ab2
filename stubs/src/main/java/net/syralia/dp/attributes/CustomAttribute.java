// Stand-in for the host platform's custom attribute entity: a named set of attributes stored one table per attribute in the host database.
package net.syralia.dp.attributes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.syralia.dp.db.CustomEntityDB;
import net.syralia.util.db.DB;

/**
 * An entity (type, name, application) with its attribute names. install() creates one table per
 * attribute, named by CustomEntityDB.getAttrTableName, with the id column getIdName() and the value
 * column getElementName(attr), and records the entity in the registry tables. A record is an id
 * with the values stored for it; in selections the key name "id" means the record id.
 */
public abstract class CustomAttribute {

    /** Serialises all writes, so read-modify-write steps of two requests do not interleave. */
    protected static final Object LOCK = new Object();

    private final String entType;
    private final String entName;
    private final String appName;
    private final List names = new ArrayList();
    private final Map attrProperties = new HashMap();
    private final Map globalProperties = new LinkedHashMap();

    protected CustomAttribute(String entType, String entName, String appName) {
        this.entType = entType;
        this.entName = entName;
        this.appName = appName;
    }

    /** true when an id holds several records (CustomMulti), false for one record (CustomSingle). */
    protected abstract boolean isMulti();

    public void addAttributeName(String name) {
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    /** Marks an attribute with a property such as "replicate", "repl_target" or "obscure" (metadata). */
    public void addAttributeProperty(String name, String property) {
        properties(name).put(property, "true");
    }

    public void setGlobalProperty(String name, String value) {
        globalProperties.put(name, value);
    }

    public String getGlobalProperty(String name) {
        return (String) globalProperties.get(name);
    }

    public String getEntityType() {
        return entType;
    }

    public String getEntityName() {
        return entName;
    }

    public String getApplicationName() {
        return appName;
    }

    public List getAttributeNames() {
        return new ArrayList(names);
    }

    /** A copy of an attribute's properties (property name to value). */
    public Map getAttributeProperties(String name) {
        return new LinkedHashMap(properties(name));
    }

    /**
     * Creates the attribute tables if missing and (re)defines the entity, its attributes and their
     * properties in the registry, where AttributeManager.definedEntity finds it. Safe to repeat.
     */
    public void install() throws CustomAttributesException {
        write("install", c -> {
            Statement st = c.createStatement();
            CustomEntityDB.createRegistryTables(st);
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.get(i);
                String cols = isMulti()
                    ? CustomEntityDB.getIdName() + " VARCHAR(255) NOT NULL, "
                        + CustomEntityDB.REC_NAME + " INT NOT NULL, " + CustomEntityDB.POS_NAME
                        + " INT NOT NULL, " + element(name) + " " + CustomEntityDB.getElementType()
                        + ", PRIMARY KEY (" + CustomEntityDB.getIdName() + ", "
                        + CustomEntityDB.REC_NAME + ", " + CustomEntityDB.POS_NAME + ")"
                    : CustomEntityDB.getIdName() + " VARCHAR(255) NOT NULL PRIMARY KEY, "
                        + element(name) + " " + CustomEntityDB.getElementType();
                st.execute("CREATE TABLE IF NOT EXISTS " + table(name) + " (" + cols + ")");
            }
            st.close();
            Object[] ent = new Object[] {entType, entName};
            update(c, "MERGE INTO " + CustomEntityDB.ENTITY_TABLE + " (ent_type, ent_name, app_name, kind)"
                + " KEY (ent_type, ent_name) VALUES (?, ?, ?, ?)",
                new Object[] {entType, entName, appName, isMulti() ? "multi" : "single"});
            update(c, "DELETE FROM " + CustomEntityDB.ATTRIBUTE_TABLE + " WHERE ent_type = ? AND ent_name = ?", ent);
            update(c, "DELETE FROM " + CustomEntityDB.PROPERTY_TABLE + " WHERE ent_type = ? AND ent_name = ?", ent);
            for (int i = 0; i < names.size(); i++) {
                String name = (String) names.get(i);
                update(c, "INSERT INTO " + CustomEntityDB.ATTRIBUTE_TABLE
                    + " (ent_type, ent_name, attr_name, pos) VALUES (?, ?, ?, ?)",
                    new Object[] {entType, entName, name, Integer.valueOf(i)});
                insertProperties(c, name, properties(name));
            }
            insertProperties(c, "", globalProperties);
            return null;
        });
    }

    /** The records of one id, in record order; an empty list when none is stored. */
    public List getAttributes(String id) throws CustomAttributesException {
        return (List) read("read of " + id, c -> values(load(c, id)));
    }

    /** Every record, ordered by id, then record order. */
    public List getAttributes() throws CustomAttributesException {
        return (List) read("read", c -> values(loadAll(c)));
    }

    /** Removes every record of the id; nothing happens when none is stored. */
    public void removeAttributes(String id) throws CustomAttributesException {
        write("remove of " + id, c -> {
            delete(c, id, null);
            return null;
        });
    }

    // ---- storage helpers for the subclasses ----

    /** Work done on one connection. */
    protected interface Work {
        Object run(Connection c) throws SQLException, CustomAttributesException;
    }

    /** One stored record: its id, its record number (0 for CustomSingle) and its values. */
    protected static class Rec {
        String id;
        int no;
        AssignedAttribute values;
    }

    protected Object read(String what, Work work) throws CustomAttributesException {
        Connection c = null;
        try {
            c = DB.getConnection();
            return work.run(c);
        } catch (SQLException e) {
            throw failure(what, e);
        } finally {
            close(c);
        }
    }

    /** Runs the work as one transaction, under the write lock. */
    protected Object write(String what, Work work) throws CustomAttributesException {
        synchronized (LOCK) {
            Connection c = null;
            try {
                c = DB.getConnection();
                c.setAutoCommit(false);
                Object result = work.run(c);
                c.commit();
                return result;
            } catch (SQLException e) {
                rollback(c);
                throw failure(what, e);
            } catch (CustomAttributesException e) {
                rollback(c);
                throw e;
            } finally {
                close(c);
            }
        }
    }

    /** Loads the records of one id in record order; none for a null id. */
    protected List load(Connection c, String id) throws SQLException {
        return id == null ? new ArrayList() : load(c, id, false);
    }

    /** Loads every record, ordered by id then record number. */
    protected List loadAll(Connection c) throws SQLException {
        return load(c, null, true);
    }

    private List load(Connection c, String id, boolean all) throws SQLException {
        TreeMap ids = new TreeMap();
        String idCol = CustomEntityDB.getIdName();
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            String sql = "SELECT " + idCol + ", " + (isMulti() ? CustomEntityDB.REC_NAME + ", " : "")
                + element(name) + " FROM " + table(name) + (all ? "" : " WHERE " + idCol + " = ?")
                + " ORDER BY " + idCol + (isMulti() ? ", " + CustomEntityDB.REC_NAME + ", " + CustomEntityDB.POS_NAME : "");
            PreparedStatement ps = c.prepareStatement(sql);
            if (!all) {
                ps.setString(1, id);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                String recId = rs.getString(1);
                Integer no = Integer.valueOf(isMulti() ? rs.getInt(2) : 0);
                String value = rs.getString(isMulti() ? 3 : 2);
                TreeMap recs = (TreeMap) ids.get(recId);
                if (recs == null) {
                    recs = new TreeMap();
                    ids.put(recId, recs);
                }
                Map vals = (Map) recs.get(no);
                if (vals == null) {
                    vals = new HashMap();
                    recs.put(no, vals);
                }
                List l = (List) vals.get(name);
                if (l == null) {
                    l = new ArrayList();
                    vals.put(name, l);
                }
                l.add(value);
            }
            rs.close();
            ps.close();
        }
        List result = new ArrayList();
        for (Iterator it = ids.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            TreeMap recs = (TreeMap) e.getValue();
            for (Iterator ri = recs.entrySet().iterator(); ri.hasNext();) {
                Map.Entry re = (Map.Entry) ri.next();
                Map vals = (Map) re.getValue();
                Rec r = new Rec();
                r.id = (String) e.getKey();
                r.no = ((Integer) re.getKey()).intValue();
                r.values = new AssignedAttribute(r.id);
                for (Iterator ni = names.iterator(); ni.hasNext();) {
                    String name = (String) ni.next();
                    List l = (List) vals.get(name);
                    if (l != null) {
                        for (Iterator vi = l.iterator(); vi.hasNext();) {
                            r.values.addAttribute(name, (String) vi.next());
                        }
                    }
                }
                result.add(r);
            }
        }
        return result;
    }

    /** The records whose attribute (or, for "id", whose record id) has the value. */
    protected List select(List recs, String name, String value) throws CustomAttributesException {
        boolean byId = !names.contains(name);
        if (byId && !"id".equals(name)) {
            throw new CustomAttributesException(entName + "." + entType + ": unknown attribute " + name);
        }
        List result = new ArrayList();
        for (Iterator it = recs.iterator(); it.hasNext();) {
            Rec r = (Rec) it.next();
            if (byId ? same(r.id, value) : r.values.getAttributeValues(name).contains(value)) {
                result.add(r);
            }
        }
        return result;
    }

    /** The AssignedAttribute of each record. */
    protected static List values(List recs) {
        List result = new ArrayList();
        for (Iterator it = recs.iterator(); it.hasNext();) {
            result.add(((Rec) it.next()).values);
        }
        return result;
    }

    /**
     * Writes the values the set names under the id, as record number no. CustomSingle keeps one
     * value per attribute (the first) and leaves attributes the set does not name as they were.
     */
    protected void insert(Connection c, String id, int no, AssignedAttribute aa) throws SQLException, CustomAttributesException {
        check(aa);
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (!aa.hasAttribute(name)) {
                continue;
            }
            List values = aa.getAttributeValues(name);
            if (isMulti()) {
                for (int i = 0; i < values.size(); i++) {
                    update(c, "INSERT INTO " + table(name) + " (" + CustomEntityDB.getIdName() + ", "
                        + CustomEntityDB.REC_NAME + ", " + CustomEntityDB.POS_NAME + ", " + element(name)
                        + ") VALUES (?, ?, ?, ?)", new Object[] {id, Integer.valueOf(no), Integer.valueOf(i), values.get(i)});
                }
            } else {
                update(c, "MERGE INTO " + table(name) + " (" + CustomEntityDB.getIdName() + ", " + element(name)
                    + ") KEY (" + CustomEntityDB.getIdName() + ") VALUES (?, ?)", new Object[] {id, values.get(0)});
            }
        }
    }

    /** Deletes record number no of the id, or every record of the id when no is null. */
    protected void delete(Connection c, String id, Integer no) throws SQLException {
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (no == null) {
                update(c, "DELETE FROM " + table(name) + " WHERE " + CustomEntityDB.getIdName() + " = ?", new Object[] {id});
            } else {
                update(c, "DELETE FROM " + table(name) + " WHERE " + CustomEntityDB.getIdName() + " = ? AND "
                    + CustomEntityDB.REC_NAME + " = ?", new Object[] {id, no});
            }
        }
    }

    /** A set must have an id and name only attributes of this entity (or "id"). */
    protected void check(AssignedAttribute aa) throws CustomAttributesException {
        if (aa.getID() == null) {
            throw new CustomAttributesException(entName + "." + entType + ": attribute set without an id");
        }
        for (Iterator it = aa.getAttributes().iterator(); it.hasNext();) {
            String name = ((Attribute) it.next()).getName();
            if (!names.contains(name) && !"id".equals(name)) {
                throw new CustomAttributesException(entName + "." + entType + ": unknown attribute " + name);
            }
        }
    }

    protected static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    protected static int update(Connection c, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        int n = ps.executeUpdate();
        ps.close();
        return n;
    }

    private String table(String name) {
        return CustomEntityDB.getAttrTableName(entType, entName, name);
    }

    private static String element(String name) {
        return CustomEntityDB.getElementName(name);
    }

    private Map properties(String name) {
        Map props = (Map) attrProperties.get(name);
        if (props == null) {
            props = new LinkedHashMap();
            attrProperties.put(name, props);
        }
        return props;
    }

    private void insertProperties(Connection c, String attr, Map props) throws SQLException {
        for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            update(c, "INSERT INTO " + CustomEntityDB.PROPERTY_TABLE
                + " (ent_type, ent_name, attr_name, prop_name, prop_value) VALUES (?, ?, ?, ?, ?)",
                new Object[] {entType, entName, attr, e.getKey(), e.getValue()});
        }
    }

    private CustomAttributesException failure(String what, SQLException e) {
        return new CustomAttributesException(entName + "." + entType + ": " + what + " failed: " + e.getMessage(), e);
    }

    private static void rollback(Connection c) {
        try {
            if (c != null) {
                c.rollback();
            }
        } catch (SQLException ignored) {
        }
    }

    private static void close(Connection c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (SQLException ignored) {
        }
    }
}
