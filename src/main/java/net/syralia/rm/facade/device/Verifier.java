package net.syralia.rm.facade.device;

/**
 * One check of a device operation's input.
 */
public interface Verifier {
  public void verify(DeviceAction action) throws Exception;
}
