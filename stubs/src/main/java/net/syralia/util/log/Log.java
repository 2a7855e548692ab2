// Stand-in for the host platform's log: writes each entry to standard error.
package net.syralia.util.log;

public class Log {

    /** Logs a message at the default level. */
    public static void log(Object source, String message) {
        log(source, message, 2, 0);
    }

    /** Logs a message with the host's severity level and category. */
    public static void log(Object source, String message, int level, int category) {
        String name = (source instanceof Class) ? ((Class) source).getName()
            : (source == null ? "-" : source.getClass().getName());
        System.err.println("[" + level + "/" + category + "] " + name + ": " + message);
    }
}
