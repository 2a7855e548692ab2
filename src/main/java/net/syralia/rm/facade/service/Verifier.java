package net.syralia.rm.facade.service;

/**
 * One check of a service operation's input.
 */
public interface Verifier
{
  public void verify(ServiceAction sa) throws Exception;
}
