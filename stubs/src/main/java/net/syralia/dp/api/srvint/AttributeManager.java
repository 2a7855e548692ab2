// Stand-in for the host platform's attribute manager: answers whether a custom entity is installed and records core table replication settings.
package net.syralia.dp.api.srvint;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.db.CustomEntityDB;
import net.syralia.util.db.DB;

public class AttributeManager {

    public AttributeManager() {
    }

    /** True once CustomSingle/CustomMulti.install() defined the entity (same type, name and application). */
    public boolean definedEntity(ISMEntity entity) throws AttributeException {
        Connection c = null;
        try {
            c = open();
            PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM " + CustomEntityDB.ENTITY_TABLE
                + " WHERE ent_type = ? AND ent_name = ? AND app_name = ?");
            ps.setString(1, entity.getType());
            ps.setString(2, entity.getName());
            ps.setString(3, entity.getApplication());
            ResultSet rs = ps.executeQuery();
            rs.next();
            boolean defined = rs.getInt(1) > 0;
            rs.close();
            ps.close();
            return defined;
        } catch (SQLException e) {
            throw new AttributeException("Cannot read entity " + entity + ": " + e.getMessage(), e);
        } finally {
            close(c);
        }
    }

    /**
     * Records that the core table of coreClass (key column coreKey, columns) is replicated along with
     * the entity's records: to the target named by the entity's valueAttr, matched through keyAttr.
     * A later call for the same class replaces the setting. Nothing is sent anywhere.
     */
    public void setCoreTableReplication(ISMEntity entity, String valueAttr, String keyAttr,
            String coreClass, String coreKey, String[] columns) throws AttributeException {
        Connection c = null;
        try {
            c = open();
            StringBuffer cols = new StringBuffer();
            for (int i = 0; columns != null && i < columns.length; i++) {
                cols.append(i > 0 ? "," : "").append(columns[i]);
            }
            PreparedStatement ps = c.prepareStatement("MERGE INTO " + CustomEntityDB.REPLICATION_TABLE
                + " (core_class, ent_type, ent_name, app_name, value_attr, key_attr, core_key, core_columns)"
                + " KEY (core_class) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            ps.setString(1, coreClass);
            ps.setString(2, entity == null ? null : entity.getType());
            ps.setString(3, entity == null ? null : entity.getName());
            ps.setString(4, entity == null ? null : entity.getApplication());
            ps.setString(5, valueAttr);
            ps.setString(6, keyAttr);
            ps.setString(7, coreKey);
            ps.setString(8, cols.toString());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new AttributeException("Cannot record replication of " + coreClass + ": " + e.getMessage(), e);
        } finally {
            close(c);
        }
    }

    private static Connection open() throws SQLException {
        Connection c = DB.getConnection();
        Statement st = c.createStatement();
        CustomEntityDB.createRegistryTables(st);
        st.close();
        return c;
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
