/*
 * Runs each added Verifier against one Verifiable in insertion order and lets the first failure
 * propagate. The order chosen in each caller's initVerifier therefore decides which failure is
 * reported first.
 */
package net.syralia.rm.facade.offering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InputVerifier {
  private List verifyList;

  public InputVerifier() {
    verifyList = new ArrayList();
  }

  public void add(Verifier v) {
    verifyList.add(v);
  }

  public void verify(Verifiable verifiable) throws Exception {
    Iterator iter = verifyList.iterator();
    while(iter.hasNext()) { 
      Verifier v = (Verifier) iter.next();
      v.verify(verifiable);
    }
  }
}
