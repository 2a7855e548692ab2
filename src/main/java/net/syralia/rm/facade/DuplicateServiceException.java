/*
 * Checked exception that reports a service that already exists.
 */
package net.syralia.rm.facade;

public class DuplicateServiceException extends Exception
{
	public DuplicateServiceException(String msg)
	{
		super(msg);
	}
}
