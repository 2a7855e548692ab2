package net.syralia.rm.facade;

/**
 * Told before a device moves from one offering to another.
 */
public interface OfferingChangedListener
{
	public void offeringChangePending(DeviceIdentifier id, String curOffering, String newOffering)
		throws Exception;
}
