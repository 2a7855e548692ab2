package net.syralia.rm.facade.offering;

/**
 * An offering operation whose input the checks verify.
 */
public interface Verifiable {
  public String getName();

  public OfferingAction getAction();
}
