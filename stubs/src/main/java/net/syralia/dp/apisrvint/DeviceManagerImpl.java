// Stand-in for the host platform's device manager: provisions devices and keeps their type and state in the ManagedDevice table.
package net.syralia.dp.apisrvint;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.dp.api.srvint.UnknownDeviceException;
import net.syralia.dp.apicomp.DeviceInfo;
import net.syralia.protocol.common.Identifier;
import net.syralia.util.db.DB;

/**
 * Devices are keyed by the ID's string form; a new device has an empty host name.
 * status: bit value 1 = registered (enabled), bit value 2 = restricted. Any call on an ID that
 * is not provisioned, other than isDefined, throws UnknownDeviceException; database failures
 * come back as RuntimeException.
 */
public class DeviceManagerImpl {

    private static final int REGISTERED = 1;
    private static final int RESTRICTED = 2;

    private static DeviceManagerImpl instance = new DeviceManagerImpl();

    public static DeviceManagerImpl getInstance() {
        return instance;
    }

    public void provision(DeviceInfo info) {
        insert(info.getId(), info.getType(), 0);
    }

    /** Every ID of the set except the excluded ones, with the set's type and restricted flag. */
    public void provision(DeviceSetInformation set) {
        int status = set.getRestricted() ? RESTRICTED : 0;
        List excluded = set.getExcludedList();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Identifier id = (Identifier) i.next();
            if (excluded == null || !excluded.contains(id)) {
                insert(id, set.getType(), status);
            }
        }
    }

    public boolean isDefined(Identifier id) {
        return query("SELECT ID FROM ManagedDevice WHERE ID = ?", id.toString()) != null;
    }

    public String getType(Identifier id) {
        return getColumn(id, "type");
    }

    public void setType(Identifier id, String type) {
        set(id, "type", type);
    }

    public boolean isEnabled(Identifier id) {
        return (getStatus(id) & REGISTERED) != 0;
    }

    public boolean isRegistered(Identifier id) {
        return (getStatus(id) & REGISTERED) != 0;
    }

    public void enable(Identifier id) {
        setBit(id, REGISTERED, true);
    }

    public void disable(Identifier id) {
        setBit(id, REGISTERED, false);
    }

    public boolean isRestricted(Identifier id) {
        return (getStatus(id) & RESTRICTED) != 0;
    }

    public void setRestricted(Identifier id, boolean restricted) {
        setBit(id, RESTRICTED, restricted);
    }

    public void delete(Identifier id) {
        execute("DELETE FROM ManagedDevice WHERE ID = ?", new Object[] {id.toString()}, id);
    }

    public void setLastKnownAddress(Identifier id, String lka) {
        set(id, "lka", lka);
    }

    public String getLastKnownAddress(Identifier id) {
        return getColumn(id, "lka");
    }

    public void setHostName(Identifier id, String hostName) {
        set(id, "hostname", hostName);
    }

    public String getHostName(Identifier id) {
        return getColumn(id, "hostname");
    }

    /** The ID of the device whose hex digits, dashes left out, are those of id; null if none. */
    public String findId(String id) {
        String[] row = query(
            "SELECT ID FROM ManagedDevice WHERE UPPER(REPLACE(ID, '-', '')) = UPPER(REPLACE(?, '-', ''))", id);
        return row == null ? null : row[0];
    }

    /** The device's ManagedDevice row as an object, with the firmware it reported. */
    public ManagedDevice getManagedDevice(String id) {
        try {
            Connection c = DB.getConnection();
            try {
                PreparedStatement ps = c.prepareStatement(
                    "SELECT ID, type, status, lka, hostname, lastused FROM ManagedDevice WHERE ID = ?");
                ps.setString(1, id);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) {
                    throw new UnknownDeviceException(id);
                }
                ManagedDevice md = new ManagedDevice(rs.getString(1), rs.getString(2), rs.getInt(3),
                    rs.getString(4), rs.getString(5), rs.getTimestamp(6));
                // The main firmware ("0"): the version the device reported on its latest
                // connection that reported one.
                List conns = Session.getConnections(id);
                for (int i = conns.size() - 1; i >= 0; i--) {
                    String v = ((Session) conns.get(i)).getFirmwareVersion();
                    if (v != null) {
                        md.getDeviceFirmware().put("0", new DeviceFirmware(v));
                        break;
                    }
                }
                return md;
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.toString(), e);
        }
    }

    /** Device type names, sorted. */
    public List getDeviceTypeList() {
        List list = new ArrayList();
        try {
            Connection c = DB.getConnection();
            try {
                ResultSet rs = c.createStatement().executeQuery("SELECT name FROM DeviceType ORDER BY name");
                while (rs.next()) {
                    list.add(rs.getString(1));
                }
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.toString(), e);
        }
        return list;
    }

    /** Adding a type that exists already changes nothing. */
    public void addDeviceType(String type) {
        try {
            Connection c = DB.getConnection();
            try {
                PreparedStatement ps = c.prepareStatement("MERGE INTO DeviceType (name) KEY (name) VALUES (?)");
                ps.setString(1, type);
                ps.executeUpdate();
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.toString(), e);
        }
    }

    // PRIVATE

    private void insert(Identifier id, String type, int status) {
        try {
            Connection c = DB.getConnection();
            try {
                PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO ManagedDevice (ID, type, status, hostname) VALUES (?, ?, ?, '')");
                ps.setString(1, id.toString());
                ps.setString(2, type);
                ps.setInt(3, status);
                ps.executeUpdate();
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException("Cannot provision device " + id + ": " + e, e);
        }
    }

    private int getStatus(Identifier id) {
        return Integer.parseInt(getColumn(id, "status"));
    }

    private void setBit(Identifier id, int bit, boolean on) {
        String op = on ? "BITOR(status, " + bit + ")" : "BITAND(status, " + ~bit + ")";
        execute("UPDATE ManagedDevice SET status = " + op + " WHERE ID = ?", new Object[] {id.toString()}, id);
    }

    private void set(Identifier id, String column, String value) {
        execute("UPDATE ManagedDevice SET " + column + " = ? WHERE ID = ?", new Object[] {value, id.toString()}, id);
    }

    private String getColumn(Identifier id, String column) {
        String[] row = query("SELECT " + column + " FROM ManagedDevice WHERE ID = ?", id.toString());
        if (row == null) {
            throw new UnknownDeviceException(id.toString());
        }
        return row[0];
    }

    /** The first row's first column, in a one-element array so a NULL value differs from no row. */
    private String[] query(String sql, String key) {
        try {
            Connection c = DB.getConnection();
            try {
                PreparedStatement ps = c.prepareStatement(sql);
                ps.setString(1, key);
                ResultSet rs = ps.executeQuery();
                return rs.next() ? new String[] {rs.getString(1)} : null;
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.toString(), e);
        }
    }

    /** No row changed means the device is unknown. */
    private void execute(String sql, Object[] params, Identifier id) {
        int n;
        try {
            Connection c = DB.getConnection();
            try {
                PreparedStatement ps = c.prepareStatement(sql);
                for (int i = 0; i < params.length; i++) {
                    ps.setObject(i + 1, params[i]);
                }
                n = ps.executeUpdate();
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.toString(), e);
        }
        if (n == 0) {
            throw new UnknownDeviceException(id.toString());
        }
    }
}
