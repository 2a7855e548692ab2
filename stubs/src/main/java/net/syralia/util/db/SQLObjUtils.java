// Stand-in for the host platform's SQL helpers: joins predicates.
package net.syralia.util.db;

public class SQLObjUtils {

    /** Adds a predicate to a where clause with AND; a null or empty clause gives the predicate alone. */
    public static String addPredicate(String where, String predicate) {
        if (where == null || where.length() == 0) {
            return predicate;
        }
        return where + " AND " + predicate;
    }
}
