package net.syralia.rm.main;

import net.syralia.dp.apicomp.JmxPlugin;

/**
 * This class is the plugin object of the RM Module.
 * It represents an implementation of a JmxPlugin.
 * 
 */
public class Plugin extends JmxPlugin implements PluginMBean
    {
    /**
     * The class name is passed straight to JmxPlugin and nothing is added.
     */
    public Plugin(String className)
	{
	super(className);
	}
    }
