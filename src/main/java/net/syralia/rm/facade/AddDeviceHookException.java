/*
 * Checked exception that add-device hooks throw to reject or fail adding a device.
 */
package net.syralia.rm.facade;

public class AddDeviceHookException extends Exception
{
	public AddDeviceHookException(String msg)
	{
		super(msg);
	}
}
