package net.syralia.rm.facade;

import net.syralia.protocol.common.Identifier;

/**
 * The device data handed to an AddDeviceHook.
 */
public interface AddDeviceInterface
{
	public void setRestricted(boolean r);

	public Identifier getID();

	public DeviceTypeInfo getDeviceTypeInfo();

	public String getOfferingName();

	public boolean devicesRestricted();
}
