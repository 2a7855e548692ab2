/*
 * Rejects a service that has neither a host name nor an IP address; either one alone is enough to
 * pass.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.Service;

public class AddParamCheck implements Verifier
{
  public void verify(ServiceAction sa)
  throws Exception
  {
    Service s = sa.getService();
    if( !hasIP(s) && !hasHost(s) )
      throw new MissingParameterException("missing host or ip");
  }

  private boolean hasIP(Service s)
  {
    return valid(s.getIpAddress());
  }

  private boolean hasHost(Service s)
  {
    return valid(s.getHostName());
  }

  private boolean valid(String s)
  {
    // Null and the empty string both count as absent, but text made only of spaces counts as
    // present.
    return (s != null && s.length() > 0);
  }
}
