// Stand-in for the host platform's list query builder: the WHERE and ORDER BY parts of a paged list, from a filter and a sort key, continuing after a given item.
package net.syralia.util.db;

import java.util.ArrayList;
import java.util.List;

public abstract class ListSQLObj {

    /** Sort key (meaning defined by the subclass). */
    protected int sortKey = 1;
    /** Direction of the query being built: true ascending, false descending. */
    protected boolean order = true;
    /** The query returns the rows after this item in the query's order (null: from the start). */
    protected IdbObj lastItem;
    /** WHERE condition being built (without "WHERE"; null or empty: none). */
    protected String where;
    /** ORDER BY part being built (" ORDER BY ..."). */
    protected String orderS;

    /** Values of the ? placeholders in where, in order. */
    protected List params = new ArrayList();

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    /** Builds where and orderS for the rows after lastItem when sorted in the given direction. */
    public void build(IdbObj lastItem, boolean order) {
        this.lastItem = lastItem;
        this.order = order;
        params = new ArrayList();
        where = genWhereClause();
        orderS = "";
        getSortClause();
    }

    public String getWhere() {
        return where;
    }

    public List getParams() {
        return params;
    }

    /** A ? placeholder for the value, which is added to params. */
    protected String param(Object value) {
        params.add(value);
        return "?";
    }

    public String getOrderClause() {
        return orderS;
    }

    /** The filter condition alone. */
    protected abstract String genWhereClause();

    /** Sets orderS for sortKey and order and, when lastItem is set, adds its keyset predicate to where. */
    protected abstract void getSortClause();
}
