// Stand-in for the host platform's query predicate: a field of a persistent class compared with a value.
package net.syralia.dp.persistent;

public class SimplePredicate {

    public static final int EQUAL = 0;
    public static final int NOT_EQUAL = 1;

    private String field;
    private int operator;
    private Object value;

    /** field (a property name, e.g. "hostName"), operator EQUAL or NOT_EQUAL, value. */
    public SimplePredicate(String field, int operator, Object value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public int getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
