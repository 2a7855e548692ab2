// Stand-in for the host platform's throttled device list: reads ManagedDevice rows by ID order one page at a time, optionally capped at a total number of devices.
package net.syralia.dp.apisrvint;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.db.ManagedDeviceDB;
import net.syralia.util.db.Table2;

public class ThrottledDeviceList {

    private Table2 table = new Table2(new ConfigDB(), new ManagedDeviceDB());
    private int pageSize;
    private int page = 1;
    private int limit = 0;
    private int count = -1;
    private int from = 0;
    private int to = 0;

    public ThrottledDeviceList(int pageSize) {
        setPageSize(pageSize);
    }

    /** The devices of page number page (from 1). */
    public Iterator getItems(int page) {
        this.page = page;
        return load();
    }

    /** The devices of the next (true) or previous (false) page. */
    public Iterator getItems(boolean dir) {
        page += dir ? 1 : -1;
        return load();
    }

    /** Caps the list at total devices (0: no cap). */
    public void setTotal(int total) {
        limit = total;
    }

    /** Number of devices the list covers. */
    public int getTotal() {
        if (count < 0) {
            recount();
        }
        return limit > 0 && limit < count ? limit : count;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize > 0 ? pageSize : 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Position (from 1) of the first device of the page last read, 0 when empty. */
    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    /** Counts the devices again and reads the current page again. */
    public void refresh() {
        recount();
        load();
    }

    private void recount() {
        try {
            count = table.count(null, Collections.EMPTY_LIST);
        } catch (SQLException e) {
            throw new IllegalStateException("Device list could not be counted: " + e.getMessage(), e);
        }
    }

    private Iterator load() {
        recount();
        int total = getTotal();
        int pages = Math.max(1, (total + pageSize - 1) / pageSize);
        page = Math.max(1, Math.min(page, pages));
        int skip = (page - 1) * pageSize;
        int max = Math.min(pageSize, total - skip);
        try {
            List list = max > 0 ? table.select(null, Collections.EMPTY_LIST, " ORDER BY ManagedDevice.ID ASC", skip, max)
                : new java.util.ArrayList();
            from = list.isEmpty() ? 0 : skip + 1;
            to = skip + list.size();
            return list.iterator();
        } catch (SQLException e) {
            throw new IllegalStateException("Device list could not be read: " + e.getMessage(), e);
        }
    }
}
