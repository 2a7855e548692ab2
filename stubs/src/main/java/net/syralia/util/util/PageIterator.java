// Stand-in for the host platform's page iterator: walks a list a page at a time.
package net.syralia.util.util;

import java.util.ArrayList;
import java.util.List;

public class PageIterator {

    protected List itemList;
    private int pageSize;
    /** Index of the first item of the page last returned; -1 before the first page. */
    private int first = -1;

    public PageIterator(List list, int pageSize) {
        this.itemList = list;
        setPageSize(pageSize);
    }

    public void setItemList(List list) {
        itemList = list;
        reset();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = Math.max(1, pageSize);
    }

    /** Goes back to before the first page. */
    public void reset() {
        first = -1;
    }

    public List next() {
        if (first < 0)
            first = 0;
        else if (hasNext())
            first += pageSize;
        return page();
    }

    public List previous() {
        first = Math.max(0, first - pageSize);
        return page();
    }

    private List page() {
        return new ArrayList(itemList.subList(Math.min(first, getTotal()), getTo()));
    }

    public boolean hasNext() {
        return Math.max(first, 0) + pageSize < getTotal();
    }

    public boolean hasPrevious() {
        return first > 0;
    }

    /** Position of the page's first item, counted from 1; 0 for an empty list. */
    public int getFrom() {
        return getTotal() == 0 ? 0 : Math.max(first, 0) + 1;
    }

    public int getTo() {
        return Math.min(Math.max(first, 0) + pageSize, getTotal());
    }

    public int getTotal() {
        return itemList.size();
    }
}
