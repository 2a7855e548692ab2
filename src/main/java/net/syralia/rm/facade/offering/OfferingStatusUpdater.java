/*
 * Reads and changes an offering's restriction state and replacement offering. verify() checks for
 * a non-empty name and an existing record, and the other methods do not call it, so callers run
 * verify first. restrict(replacement) refuses a null replacement or one equal to the offering's
 * own name before saving; restrict() and setReplacement apply no such check.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.InvalidReplacementException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingStatusUpdater implements Verifiable{
  private OfferingAction action;
  private InputVerifier verifier;

  public OfferingStatusUpdater(String offeringName) {
    initVerifier();
    action = new OfferingAction(offeringName);
  }

  public void verify()
    throws Exception, UnknownOfferingException, MissingParameterException {
    verifier.verify(this);
  }

  public boolean isRestricted() throws PersistenceException {
    return action.isRestricted();
  }

  public void unrestrict() throws PersistenceException {
    action.unrestrict();
  }

  public void restrict() throws PersistenceException {
    action.restrict();
  }

  public void setReplacement(String replacement) throws PersistenceException {
    action.setReplacement(replacement);
  }

  public String getReplacement() throws PersistenceException {
    return action.getReplacement();
  }

  public void restrict(String replacement) 
    throws PersistenceException, InvalidReplacementException {
    // Example: for offering "basic", restrict(null) and restrict("basic") throw
    // InvalidReplacementException, while restrict("gold") is saved. The comparison is exact and
    // case-sensitive, and an empty string passes.
    if ((replacement == null) || 
        (action.getName().equals(replacement)))
      throw new InvalidReplacementException(replacement);
    action.restrict(replacement);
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
    // There is no NotRestrictedCheck here, so a restricted offering can still be unrestricted or
    // have its replacement changed.
    verifier.add(new OfferingExistsCheck());
  }

}
