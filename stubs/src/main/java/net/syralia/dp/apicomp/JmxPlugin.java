// Stand-in for the host platform's JmxPlugin: creates the plug-in's module class by name,
// registers the plug-in as an MBean and passes the lifecycle calls on to the module.
package net.syralia.dp.apicomp;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

import net.syralia.dp.api.PluginModule;

public class JmxPlugin {

    private final PluginModule module;
    private ObjectName name;

    public JmxPlugin(String className) {
        try {
            module = (PluginModule) Class.forName(className).newInstance();
            name = new ObjectName("net.syralia.dp:type=Plugin,name=" + className);
            ManagementFactory.getPlatformMBeanServer().registerMBean(this, name);
        } catch (Exception e) {
            throw new RuntimeException("Cannot load plug-in " + className + ": " + e);
        }
    }

    public void start() {
        module.start();
    }

    public void pluginsLoaded() {
        module.pluginsLoaded();
    }

    public void shutdown() {
        module.shutdown();
        try {
            ManagementFactory.getPlatformMBeanServer().unregisterMBean(name);
        } catch (Exception e) {
            net.syralia.util.log.Log.log(this, "Cannot unregister " + name + ": " + e);
        }
    }
}
