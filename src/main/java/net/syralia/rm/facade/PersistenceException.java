/*
 * Wraps another exception and reports that exception's message and text as its own.
 */
package net.syralia.rm.facade;

public class PersistenceException
   extends Exception
{
	private Exception wrapped;
	
	public PersistenceException(Exception e)
	{
		wrapped = e;
	}

	public String getMessage()
	{
		return wrapped.getMessage();
	}

	public String toString()
	{
		return wrapped.toString();
	} 
}
