/*
 * Throws UnknownServiceException, using the name from the loaded info, when no stored record
 * exists for the action's name.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.facade.UnknownServiceException;

public class ServiceExistsCheck implements Verifier
{
  public void verify(ServiceAction s)
  throws Exception
  {
    ServiceInfo info = s.getServiceInfo();
    if (!info.exists())
      throw new UnknownServiceException(info.getName());
  }
}
