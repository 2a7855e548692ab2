/*
 * Reads an offering's first-time or unregistered-device message after running the name check and
 * then the existence check on every call. Because verification happens inside each getter, callers
 * need no separate verify step, unlike OfferingAdder and OfferingRemover. A missing name fails
 * with MissingParameterException before storage is read.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingMessageGetter implements Verifiable {
  private OfferingAction action;
  private InputVerifier verifier;

  public OfferingMessageGetter(String offeringName) {
    initVerifier();
    action = new OfferingAction(offeringName);
  }

  public String getFirstTimeMessage() 
    throws Exception, PersistenceException, UnknownOfferingException,
    MissingParameterException {
    verifier.verify(this);
    // The record is loaded again after the checks, so the text reflects what is stored at this
    // moment.
    return action.getFirstTimeMessage();
  }

  public String getUnregisteredMessage() 
    throws Exception, PersistenceException, UnknownOfferingException,
    MissingParameterException {
    verifier.verify(this);
    return action.getUnregisteredMessage();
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
  }

}
