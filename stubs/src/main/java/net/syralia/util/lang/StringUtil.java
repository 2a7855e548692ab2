// Stand-in for the host platform's string utility: quotes a value for a CSV field.
package net.syralia.util.lang;

public class StringUtil {

    /** Quotes the value when it holds a comma, quote or line break, doubling its quotes. */
    public static String formatCSV(String value) {
        if (value == null)
            return "";
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0
            && value.indexOf('\r') < 0)
            return value;
        return "\"" + value.replaceAll("\"", "\"\"") + "\"";
    }
}
