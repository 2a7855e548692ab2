/*
 * Contract for adding a device: a preflight check that can reject the device, then the add step,
 * which may fail with any exception.
 */
package net.syralia.rm.facade;

public interface AddDeviceHook
{
	public void addDevice(AddDeviceInterface newDevice)
	throws Exception, AddDeviceHookException;
	
	public void preflightAddDeviceHook(AddDeviceInterface newDevice)
	throws AddDeviceHookException;
}
