package net.syralia.rm.main;

/**
 * The standard MBean interface of the RM plugin object. The plugin's lifecycle
 * calls come from JmxPlugin.
 */
public interface PluginMBean
    {
    public void start();

    public void pluginsLoaded();

    public void shutdown();
    }
