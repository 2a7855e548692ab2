// Stand-in for the host platform's persistency manager: reads the persistent objects of a class that match a predicate (only ManagedDevice, from the ManagedDevice table, is persistent here).
package net.syralia.dp.persistent;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.db.ManagedDeviceDB;
import net.syralia.util.db.Table2;

public class PersistencyManager {

    /**
     * The objects of class c whose field matches the predicate (field names are the ManagedDevice
     * property names, e.g. "hostName"; NOT_EQUAL never matches a NULL field).
     */
    public List getInstances(Class c, SimplePredicate p) throws SQLException {
        if (c != ManagedDevice.class) {
            throw new SQLException("No persistent table for " + c.getName());
        }
        String op;
        if (p.getOperator() == SimplePredicate.EQUAL) {
            op = " = ";
        } else if (p.getOperator() == SimplePredicate.NOT_EQUAL) {
            op = " <> ";
        } else {
            throw new SQLException("Unknown predicate operator " + p.getOperator());
        }
        String where = "ManagedDevice." + column(p.getField()) + op + "?";
        Table2 table = new Table2(new ConfigDB(), new ManagedDeviceDB());
        return table.select(where, Collections.singletonList(String.valueOf(p.getValue())),
            " ORDER BY ManagedDevice.ID", 0, 0);
    }

    private static String column(String field) {
        if ("deviceID".equalsIgnoreCase(field)) {
            return "ID";
        }
        if ("deviceType".equalsIgnoreCase(field)) {
            return "type";
        }
        if ("LKA".equalsIgnoreCase(field)) {
            return "lka";
        }
        if ("hostName".equalsIgnoreCase(field) || "status".equalsIgnoreCase(field)
                || "lastUsed".equalsIgnoreCase(field)) {
            return field;
        }
        throw new IllegalArgumentException("Unknown ManagedDevice field " + field);
    }
}
