/*
 * Replaces an offering's whole service list after the name, existence and not-restricted checks
 * pass. The null check on services comes after verification, so a bad offering is reported before
 * a missing list. The new list is written with replace even when no list was stored before.
 */
package net.syralia.rm.facade.offering;

import java.util.List;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownOfferingException;

public class OfferingServicesUpdater implements Verifiable {
  private OfferingAction action;
  private InputVerifier verifier;

  public OfferingServicesUpdater(String offeringName) {
    initVerifier();
    action = new OfferingAction(offeringName);
  }

  public void setServices(List services)
    throws Exception, PersistenceException, UnknownOfferingException,
    MissingParameterException {
    verifier.verify(this);
    if (services == null)
      throw new MissingParameterException("services");
    // An empty list is not rejected here and is passed on as the new list.
    action.setServices(services);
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
