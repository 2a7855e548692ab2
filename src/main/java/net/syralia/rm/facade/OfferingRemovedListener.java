package net.syralia.rm.facade;

/**
 * Told when an offering is removed, with the offering that replaces it.
 */
public interface OfferingRemovedListener
{
	public void offeringRemoved(String offeringName, String newOffering) throws Exception;
}
