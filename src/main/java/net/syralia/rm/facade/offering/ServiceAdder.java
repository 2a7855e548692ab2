/*
 * Adds one service name to an existing, unrestricted offering. verify() runs the name, existence
 * and not-restricted checks, and add() then appends the name to the stored list. add does not
 * verify by itself, so callers call verify first. A name already in the list is skipped with no
 * write; the first name ever added is written with save and later ones with replace.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;

public class ServiceAdder implements Verifiable{
  private OfferingAction action;
  private InputVerifier verifier;

  public ServiceAdder(String offeringName) {
    initVerifier();
    action = new OfferingAction(offeringName);
  }

  public void verify()
    throws Exception, RestrictedException, UnknownOfferingException,
    MissingParameterException {
    verifier.verify(this);
  }

  public void add(String serviceName) throws PersistenceException {
    action.addService(serviceName);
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
    verifier.add(new NotRestrictedCheck());
  }

}
