/*
 * Throws DuplicateReplTargetException when hasDuplicateReplTarget finds another stored service
 * with the same repl target, and the exception carries that target value.
 */
package net.syralia.rm.facade.service;

import net.syralia.rm.facade.DuplicateReplTargetException;
import net.syralia.rm.facade.Service;

public class DuplicateReplTargetCheck implements Verifier
{
  public void verify(ServiceAction sa)
  throws Exception
  {
    if (sa.hasDuplicateReplTarget()) {
      Service s = sa.getService();
      throw new DuplicateReplTargetException(s.getReplTarget());
    }
  }
}
