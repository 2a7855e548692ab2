/*
 * Fails with DuplicateOfferingException, carrying the stored name, when the offering record loaded
 * through the Verifiable's action already exists; OfferingAdder runs it before creating an
 * offering.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.facade.DuplicateOfferingException;

public class DuplicateOfferingCheck implements Verifier {
  public void verify(Verifiable verifiable)  
    throws Exception, DuplicateOfferingException { 
    OfferingAction offeringAction = verifiable.getAction();
    OfferingInfo info = offeringAction.getOfferingInfo();
    if (info.exists())
      throw new DuplicateOfferingException(info.getName());
  } 
}
