/*
 * Checked exception that reports an offering that already exists.
 */
package net.syralia.rm.facade;

public class DuplicateOfferingException extends Exception
{
	public DuplicateOfferingException(String msg)
	{
		super(msg);
	}
}
