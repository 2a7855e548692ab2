/*
 * Runs the added Verifier objects, in the order they were added, against one ServiceAction. The
 * first one to throw stops the loop, so later checks never run, and an empty list accepts every
 * action.
 */
package net.syralia.rm.facade.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InputVerifier
{
  private List verifyList = new ArrayList();

  public void add(Verifier v) {
    verifyList.add(v);
  }

  public void verify(ServiceAction sa)
  throws Exception
  {
    Iterator iter = verifyList.iterator();
    while(iter.hasNext()){
      Verifier v = (Verifier)iter.next();
      v.verify(sa);
    }
  }
}
