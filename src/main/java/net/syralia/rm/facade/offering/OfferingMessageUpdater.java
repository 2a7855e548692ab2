/*
 * Changes an offering's first-time or unregistered-device message after three checks run in order
 * on each call: a non-empty name, an existing record, and not restricted. A restricted offering's
 * messages therefore cannot be edited here, and a failed check leaves the stored record untouched.
 * Each setter then reloads the record, sets one field and saves it.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingMessageUpdater implements Verifiable {
  private OfferingAction action;
  private InputVerifier verifier;

  public OfferingMessageUpdater(String offeringName) {
    initVerifier();
    action = new OfferingAction(offeringName);
  }

  public void setFirstTimeMessage(String msg)
    throws Exception, RestrictedException, PersistenceException,
    UnknownOfferingException, MissingParameterException {
    verifier.verify(this);
    action.setFirstTimeMessage(msg);
  }

  public void setUnregisteredMessage(String msg)
    throws Exception, RestrictedException, PersistenceException,
    UnknownOfferingException, MissingParameterException {
    verifier.verify(this);
    action.setUnregisteredMessage(msg);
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
    // Runs last, when OfferingExistsCheck has already confirmed the record it reads exists.
    verifier.add(new NotRestrictedCheck());
  }

}
