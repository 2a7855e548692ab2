package net.syralia.rm.install;

/**
 * An installer of a module's persistent definitions.
 */
public interface Installer
    {
    public void install();
    }
