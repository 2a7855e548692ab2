// The host example: a stand-in for the host platform's server process. It loads RM as the host
// does, registers the host's extensions, and serves the host's web endpoints and console on
// http://localhost:8080/sda (system property host.port for another port).
package net.syralia.dp.server;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Iterator;

import net.syralia.cm.ConfigManager;
import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.apisrvint.DeviceManagerImpl;
import net.syralia.dp.connection.ProtocolPluginRegistry;
import net.syralia.fw.application.FirmwareManager;
import net.syralia.ispmgr.ISPManager;
import net.syralia.protocol.common.ProtocolPlugin;
import net.syralia.rm.main.Plugin;
import net.syralia.util.PropertiesManager;

import org.apache.catalina.Context;
import org.apache.catalina.session.StandardManager;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.TomcatURLStreamHandlerFactory;
import org.apache.tomcat.util.scan.StandardJarScanner;

public class Host {

    /** The device types the host knows, each with its protocol plug-in. */
    public static final String[] DEVICE_TYPES = { "ConnectCam", "ConnectPhone" };

    private Tomcat tomcat;
    private Plugin plugin;

    public static void main(String[] args) throws Exception {
        final Host host = new Host();
        host.start(Integer.parseInt(System.getProperty("host.port", "8080")));
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                host.stop();
            }
        });
        host.tomcat.getServer().await();
    }

    public void start(int port) throws Exception {
        // Service addresses such as en://localhost/ConnectCam/ are accepted by new URL; they
        // are never opened.
        TomcatURLStreamHandlerFactory.getInstance().addUserFactory(new URLStreamHandlerFactory() {
            public URLStreamHandler createURLStreamHandler(String protocol) {
                return !"en".equals(protocol) ? null : new URLStreamHandler() {
                    protected URLConnection openConnection(URL url) throws IOException {
                        throw new IOException("The host does not open " + url);
                    }
                };
            }
        });
        ServerInfo si = ServerInfo.getInstance();
        si.registerExtension("ReplMonitor", ReplMonitor.getInstance());
        si.registerExtension("FirmwareManager", new FirmwareManager());
        si.registerExtension("ConfigManager", new ConfigManager());
        si.registerExtension("ISPManager", new ISPManager());
        for (int i = 0; i < DEVICE_TYPES.length; i++) {
            ProtocolPluginRegistry.getInstance().register(DEVICE_TYPES[i], new ProtocolPlugin());
            DeviceManagerImpl.getInstance().addDeviceType(DEVICE_TYPES[i]);
        }

        plugin = new Plugin("net.syralia.rm.main.Startup");
        plugin.start();
        // Settings given on the command line (-Dhost.config.version=C1, -Drm.auto.provision=false)
        // go into the server's properties after the plug-in has loaded its own.
        for (Iterator i = System.getProperties().keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (name.startsWith("host.") || name.startsWith("rm."))
                PropertiesManager.getInstance().setProperty(name, System.getProperty(name));
        }
        plugin.pluginsLoaded();

        tomcat = new Tomcat();
        tomcat.setPort(port);
        tomcat.setBaseDir(new File(System.getProperty("java.io.tmpdir"), "host-" + port).getPath());
        tomcat.getConnector();
        // The console: RM's views and Struts configuration in src/main/webapp (from the project
        // root, the working directory), its web.xml serving Struts' ActionServlet on *.do.
        Context ctx = tomcat.addWebapp("/sda", new File("src/main/webapp").getAbsolutePath());
        ctx.setParentClassLoader(Host.class.getClassLoader());
        // The host keeps nothing between runs, console sessions neither.
        StandardManager sessions = new StandardManager();
        sessions.setPathname(null);
        ctx.setManager(sessions);
        // The Struts jar's manifest names jars Maven does not have; their scan only logs failures.
        ((StandardJarScanner) ctx.getJarScanner()).setScanManifest(false);
        Tomcat.addServlet(ctx, "Logon", new LogonServlet());
        ctx.addServletMappingDecoded("/logon", "Logon");
        Tomcat.addServlet(ctx, "ApiHandler", new ApiHandlerServlet());
        ctx.addServletMappingDecoded("/servlet/ApiHandler", "ApiHandler");
        Tomcat.addServlet(ctx, "Device", new DeviceServlet());
        ctx.addServletMappingDecoded("/servlet/Device", "Device");
        tomcat.start();
    }

    public void stop() {
        try {
            tomcat.stop();
            tomcat.destroy();
        } catch (Exception e) {
            net.syralia.util.log.Log.log(this, "Stopping the web server: " + e);
        }
        plugin.shutdown();
    }
}
