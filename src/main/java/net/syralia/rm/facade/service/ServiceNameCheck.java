/*
 * Requires a non-empty service name; null or empty throws MissingParameterException. Every chain
 * shown puts this check first, so later checks never look up a blank name.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.MissingParameterException;

public class ServiceNameCheck implements Verifier
{
  public void verify(ServiceAction sa)
  throws Exception
  {
    String name = sa.getName();
    if (name == null || name.length() == 0) {
      throw new MissingParameterException("name");
    }
  }
}
