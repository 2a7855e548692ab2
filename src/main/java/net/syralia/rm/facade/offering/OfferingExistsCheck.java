/*
 * Fails with UnknownOfferingException, carrying the loaded record's name, when no stored offering
 * record exists for the Verifiable's name; it guards the operations that need an existing
 * offering.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingExistsCheck implements Verifier {
  public void verify(Verifiable verifiable)
    throws Exception, UnknownOfferingException {
    OfferingAction offeringAction = verifiable.getAction();
    OfferingInfo info = offeringAction.getOfferingInfo();
    if (!info.exists())
      throw new UnknownOfferingException(info.getName());
  }
}
