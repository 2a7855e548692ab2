// Stand-in for the host platform's custom entity database mapping: names the table and columns of each custom attribute and holds the entity registry tables.
package net.syralia.dp.db;

import java.sql.SQLException;
import java.sql.Statement;

public class CustomEntityDB {

    /** Registry of installed entities: CA_ENTITY(ent_type, ent_name, app_name, kind). */
    public static final String ENTITY_TABLE = "CA_ENTITY";
    /** Attributes of each entity, in declaration order. */
    public static final String ATTRIBUTE_TABLE = "CA_ATTRIBUTE";
    /** Attribute properties; attr_name '' holds the entity's global properties. */
    public static final String PROPERTY_TABLE = "CA_PROPERTY";
    /** Core table replication settings recorded by the AttributeManager. */
    public static final String REPLICATION_TABLE = "CA_CORE_REPLICATION";

    /** Record number column of a multi-record attribute table. */
    public static final String REC_NAME = "rec_no";
    /** Value position column of a multi-record attribute table. */
    public static final String POS_NAME = "val_no";

    /**
     * The table holding one attribute of an entity: "CA_" + entName + "_" + entType + "_" + attrName,
     * with characters other than letters, digits and '_' turned into '_' (unquoted SQL name).
     */
    public static String getAttrTableName(String entType, String entName, String attrName) {
        return "CA_" + clean(entName) + "_" + clean(entType) + "_" + clean(attrName);
    }

    /** The column holding the record id (the key: device ID, service name, ...). */
    public static String getIdName() {
        return "ent_id";
    }

    /** The column holding an attribute's value: the attribute name as a double-quoted SQL name. */
    public static String getElementName(String attrName) {
        return "\"" + attrName.replace("\"", "\"\"") + "\"";
    }

    /** The SQL type of every attribute value column. */
    public static String getElementType() {
        return "VARCHAR";
    }

    /** Creates the registry tables if they are missing. */
    public static void createRegistryTables(Statement st) throws SQLException {
        st.execute("CREATE TABLE IF NOT EXISTS " + ENTITY_TABLE + " (ent_type VARCHAR(255) NOT NULL, "
            + "ent_name VARCHAR(255) NOT NULL, app_name VARCHAR(255), kind VARCHAR(16), "
            + "PRIMARY KEY (ent_type, ent_name))");
        st.execute("CREATE TABLE IF NOT EXISTS " + ATTRIBUTE_TABLE + " (ent_type VARCHAR(255) NOT NULL, "
            + "ent_name VARCHAR(255) NOT NULL, attr_name VARCHAR(255) NOT NULL, pos INT, "
            + "PRIMARY KEY (ent_type, ent_name, attr_name))");
        st.execute("CREATE TABLE IF NOT EXISTS " + PROPERTY_TABLE + " (ent_type VARCHAR(255) NOT NULL, "
            + "ent_name VARCHAR(255) NOT NULL, attr_name VARCHAR(255) NOT NULL, "
            + "prop_name VARCHAR(255) NOT NULL, prop_value VARCHAR, "
            + "PRIMARY KEY (ent_type, ent_name, attr_name, prop_name))");
        st.execute("CREATE TABLE IF NOT EXISTS " + REPLICATION_TABLE + " (core_class VARCHAR(255) PRIMARY KEY, "
            + "ent_type VARCHAR(255), ent_name VARCHAR(255), app_name VARCHAR(255), "
            + "value_attr VARCHAR(255), key_attr VARCHAR(255), core_key VARCHAR(255), core_columns VARCHAR)");
    }

    private static String clean(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            b.append(Character.isLetterOrDigit(ch) && ch < 128 ? ch : '_');
        }
        return b.toString();
    }
}
