/*
 * Checked exception whose only content is the message given at construction.
 */
package net.syralia.rm.facade;

public class ServiceNotAllowedException extends Exception {
    public ServiceNotAllowedException(String msg) {
        super(msg);
    }
}
