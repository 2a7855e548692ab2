// Stand-in for the host platform's ServerInfo: the registry of extensions, mapped applications,
// servers and the attribute manager, and the loader of plug-in properties.
package net.syralia.dp.apicomp;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.syralia.dp.api.Server;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.util.PropertiesManager;

public class ServerInfo {

    private static final ServerInfo instance = new ServerInfo();

    private final Map extensions = new HashMap();
    private final Map mappedApplications = new HashMap();
    private final Map servers = new HashMap();
    private final AttributeManager attributeManager = new AttributeManager();

    public static ServerInfo getInstance() {
        return instance;
    }

    public synchronized void registerExtension(String name, Object extension) {
        extensions.put(name, extension);
    }

    public synchronized void unRegisterExtension(String name) {
        extensions.remove(name);
    }

    public synchronized Object getExtension(String name) {
        return extensions.get(name);
    }

    public synchronized void addMappedApplication(String path, String name) {
        mappedApplications.put(path, name);
    }

    public synchronized void removeMappedApplication(String path) {
        mappedApplications.remove(path);
    }

    /** The application name mapped at a path, or null. */
    public synchronized String getMappedApplication(String path) {
        return (String) mappedApplications.get(path);
    }

    /** The server of an application name; the host creates it on first use. */
    public synchronized Server getServer(String name) {
        Server server = (Server) servers.get(name);
        if (server == null) {
            server = new Server(name);
            servers.put(name, server);
        }
        return server;
    }

    public AttributeManager getAttributeManager() {
        return attributeManager;
    }

    /** Reads a classpath resource into the server's properties. */
    public void loadProperties(String name) throws LoadPropertiesException {
        InputStream in = ServerInfo.class.getClassLoader().getResourceAsStream(name);
        if (in == null)
            throw new LoadPropertiesException("Properties resource not found: " + name);
        try {
            Properties p = new Properties();
            p.load(in);
            in.close();
            PropertiesManager.getInstance().addProperties(p);
        } catch (java.io.IOException e) {
            throw new LoadPropertiesException(e.toString());
        }
    }

    public static class LoadPropertiesException extends Exception {
        public LoadPropertiesException(String message) {
            super(message);
        }
    }
}
