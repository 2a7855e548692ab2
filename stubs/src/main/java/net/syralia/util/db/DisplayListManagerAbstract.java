// Stand-in for the host platform's display list paging: shows a list one page at a time, moving to the next or previous page by keyset (the rows after the last, or before the first, item shown).
package net.syralia.util.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DisplayListManagerAbstract {

    protected int pageSize = 20;
    protected boolean sortAscending = true;
    /** Direction of the pending move: true next page, false previous page. */
    protected boolean forward = true;
    /** A move was requested by setForward and not yet made by getItems. */
    protected boolean move = false;
    /** The current page was read after this item (null: from an end of the list)... */
    protected IdbObj anchor;
    /** ...going forward (true) or backward (false) from it. */
    protected boolean anchorForward = true;
    protected ArrayList items = new ArrayList();
    protected int cursor = 0;
    protected int from = 0;
    protected int to = 0;
    protected int total = 0;
    protected boolean hasPrev = false;
    protected boolean hasNext = false;

    /** Up to max items after the given one (null: from the start) in the given direction (true ascending). */
    protected abstract List fetch(IdbObj after, boolean ascending, int max) throws SQLException;

    /** Number of items in the whole (filtered) list. */
    protected abstract int count() throws SQLException;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    /** Sets the sort direction; a change restarts the list at its first page. */
    public void setSortAscending(boolean sortAscending) {
        if (sortAscending != this.sortAscending) {
            this.sortAscending = sortAscending;
            reset();
        }
    }

    /** Back to the start: the next getItems shows the first page (or the last, after setForward(false)). */
    public void reset() {
        anchor = null;
        anchorForward = true;
        move = false;
        items = new ArrayList();
        cursor = 0;
        from = 0;
        to = 0;
        hasPrev = false;
        hasNext = false;
    }

    /** Requests a move for the next getItems: true the next page, false the previous one. */
    public void setForward(boolean forward) {
        this.forward = forward;
        move = true;
    }

    /**
     * Reads the page: after a setForward, the next or previous page; otherwise the current page
     * again. Returns its items.
     */
    public List getItems() {
        try {
            IdbObj a;
            boolean fwd;
            int step; // 0 same page, 1 next, -1 previous, 2 from an end of the list
            if (move && !items.isEmpty()) {
                fwd = forward;
                a = (IdbObj) (fwd ? items.get(items.size() - 1) : items.get(0));
                step = fwd ? 1 : -1;
            } else if (move) {
                fwd = forward;
                a = null;
                step = 2;
            } else {
                fwd = anchorForward;
                a = anchor;
                step = a == null ? 2 : 0;
            }
            move = false;
            List page = read(a, fwd);
            if (page.isEmpty() && step != 0 && step != 2) {
                // nothing beyond the current page: stay on it
                a = anchor;
                fwd = anchorForward;
                step = a == null ? 2 : 0;
                page = read(a, fwd);
            }
            if (a != null && (page.isEmpty() || (!fwd && page.size() < pageSize))) {
                // the rows left are gone, or going back reached the start: show the first page
                a = null;
                fwd = true;
                step = 2;
                page = read(a, fwd);
            }
            total = count();
            if (page.isEmpty()) {
                from = 0;
            } else if (step == 2) {
                from = fwd ? 1 : total - page.size() + 1;
            } else if (step == 1) {
                from = to + 1;
            } else if (step == -1) {
                from = from - page.size();
            }
            from = page.isEmpty() ? 0 : Math.max(from, 1);
            to = page.isEmpty() ? 0 : from + page.size() - 1;
            anchor = a;
            anchorForward = fwd;
            items = new ArrayList(page);
            cursor = 0;
            hasPrev = !items.isEmpty() && !fetch((IdbObj) items.get(0), !sortAscending, 1).isEmpty();
            hasNext = !items.isEmpty()
                && !fetch((IdbObj) items.get(items.size() - 1), sortAscending, 1).isEmpty();
            return items;
        } catch (SQLException e) {
            throw new IllegalStateException("Display list could not be read: " + e.getMessage(), e);
        }
    }

    /** One page after a in direction fwd, in display order. */
    private List read(IdbObj a, boolean fwd) throws SQLException {
        List page = fetch(a, fwd == sortAscending, pageSize);
        if (!fwd) {
            Collections.reverse(page);
        }
        return page;
    }

    /** The items of the page last read. */
    public ArrayList getItemsArray() {
        return items;
    }

    public boolean hasNext() {
        return cursor < items.size();
    }

    public Object next() {
        return items.get(cursor++);
    }

    /** Position (from 1) of the first item of the page, 0 when empty (counted as the pages were turned). */
    public int getFrom() {
        return from;
    }

    /** Position of the last item of the page, 0 when empty. */
    public int getTo() {
        return to;
    }

    /** Number of items in the whole (filtered) list. */
    public int getTotal() {
        return total;
    }

    /** Whether a previous page exists. */
    public boolean prevLink() {
        return hasPrev;
    }

    /** Whether a next page exists. */
    public boolean nextLink() {
        return hasNext;
    }
}
