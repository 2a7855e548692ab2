// Stand-in for the host platform's attribute manager error: the attribute registry could not be read or written.
package net.syralia.dp.api.srvint;

public class AttributeException extends Exception {

    public AttributeException(String message) {
        super(message);
    }

    public AttributeException(String message, Throwable cause) {
        super(message, cause);
    }
}
