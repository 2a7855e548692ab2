// Stand-in for the host platform's replication monitor: keeps a state per replication target, the
// targets it scans for, and changes it on start, stop, resume and resync. It sends nothing to any target.
package net.syralia.dbrepl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.syralia.dp.db.CustomEntityDB;
import net.syralia.util.db.DB;

public class ReplMonitor {

    /** Status bits: 2 active, 32 stopped, 64 resync. Activity: 1 replicating, 2 synchronizing. */
    public static final int ACTIVE = 2;
    public static final int STOPPED = 32;
    public static final int RESYNC = 64;

    private static final ReplMonitor instance = new ReplMonitor();

    private final Map targets = new HashMap();

    public static ReplMonitor getInstance() {
        return instance;
    }

    private static class Target {
        int status = 0;
        int activity = 0;
        Date lastReplication;
        int completed = 0;
        ReplError lastError;
    }

    /** A name that is no target answers as a target never started. */
    private synchronized Target target(String name) {
        Target t = (Target) targets.get(name);
        return t == null ? new Target() : t;
    }

    private synchronized void set(String name, int status, int activity) {
        Target t = (Target) targets.get(name);
        if (t == null)
            throw new IllegalArgumentException("No replication target " + name);
        t.status = status;
        t.activity = activity;
        if (activity != 0)
            t.lastReplication = new Date();
    }

    public void scanQueue(String name) { set(name, ACTIVE, 1); }
    public void stopTarget(String name) { set(name, STOPPED, 0); }
    public void resumeTarget(String name) { set(name, ACTIVE, 1); }
    public void resyncTarget(String name) { set(name, RESYNC, 2); }

    /**
     * An installed entity names by its global properties repl_entity ("name.type") and repl_value
     * the entity and attribute that hold replication targets; each record of that entity with a
     * target becomes a target, named by the record id. A target found again keeps its state.
     */
    public synchronized void scanTargets() {
        Map found = new HashMap();
        try {
            Connection c = DB.getConnection();
            try {
                PreparedStatement ps = c.prepareStatement("SELECT e.prop_value, v.prop_value FROM "
                    + CustomEntityDB.PROPERTY_TABLE + " e JOIN " + CustomEntityDB.PROPERTY_TABLE
                    + " v ON v.ent_type = e.ent_type AND v.ent_name = e.ent_name AND v.attr_name = ''"
                    + " AND v.prop_name = ? WHERE e.attr_name = '' AND e.prop_name = ?");
                ps.setString(1, "repl_value");
                ps.setString(2, "repl_entity");
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    String[] entity = rs.getString(1).split("\\.", 2);
                    String value = rs.getString(2);
                    ResultSet ids = c.createStatement().executeQuery("SELECT " + CustomEntityDB.getIdName()
                        + " FROM " + CustomEntityDB.getAttrTableName(entity[1], entity[0], value)
                        + " WHERE " + CustomEntityDB.getElementName(value) + " <> ''");
                    while (ids.next()) {
                        Object t = targets.get(ids.getString(1));
                        found.put(ids.getString(1), t == null ? new Target() : t);
                    }
                }
            } finally {
                c.close();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.toString(), e);
        }
        targets.clear();
        targets.putAll(found);
    }

    public int getStatus(String name) { return target(name).status; }
    public int getActivity(String name) { return target(name).activity; }
    public Date getLastReplication(String name) { return target(name).lastReplication; }
    /** Nothing is sent, so no server has answered. */
    public String getLastServer(String name) { return null; }
    public int getNbCompletedRequests(String name) { return target(name).completed; }
    public int getNbLastCompletedRequests(String name) { return target(name).completed; }
    public ReplError getLastError(String name) { return target(name).lastError; }

    /** Nothing is queued in this stand-in, so a target that is not stopped has nothing to wait for. */
    public boolean replicateTargetWait(String name) {
        return (getStatus(name) & STOPPED) == 0;
    }
}
