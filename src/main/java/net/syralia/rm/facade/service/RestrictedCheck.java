/*
 * Lets the action go ahead only when the stored service info is marked restricted, so
 * ServiceRemover deletes only restricted services.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.facade.NotRestrictedException;

public class RestrictedCheck implements Verifier
{
  public void verify(ServiceAction sa)
  throws Exception
  {
    ServiceInfo info = sa.getServiceInfo();
    if (!info.isRestricted())
      throw new NotRestrictedException(sa.getName() + " not restricted.");
  }
}
