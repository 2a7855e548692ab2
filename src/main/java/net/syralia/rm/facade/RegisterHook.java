package net.syralia.rm.facade;

import net.syralia.protocol.common.Identifier;

/**
 * Hook run after a device is registered.
 */
public interface RegisterHook
{
	public void registerDevice(Identifier did) throws Exception;
}
