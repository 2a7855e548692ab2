/*
 * Accepts a null or empty repl target; any other value must parse as a java.net.URL, protocol
 * included, or MalformedURLException reaches the caller.
 */
package net.syralia.rm.facade.service;

import java.net.URL;

import net.syralia.rm.facade.Service;

public class ReplTargetCheck implements Verifier
{
  public void verify(ServiceAction sa)
  throws Exception
  {
    Service s = sa.getService();
    String replTarget = s.getReplTarget();
    // constructing the URL throws MalformedURLException on invalid input
    if( replTarget != null && replTarget.length() > 0 )
      new URL(replTarget);
  }
}
