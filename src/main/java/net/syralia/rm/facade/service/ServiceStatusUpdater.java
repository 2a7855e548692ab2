/*
 * Sets or clears the restricted flag on an existing named service. Both calls share one check
 * chain, which requires a non-empty name and an existing record. Each call then builds a new
 * ServiceAction that loads the info, changes the flag and saves it back.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.UnknownServiceException;

public class ServiceStatusUpdater
{
  private InputVerifier verifier;
  private String name;

  public ServiceStatusUpdater(String sn) {
    initVerifier();
    name = sn;
  }

  public void unrestrict()
  throws Exception, PersistenceException, UnknownServiceException,
  MissingParameterException
  {
    ServiceAction sa = new ServiceAction(name);
    verifier.verify(sa);
    sa.unrestrict();
  }

  public void restrict()
  throws Exception, PersistenceException, UnknownServiceException,
  MissingParameterException
  {
    ServiceAction sa = new ServiceAction(name);
    verifier.verify(sa);
    sa.restrict();
  }

  private void initVerifier()
  {
    verifier = new InputVerifier();
    verifier.add(new ServiceNameCheck());
    verifier.add(new ServiceExistsCheck());
  }
}
