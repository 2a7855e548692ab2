/*
 * Deletes a named service only after three checks, in order: the name is non-empty, a stored
 * record exists, and that record is marked restricted. Each remove call builds a new
 * ServiceAction, so the checks read the current stored state.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownServiceException;

public class ServiceRemover
{
  private InputVerifier verifier;
  private String name;

  public ServiceRemover(String sn) {
    initVerifier();
    name = sn;
  }

  public void remove()
  throws Exception, PersistenceException, NotRestrictedException,
  UnknownServiceException, MissingParameterException
  {
    ServiceAction sa = new ServiceAction(name);
    verifier.verify(sa);
    sa.remove();
  }

  private void initVerifier()
  {
    verifier = new InputVerifier();
    verifier.add(new ServiceNameCheck());
    verifier.add(new ServiceExistsCheck());
    verifier.add(new RestrictedCheck());
  }
}
