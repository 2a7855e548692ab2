// Stand-in for the host platform's device list query: filters ManagedDevice rows (ID or ID range, type, status, last used interval or window) and sorts them by ID, last used, type, host name or address, continuing after a given device (keyset).
package net.syralia.dp.db;

import java.sql.Timestamp;
import java.util.Date;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.util.db.ListSQLObj;
import net.syralia.util.db.SQLObjUtils;

public class ManagedDeviceSQLObj extends ListSQLObj {

    public static final int SORT_ID = 1;
    public static final int SORT_LAST_USED = 2;
    public static final int SORT_TYPE = 4;
    public static final int SORT_HOST_NAME = 5;
    public static final int SORT_ADDRESS = 6;
    public static final int LAST_SORT_KEY = SORT_ADDRESS;

    /** Units of the last-used window. */
    public static final int LAST_MINUTES = 1;
    public static final int LAST_HOURS = 2;
    public static final int LAST_DAYS = 3;

    protected static final String ID = "ManagedDevice.ID";

    protected String deviceId;
    protected String deviceIdStart;
    protected String deviceIdEnd;
    protected String deviceType;
    protected Date startLastUsed;
    protected Date endLastUsed;
    protected Date endLastUsedInternal;
    protected int lastCount;
    protected int lastType = LAST_MINUTES;
    protected boolean lastConnected = true;
    protected boolean restricted;
    protected boolean unrestricted;

    public ManagedDeviceSQLObj() {
        sortKey = SORT_ID;
    }

    /** Exact device ID to list (null: any). */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIdStart() {
        return deviceIdStart;
    }

    public String getDeviceIdEnd() {
        return deviceIdEnd;
    }

    /** Inclusive device ID range (a null bound is open). */
    public void setDeviceIdRange(String start, String end) {
        deviceIdStart = start;
        deviceIdEnd = end;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Date getStartLastUsed() {
        return startLastUsed;
    }

    public Date getEndLastUsed() {
        return endLastUsed;
    }

    /** Last used from start (inclusive) to end (a null bound is open). */
    public void setLastUsedInterval(Date start, Date end) {
        startLastUsed = start;
        endLastUsed = end;
    }

    public Date getEndLastUsedInternal() {
        return endLastUsedInternal;
    }

    /** Exclusive upper bound used instead of the end of the interval (the moment just past it). */
    public void setEndLastUsedInternal(Date end) {
        endLastUsedInternal = end;
    }

    /** Size of the last-used window counted back from now (0: no window). */
    public int getLastCount() {
        return lastCount;
    }

    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }

    /** Unit of the window: LAST_MINUTES, LAST_HOURS or LAST_DAYS. */
    public int getLastType() {
        return lastType;
    }

    public void setLastType(int lastType) {
        this.lastType = lastType;
    }

    /** True: devices used within the window; false: devices not used within it. */
    public boolean isLastConnected() {
        return lastConnected;
    }

    public void setLastConnected(boolean lastConnected) {
        this.lastConnected = lastConnected;
    }

    /** Restricted devices only (unless unrestricted is set as well). */
    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /** Unrestricted devices only (unless restricted is set as well). */
    public boolean isUnrestricted() {
        return unrestricted;
    }

    public void setUnrestricted(boolean unrestricted) {
        this.unrestricted = unrestricted;
    }

    protected String genWhereClause() {
        String w = null;
        if (deviceId != null) {
            w = SQLObjUtils.addPredicate(w, ID + " = " + param(deviceId));
        }
        if (deviceIdStart != null) {
            w = SQLObjUtils.addPredicate(w, ID + " >= " + param(deviceIdStart));
        }
        if (deviceIdEnd != null) {
            w = SQLObjUtils.addPredicate(w, ID + " <= " + param(deviceIdEnd));
        }
        if (deviceType != null) {
            w = SQLObjUtils.addPredicate(w, "ManagedDevice.type = " + param(deviceType));
        }
        if (startLastUsed != null) {
            w = SQLObjUtils.addPredicate(w, "ManagedDevice.lastused >= " + param(time(startLastUsed)));
        }
        if (endLastUsed != null) {
            w = SQLObjUtils.addPredicate(w, endLastUsedInternal != null
                ? "ManagedDevice.lastused < " + param(time(endLastUsedInternal))
                : "ManagedDevice.lastused <= " + param(time(endLastUsed)));
        }
        if (lastCount > 0) {
            long unit = lastType == LAST_DAYS ? 86400000L : lastType == LAST_HOURS ? 3600000L : 60000L;
            String since = param(time(new Date(System.currentTimeMillis() - lastCount * unit)));
            w = SQLObjUtils.addPredicate(w, lastConnected
                ? "ManagedDevice.lastused >= " + since
                : "(ManagedDevice.lastused IS NULL OR ManagedDevice.lastused < " + since + ")");
        }
        if (restricted && !unrestricted) {
            w = SQLObjUtils.addPredicate(w, "BITAND(ManagedDevice.status, 2) <> 0");
        } else if (unrestricted && !restricted) {
            w = SQLObjUtils.addPredicate(w, "BITAND(ManagedDevice.status, 2) = 0");
        }
        return w;
    }

    protected void getSortClause() {
        ManagedDevice last = (ManagedDevice) lastItem;
        switch (sortKey) {
            case SORT_LAST_USED:
                sortBy("ManagedDevice.lastused", last == null || last.getLastUsed() == null
                    ? null : time(last.getLastUsed()));
                break;
            case SORT_TYPE:
                sortBy("ManagedDevice.type", last == null ? null : last.getDeviceType());
                break;
            case SORT_HOST_NAME:
                sortBy("ManagedDevice.hostname", last == null ? null : last.getHostName());
                break;
            case SORT_ADDRESS:
                sortBy("ManagedDevice.lka", last == null ? null : last.getLKA());
                break;
            default:
                if (last != null) {
                    where = SQLObjUtils.addPredicate(where,
                        ID + (order ? " > " : " < ") + param(last.getName()));
                }
                orderS = " ORDER BY " + ID + (order ? " ASC" : " DESC");
        }
    }

    /**
     * Sorts by a nullable column, then by ID; NULL sorts before any value. When lastItem is set,
     * keeps the rows after it, whose column value is lastValue (null for NULL).
     */
    private void sortBy(String column, Object lastValue) {
        if (lastItem != null) {
            String p;
            if (order && lastValue == null) {
                p = "(" + column + " IS NOT NULL OR " + ID + " > " + param(lastItem.getName()) + ")";
            } else if (order) {
                p = "(" + column + " > " + param(lastValue) + " OR (" + column + " = " + param(lastValue)
                    + " AND " + ID + " > " + param(lastItem.getName()) + "))";
            } else if (lastValue == null) {
                p = "(" + column + " IS NULL AND " + ID + " < " + param(lastItem.getName()) + ")";
            } else {
                p = "(" + column + " < " + param(lastValue) + " OR (" + column + " = " + param(lastValue)
                    + " AND " + ID + " < " + param(lastItem.getName()) + ") OR " + column + " IS NULL)";
            }
            where = SQLObjUtils.addPredicate(where, p);
        }
        orderS = order
            ? " ORDER BY " + column + " ASC NULLS FIRST, " + ID + " ASC"
            : " ORDER BY " + column + " DESC NULLS LAST, " + ID + " DESC";
    }

    private static Timestamp time(Date d) {
        return d instanceof Timestamp ? (Timestamp) d : new Timestamp(d.getTime());
    }
}
