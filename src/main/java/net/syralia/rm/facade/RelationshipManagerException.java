/*
 * Checked exception that carries only a message for relationship manager failures.
 */
package net.syralia.rm.facade;

public class RelationshipManagerException extends Exception {

    public RelationshipManagerException(String msg) {
        super(msg);
    }

}
