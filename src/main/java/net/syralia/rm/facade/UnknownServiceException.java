/*
 * Checked exception that only passes the caller's message up to Exception and adds nothing else.
 */
package net.syralia.rm.facade;

public class UnknownServiceException extends Exception {
  public UnknownServiceException(String msg) {
    super(msg);
  }
}
