// Stand-in for the host platform's web table cell: a value, and the markup shown in its place
// when one is set.
package net.syralia.util.web;

public class TableEntry {

    private Object value;
    private String valueSpecial;

    public TableEntry(Object value) {
        this.value = value;
    }

    public String getValueString() {
        return value == null ? "" : value.toString();
    }

    /** The markup shown in place of the value, or null. */
    public String getValueSpecial() {
        return valueSpecial;
    }

    public void setValueSpecial(String valueSpecial) {
        this.valueSpecial = valueSpecial;
    }
}
