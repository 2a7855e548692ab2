/*
 * Checked exception that reports a duplicate replacement target.
 */
package net.syralia.rm.facade;

public class DuplicateReplTargetException extends Exception
{
	public DuplicateReplTargetException(String msg)
	{
		super(msg);
	}
}
