/*
 * Checked exception that only passes the caller's message up to Exception and adds nothing else.
 */
package net.syralia.rm.facade;

public class UnregisteredDeviceException extends Exception {
  public UnregisteredDeviceException(String msg) {
    super(msg);
  }
}
