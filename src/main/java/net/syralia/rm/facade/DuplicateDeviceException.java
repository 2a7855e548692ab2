/*
 * Checked exception that reports a device that already exists.
 */
package net.syralia.rm.facade;

public class DuplicateDeviceException extends Exception
{
	public DuplicateDeviceException(String msg)
	{
		super(msg);
	}
}
