/*
 * Fails with MissingParameterException("name") when the Verifiable's name is null or empty, ahead
 * of every storage-reading check; a name of only spaces passes.
 */
package net.syralia.rm.facade.offering;

import net.syralia.rm.facade.MissingParameterException;

public class OfferingNameCheck implements Verifier {
  public void verify(Verifiable verifiable)
    throws Exception, MissingParameterException {
    String name = verifiable.getName();
    if ((name == null) || (name.length() == 0))
      throw new MissingParameterException("name");
  }
}
