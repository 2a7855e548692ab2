// Stand-in for the host platform's web table heading: a column's name, its sort key and whether
// the list is sorted on it.
package net.syralia.util.web;

public class TableHeaderEntry {

    private String name;
    private String key;
    private boolean sortable;
    private boolean sort;
    private boolean sortAscending = true;
    private String format;
    private String identifier;
    private String description;

    public TableHeaderEntry(String name) {
        this.name = name;
    }

    public TableHeaderEntry(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /** The sort key the list is sorted on by this column, or null. */
    public String getKey() {
        return key;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
