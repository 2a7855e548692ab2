/*
 * Creates a new offering in two steps that callers must order: verify() runs the name check and
 * then the duplicate check, and add() writes the offering record followed by its service list. add
 * runs no checks of its own.
 */
package net.syralia.rm.facade.offering;

import java.util.List;

import net.syralia.rm.facade.DuplicateOfferingException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;

public class OfferingAdder implements Verifiable {
  private OfferingAction action;
  private InputVerifier verifier;

  public OfferingAdder(String offeringName) {
    // The verifier can be built before action is set because the checks read the action only when
    // verify is called.
    initVerifier();
    action = new OfferingAction(offeringName);
  }

  public void verify() 
    throws Exception, DuplicateOfferingException, MissingParameterException {
    verifier.verify(this);
  }

  public void add(List services) throws PersistenceException {
    action.addOffering();
    // Runs after addOffering, so the list belongs to a record just added; it goes through save or
    // replace depending on whether the stored list already had names.
    action.addOfferingServices(services);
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
    verifier.add(new DuplicateOfferingCheck());
  }

}
