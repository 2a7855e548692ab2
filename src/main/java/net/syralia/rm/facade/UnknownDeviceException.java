/*
 * Checked exception that only passes the caller's message up to Exception and adds nothing else.
 */
package net.syralia.rm.facade;

public class UnknownDeviceException extends Exception {
  public UnknownDeviceException(String msg) {
    super(msg);
  }
}
