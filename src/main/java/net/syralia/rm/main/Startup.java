package net.syralia.rm.main;

import net.syralia.dp.api.Application;
import net.syralia.dp.api.PluginModule;
import net.syralia.dp.api.Server;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.webadmin.extension.UIComponentRegistry;
import net.syralia.rm.handlers.HandlerRegistrar;
import net.syralia.rm.install.RelationshipModuleInstaller;
import net.syralia.rm.operation.OperationStrategy;
import net.syralia.util.log.Log;

/** 
 * This class represents the entry point for processing RM.
 * It implements Application and PluginModule.
 * The server will call start and shutdown on this class.
 *
 */
public class Startup implements Application, PluginModule
    {
    /**
     * This resource is loaded into the server before anything else in start.
     */
    private static final String PROPERTIES_FILE 
			= "relmanager.properties";

    /**
     * The server calls this method during server startup
     */

    public void start()
	{
	// load our properties to the server first.
	loadProperties();

	// register our EDP handlers
	registerHandlers();

	// register ourself as an application
	registerApplication();

	// Register ourself with the console configuration
	registerConsoleConfig();
	
	Log.log(this, "Started "+getName()+".", 2, 66);
	}

    /**
     * The server calls this method to notify plugins have
     * been loaded. Process start up work.
     */

    public void pluginsLoaded()
	{
	// install our custom fields.
	install();
	}
    
    /**
     * Only the application and console registrations are undone. Handlers and loaded properties
     * stay in place.
     */
    public void shutdown()
	{
	unRegisterApplication();
	unregisterConsoleConfig();
	}

    // register this object as an application with the System.

    private void registerApplication()
	{
	// register with the ServerInfo.
	ServerInfo si = getServerInfo();
	// The extension is registered first, because the server lookup below uses the same name.
	si.registerExtension(getName(), this);
	
	// now map it.
	si.addMappedApplication("/", getName());

	// now set our new connection strategy
	si.getServer(getName()).setNewConnectionStrategy(new OperationStrategy());
	}

    private void unRegisterApplication()
	{
	ServerInfo si = getServerInfo();
	si.unRegisterExtension(getName());
	// The path must match the one mapped in registerApplication.
	si.removeMappedApplication("/");
	}

    private void loadProperties()
	{
	try
	    {
	    getServerInfo().loadProperties(PROPERTIES_FILE);
	    }
	catch(ServerInfo.LoadPropertiesException e)
	    {
	    // A missing or unreadable properties file is only logged, and startup goes on.
	    Log.log(this, "Exception loading " + getName() 
			    + " properties: " + e.toString(),
		4, 64);
	    }
	}

    // This is the name of the application.
    
    private String getName()
	{
	// This one name keys the extension, the mapping and the server lookup, so they must all agree.
	return "RelationshipManager";
	}

    // install the manager

    private void install()
	{
	// Called from pluginsLoaded rather than start, so the install runs after all plugins have
	// loaded.
	RelationshipModuleInstaller im = new RelationshipModuleInstaller();
	im.install();
	// Logged even when the install was skipped because it was already done.
	Log.log(this, getName() + ": installed custom attributes.",
	    2, 66);
	}

    /**
     * register the handlers to be processed when 
     * we process EDP requests
     */
    
    private void registerHandlers()
	{
	// register ourselves with the Handler Registry.
	HandlerRegistrar.register();
	}
    
    // get our server object.

    private Server getServer()
	{
	return getServerInfo().getServer(getName());
	}
    
    // get an instance of the server info.

    private ServerInfo getServerInfo()
	{
	return ServerInfo.getInstance();
	}

    private void registerConsoleConfig()
	{
	// The same file name must be passed to unregister at shutdown.
	UIComponentRegistry.register("webadmin-config.xml");
	}

    private void unregisterConsoleConfig()
	{
	UIComponentRegistry.unregister("webadmin-config.xml");
	}
    }
