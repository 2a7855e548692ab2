// Stand-in for the host platform's custom attribute error: a store or definition failure of a custom attribute entity.
package net.syralia.dp.attributes;

public class CustomAttributesException extends Exception {

    public CustomAttributesException(String message) {
        super(message);
    }

    public CustomAttributesException(String message, Throwable cause) {
        super(message, cause);
    }
}
