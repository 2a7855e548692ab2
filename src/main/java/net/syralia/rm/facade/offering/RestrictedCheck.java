/*
 * Fails with NotRestrictedException naming the offering when its loaded record is not restricted.
 * This is the inverse of NotRestrictedCheck, and OfferingRemover uses it so that only restricted
 * offerings are removed.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.NotRestrictedException;

public class RestrictedCheck implements Verifier {
  public void verify(Verifiable verifiable)
    throws Exception, NotRestrictedException {
    OfferingAction offeringAction = verifiable.getAction();
    OfferingInfo info = offeringAction.getOfferingInfo();
    if (!info.isRestricted())
      throw new NotRestrictedException(offeringAction.getName() + " not restricted.");
  }
}
