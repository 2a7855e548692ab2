/*
 * Checked exception whose only content is the message given at construction.
 */
package net.syralia.rm.facade;

public class RestrictedException extends Exception {
    public RestrictedException(String msg) {
        super(msg);
    }
}
