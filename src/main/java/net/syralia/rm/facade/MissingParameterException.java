/*
 * Checked exception that reports a required parameter that was not given.
 */
package net.syralia.rm.facade;

public class MissingParameterException extends Exception
{
	public MissingParameterException(String msg)
	{
		super(msg);
	}
}
