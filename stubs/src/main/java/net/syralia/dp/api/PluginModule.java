// Stand-in for the host platform's PluginModule: what the host calls on a loaded plug-in.
package net.syralia.dp.api;

public interface PluginModule {

    public void start();

    public void pluginsLoaded();

    public void shutdown();
}
