/*
 * Used when adding: throws DuplicateServiceException if the stored info loaded for the action's
 * name reports that the service already exists.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.facade.DuplicateServiceException;
import net.syralia.rm.facade.PersistenceException;

public class DuplicateServiceCheck implements Verifier
{

  public void verify(ServiceAction s)
  throws Exception, PersistenceException, DuplicateServiceException
  {
    ServiceInfo info = s.getServiceInfo();
    if (info.exists())
      throw new DuplicateServiceException(s.getName());
  }
}
