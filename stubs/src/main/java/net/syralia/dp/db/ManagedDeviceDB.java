// Stand-in for the host platform's ManagedDevice mapping: reads ManagedDevice rows (ID, type, status, last-known address, host name, last used) into ManagedDevice objects.
package net.syralia.dp.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.util.db.DB;
import net.syralia.util.db.IdbObj;
import net.syralia.util.db.ObjectDB;

public class ManagedDeviceDB extends ObjectDB {

    public static final String TABLE = "ManagedDevice";
    public static final String[] MD_ELEMENTS = {
        "ManagedDevice.ID", "ManagedDevice.type", "ManagedDevice.status",
        "ManagedDevice.lka", "ManagedDevice.hostname", "ManagedDevice.lastused"
    };
    public static final String[] MD_TYPES = {
        "VARCHAR", "VARCHAR", "INT", "VARCHAR", "VARCHAR", "TIMESTAMP"
    };
    public static final String[] MD_KEYS = { "ManagedDevice.ID" };

    public ManagedDeviceDB() {
        this(TABLE, null, null, null);
    }

    /** A mapping over table (ManagedDevice or a join on it) selecting the device columns, then elements. */
    protected ManagedDeviceDB(String table, String[] elements, String[] types, String[] keys) {
        super(table, cat(MD_ELEMENTS, elements), cat(MD_TYPES, types), keys == null ? MD_KEYS : keys);
    }

    protected int getNbElements() {
        return super.getNbElements() + MD_ELEMENTS.length;
    }

    public IdbObj buildObject(ResultSet result) throws SQLException {
        int i = super.getNbElements() + 1;
        String id = DB.getString(result, i++);
        String type = DB.getString(result, i++);
        int status = result.getInt(i++);
        String lka = DB.getString(result, i++);
        String hostName = DB.getString(result, i++);
        java.sql.Timestamp lastUsed = result.getTimestamp(i++);
        return new ManagedDevice(id, type, status, lka, hostName, lastUsed);
    }
}
