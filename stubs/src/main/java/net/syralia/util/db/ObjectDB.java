// Stand-in for the host platform's object mapping: a table (or join), the elements selected from it and how a result row becomes an object.
package net.syralia.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class ObjectDB {

    protected String table;
    protected String[] elements;
    protected String[] types;
    protected String[] keys;

    protected ObjectDB(String table, String[] elements, String[] types, String[] keys) {
        this.table = table;
        this.elements = elements;
        this.types = types;
        this.keys = keys;
    }

    /** Concatenates two element lists; a null list counts as empty. */
    public static String[] cat(String[] a, String[] b) {
        if (a == null) {
            a = new String[0];
        }
        if (b == null) {
            b = new String[0];
        }
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public String getTable() {
        return table;
    }

    /** The elements as a SELECT list, in order. */
    public String getSelectList() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < elements.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(elements[i]);
        }
        return sb.toString();
    }

    /**
     * Number of result columns read by this class and its superclasses (none here); a subclass
     * reads its own columns from getNbElements() + 1 of its superclass on.
     */
    protected int getNbElements() {
        return 0;
    }

    /** Builds the object of the current row. */
    public abstract IdbObj buildObject(ResultSet result) throws SQLException;
}
