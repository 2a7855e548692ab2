/*
 * Checked exception that reports an item that is not restricted.
 */
package net.syralia.rm.facade;

public class NotRestrictedException extends Exception
{
	public NotRestrictedException(String msg)
	{
		super(msg);
	}
}
