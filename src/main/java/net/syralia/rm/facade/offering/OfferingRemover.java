/*
 * Deletes an offering only if it exists and is already restricted. verify() runs the name,
 * existence and restricted checks in that order, and remove() then deletes the offering record and
 * its service list. remove runs no checks itself, so callers call verify first.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingRemover implements Verifiable {
  private OfferingAction action;
  private InputVerifier verifier;

  public OfferingRemover(String offeringName) {
    initVerifier();
    action = new OfferingAction(offeringName);
  }

  public void verify() 
    throws Exception, PersistenceException, NotRestrictedException, 
    UnknownOfferingException, MissingParameterException {
    verifier.verify(this);
  }

  public void remove() throws PersistenceException {
    action.remove();   
  }

  public String getName() {
    return action.getName();
  }

  public OfferingAction getAction() {
    return action;
  }

  private void initVerifier() {
    verifier = new InputVerifier();
    verifier.add(new OfferingNameCheck());
    verifier.add(new OfferingExistsCheck());
    // The inverse of NotRestrictedCheck: an unrestricted offering is refused removal with
    // NotRestrictedException.
    verifier.add(new RestrictedCheck());
  }

}
