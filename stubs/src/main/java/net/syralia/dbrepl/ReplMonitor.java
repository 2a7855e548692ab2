// Stand-in for the host platform's replication monitor: keeps a state per replication target and
// changes it on start, stop, resume and resync. It sends nothing to any target.
package net.syralia.dbrepl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

    private synchronized Target target(String name) {
        Target t = (Target) targets.get(name);
        if (t == null) {
            t = new Target();
            targets.put(name, t);
        }
        return t;
    }

    private synchronized void set(String name, int status, int activity) {
        Target t = target(name);
        t.status = status;
        t.activity = activity;
        if (activity != 0)
            t.lastReplication = new Date();
    }

    public void scanQueue(String name) { set(name, ACTIVE, 1); }
    public void stopTarget(String name) { set(name, STOPPED, 0); }
    public void resumeTarget(String name) { set(name, ACTIVE, 1); }
    public void resyncTarget(String name) { set(name, RESYNC, 2); }

    /** Targets are kept as they are first named; there is nothing to scan for. */
    public void scanTargets() {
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
