package net.syralia.rm.facade.offering;

/**
 * One check of an offering operation's input.
 */
public interface Verifier {
  public void verify(Verifiable verifiable) throws Exception;
}
