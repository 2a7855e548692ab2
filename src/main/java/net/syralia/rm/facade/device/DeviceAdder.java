/*
 * Adds a device to an offering only after every registered check passes, and the one check is
 * DuplicateDeviceCheck, which throws when the device's record already exists.
 */
package net.syralia.rm.facade.device;

import net.syralia.protocol.common.Identifier;
import net.syralia.rm.facade.DuplicateDeviceException;
import net.syralia.rm.facade.PersistenceException;

public class DeviceAdder {
  private InputVerifier verifier;
  private Identifier did;

  public DeviceAdder(Identifier id) {
    initVerifier();
    did = id;
  }

  public void add(String offeringName) 
    throws Exception, PersistenceException, DuplicateDeviceException {
    // One fresh action per call, so the check and the add work through the same action and its
    // manager.
    DeviceAction deviceAction = new DeviceAction(did);
    verifier.verify(deviceAction);
    deviceAction.addDevice(offeringName);
  }

  private void initVerifier() {
    verifier = new InputVerifier();
    verifier.add(new DuplicateDeviceCheck());
  }
}
