/*
 * Checked exception whose only content is the message given at construction.
 */
package net.syralia.rm.facade;

public class UnknownAccountException extends Exception {
  public UnknownAccountException(String msg) {
    super(msg);
  }
}
