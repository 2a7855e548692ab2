/*
 * Pages a list of Service objects and orders it by one chosen field. sortKey and sortAscending are
 * plain settings that take effect only when sort runs. setItemList runs it for each new list;
 * after changing a setting, callers call sort themselves. Sorting reorders the inherited itemList
 * in place with the inner comparator, reverses it for descending order and then resets the page
 * iterator, so paging restarts over the new order.
 */
package net.syralia.rm.facade;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.syralia.util.util.PageIterator;

public class ServiceList extends PageIterator {

    /**
     * Defaults to 0, which is SORT_NAME; any value outside the six constants also sorts by name.
     */
    private int sortKey;
    private boolean sortAscending = true;

    public final static int SORT_NAME = 0;
    public final static int SORT_HOST_URL = 1;
    public final static int SORT_IP_URL = 2;
    public final static int SORT_REPLICATION_TARGET = 3;
    public final static int SORT_STATUS_RESTRICTED = 4;
    public final static int SORT_STATUS_REPLICATION = 5;

    public ServiceList(List list, int pageSize) {
        super(list, pageSize);
    }

    public int getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public boolean isSortAscending() {
        return this.sortAscending;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public void sort() {
        // Sort the list of services
        Collections.sort(super.itemList, new ServiceComparator());
        if (!this.sortAscending) {
            Collections.reverse(super.itemList);
        }

        // Reset the page iterator since the elements have moved around
        this.reset();
    }

    public void setItemList(List serviceList) {
        // Every replacement list is sorted with the current key and direction before paging
        // resumes.
        super.setItemList(serviceList);
        sort();
    }

    /**
     * Used to sort lists of services by the current sort key.
     */
    protected class ServiceComparator implements Comparator  {
        public ServiceComparator() {}

        public int compare(Object obj1, Object obj2) throws ClassCastException {
            Service s1 = (Service) obj1;
            Service s2 = (Service) obj2;
            switch (ServiceList.this.sortKey) {
                case SORT_NAME : {
                    // Ignores case, so "alpha" sorts before "Beta".
                    return s1.getName().compareToIgnoreCase(s2.getName());
                }
                case SORT_HOST_URL : {
                    return s1.getHostName().compareToIgnoreCase(s2.getHostName());
                }
                case SORT_IP_URL : {
                    return s1.getIpAddress().compareToIgnoreCase(s2.getIpAddress());
                }
                case SORT_REPLICATION_TARGET : {
                    return s1.getReplTarget().compareToIgnoreCase(s2.getReplTarget());
                }
                case SORT_STATUS_RESTRICTED : {
                    String status1, status2;
                    // The flag is turned into words so that ascending order puts "restricted"
                    // before "unrestricted", which lists restricted services first.
                    if (s1.isRestricted()) {
                        status1 = "restricted";
                    } else {
                        status1 = "unrestricted";
                    }
                    if (s2.isRestricted()) {
                        status2 = "restricted";
                    } else {
                        status2 = "unrestricted";
                    }
                    return status1.compareTo(status2);
                }
                case SORT_STATUS_REPLICATION : {
                    // Status strings sort alphabetically, for example Active before Error before
                    // None, not by severity.
                    return s1.getReplStatus().compareToIgnoreCase(s2.getReplStatus());
                }
                default: {
                    return s1.getName().compareToIgnoreCase(s2.getName());
                }
            }
        }
    }

}
