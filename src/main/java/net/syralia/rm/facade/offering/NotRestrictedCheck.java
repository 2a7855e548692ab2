/*
 * Fails with RestrictedException naming the offering when its loaded record is marked restricted.
 * Updaters that include it therefore refuse restricted offerings, and unrestricted ones pass with
 * no effect.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.RestrictedException;

public class NotRestrictedCheck implements Verifier {
  public void verify(Verifiable verifiable) 
    throws Exception, RestrictedException {
    OfferingAction offeringAction = verifiable.getAction();
    OfferingInfo info = offeringAction.getOfferingInfo();
    if (info.isRestricted())
      throw new RestrictedException("Offering: " + info.getName() + 
        " is restricted");
  }
}
