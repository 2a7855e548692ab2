// Stand-in for the host platform's display list manager: pages over a table with the WHERE and ORDER BY parts its ListSQLObj builds (filter and sort key).
package net.syralia.util.db;

import java.sql.SQLException;
import java.util.List;

public class DisplayListManager extends DisplayListManagerAbstract {

    private Table2 table;
    private ListSQLObj filter;

    public DisplayListManager(Table2 table, ListSQLObj filter) {
        this.table = table;
        this.filter = filter;
    }

    public ListSQLObj getFilter() {
        return filter;
    }

    public int getSortKey() {
        return filter.getSortKey();
    }

    /** Sets the filter's sort key; a change restarts the list at its first page. */
    public void setSortKey(int sortKey) {
        if (sortKey != filter.getSortKey()) {
            filter.setSortKey(sortKey);
            reset();
        }
    }

    protected List fetch(IdbObj after, boolean ascending, int max) throws SQLException {
        filter.build(after, ascending);
        return table.select(filter.getWhere(), filter.getParams(), filter.getOrderClause(), 0, max);
    }

    protected int count() throws SQLException {
        filter.build(null, true);
        return table.count(filter.getWhere(), filter.getParams());
    }
}
