// Stand-in for the host platform's PropertiesManager: the server-wide properties that plug-ins
// load and read.
package net.syralia.util;

import java.util.Properties;

public class PropertiesManager {

    private static final PropertiesManager instance = new PropertiesManager();

    private final Properties properties = new Properties();

    public static PropertiesManager getInstance() {
        return instance;
    }

    public synchronized String getProperty(String name, String def) {
        return properties.getProperty(name, def);
    }

    public synchronized String getProperty(String name) {
        return properties.getProperty(name);
    }

    /** A null value removes the property. */
    public synchronized void setProperty(String name, String value) {
        if (value == null)
            properties.remove(name);
        else
            properties.setProperty(name, value);
    }

    public synchronized void addProperties(Properties loaded) {
        properties.putAll(loaded);
    }
}
