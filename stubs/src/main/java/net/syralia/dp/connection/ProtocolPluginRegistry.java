// Stand-in for the host platform's protocol plug-in registry: the protocol plug-in registered for each device type.
package net.syralia.dp.connection;

import java.util.Hashtable;
import java.util.Map;

import net.syralia.protocol.common.ProtocolPlugin;

public class ProtocolPluginRegistry {

    private static ProtocolPluginRegistry instance = new ProtocolPluginRegistry();

    private Map plugins = new Hashtable();

    public static ProtocolPluginRegistry getInstance() {
        return instance;
    }

    public void register(String deviceType, ProtocolPlugin plugin) {
        plugins.put(deviceType, plugin);
    }

    /** null when no plug-in is registered for the type. */
    public ProtocolPlugin get(String deviceType) {
        return deviceType == null ? null : (ProtocolPlugin) plugins.get(deviceType);
    }
}
