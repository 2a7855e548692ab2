/*
 * Checked exception that reports a replacement that is not allowed.
 */
package net.syralia.rm.facade;

public class InvalidReplacementException extends Exception
{
	public InvalidReplacementException(String msg)
	{
		super(msg);
	}
}
