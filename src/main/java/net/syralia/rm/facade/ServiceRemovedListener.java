package net.syralia.rm.facade;

/**
 * Told when a service is removed.
 */
public interface ServiceRemovedListener
{
	public void serviceRemoved(String serviceName) throws Exception;
}
