package net.syralia.rm.facade;

/**
 * Custom installer run after RM's attributes are installed, and on request.
 */
public interface InstallerHook
{
	public void install() throws Exception;
}
