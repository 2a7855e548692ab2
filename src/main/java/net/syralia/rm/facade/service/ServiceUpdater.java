/*
 * Saves changes to an existing service using the add checks, except that the record must already
 * exist rather than be absent. The repl target scan skips the service's own record by name, so
 * keeping its current target passes. save copies the Service's fields onto the loaded info before
 * writing.
 */
package net.syralia.rm.facade.service;

import java.net.MalformedURLException;

import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.Service;
import net.syralia.rm.facade.UnknownServiceException;

public class ServiceUpdater
{
  private InputVerifier verifier;

  public ServiceUpdater() {
    initVerifier();
  }

  public void update(Service s)
  throws Exception, PersistenceException, MalformedURLException,
  UnknownServiceException, MissingParameterException
  {
    ServiceAction sa = new ServiceAction(s);
    verifier.verify(sa);
    sa.save();
  }

  private void initVerifier()
  {
    verifier = new InputVerifier();
    verifier.add(new ServiceNameCheck());
    verifier.add(new ServiceExistsCheck());
    verifier.add(new AddParamCheck());
    verifier.add(new HostURLCheck());
    verifier.add(new HostIPCheck());
    verifier.add(new ReplTargetCheck());
    verifier.add(new DuplicateReplTargetCheck());
  }
}
