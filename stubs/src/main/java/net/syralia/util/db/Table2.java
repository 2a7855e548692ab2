// Stand-in for the host platform's table gateway: runs SELECTs for an ObjectDB on a database and builds one object per row.
package net.syralia.util.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.db.ConfigDB;
import net.syralia.util.log.Log;

public class Table2 {

    private ConfigDB db;
    private ObjectDB odb;

    public Table2(ConfigDB db, ObjectDB odb) {
        this.db = db;
        this.odb = odb;
    }

    public ObjectDB getObjectDB() {
        return odb;
    }

    /**
     * Objects of the rows matching where (none: all), in the given " ORDER BY ..." order, skipping
     * the first skip rows and returning at most max (0: no limit).
     */
    public List select(String where, List params, String order, int skip, int max) throws SQLException {
        StringBuffer sql = new StringBuffer("SELECT ").append(odb.getSelectList())
            .append(" FROM ").append(odb.getTable());
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (order != null) {
            sql.append(" ").append(order);
        }
        List list = new ArrayList();
        Connection c = db.getConnection();
        try {
            PreparedStatement st = prepare(c, sql.toString(), params);
            if (max > 0) {
                st.setMaxRows(skip + max);
            }
            ResultSet rs = st.executeQuery();
            int n = 0;
            while (rs.next()) {
                if (n++ >= skip) {
                    list.add(odb.buildObject(rs));
                }
            }
            st.close();
        } catch (SQLException e) {
            Log.log(this, "Query failed: " + sql + ": " + e.getMessage(), 4, 0);
            throw e;
        } finally {
            c.close();
        }
        return list;
    }

    /** Number of rows matching where (none: all). */
    public int count(String where, List params) throws SQLException {
        String sql = "SELECT COUNT(*) FROM " + odb.getTable();
        if (where != null && where.length() > 0) {
            sql += " WHERE " + where;
        }
        Connection c = db.getConnection();
        try {
            PreparedStatement st = prepare(c, sql, params);
            ResultSet rs = st.executeQuery();
            rs.next();
            int n = rs.getInt(1);
            st.close();
            return n;
        } catch (SQLException e) {
            Log.log(this, "Query failed: " + sql + ": " + e.getMessage(), 4, 0);
            throw e;
        } finally {
            c.close();
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, List params) throws SQLException {
        PreparedStatement st = c.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) {
            st.setObject(i + 1, params.get(i));
        }
        return st;
    }
}
