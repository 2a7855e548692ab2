/*
 * Adds a new service: a fresh ServiceAction runs the add checks in order, and the manager's add is
 * called only if all pass. The name, host-or-IP and not-yet-stored checks run before the URL
 * format checks and before the repl target scan, which loads every stored service.
 */
package net.syralia.rm.facade.service;

import java.net.MalformedURLException;

import net.syralia.rm.facade.DuplicateReplTargetException;
import net.syralia.rm.facade.DuplicateServiceException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.Service;

public class ServiceAdder
{
  private InputVerifier verifier;

  public ServiceAdder() {
    initVerifier();
  }

  public void add(Service s)
  throws Exception, PersistenceException, MalformedURLException,
  DuplicateServiceException, DuplicateReplTargetException, MissingParameterException
  {
    ServiceAction sa = new ServiceAction(s);
    verifier.verify(sa);
    sa.add();
  }

  private void initVerifier()
  {
    verifier = new InputVerifier();
    verifier.add(new ServiceNameCheck());
    verifier.add(new AddParamCheck());
    verifier.add(new DuplicateServiceCheck());
    verifier.add(new HostURLCheck());
    verifier.add(new HostIPCheck());
    verifier.add(new ReplTargetCheck());
    verifier.add(new DuplicateReplTargetCheck());
  }
}
