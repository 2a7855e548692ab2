/*
 * Checked exception whose toString prints a fixed label before the stored message instead of the
 * class name.
 */
package net.syralia.rm.facade;

public class UnknownOfferingException extends Exception {
  public UnknownOfferingException(String msg) {
    super(msg);
  }

  public String toString() {
    return "unknown offering: " + getMessage();
  }
}
