/*
 * State that shows the updating message on the device and asks the configuration manager to start
 * an update for the session.
 */
package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.rm.facade.RelationshipManager;

/**
 * This state starts the configuration action.
 *
 */
public class ConfigUpdater extends AbstractState
    {
    public ConfigUpdater(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	machine.display(getConfigurationMessage());
	getConfigManager().updateConfiguration(s);
	machine.setState(trans.next(this));
	// Returns false like the waiter states, which stay false until a listener reports the update
	// done.
	return false;
	}

    // get config message.
    
    private String getConfigurationMessage()
	{
	try
	    {
	    return getRM().getUpdatingConfigMessage();
	    }
	catch(Exception e)
	    {
	    machine.log(e.getMessage());
	    }

	// When the lookup fails, the error is logged and an empty message is displayed.
	return "";
	}

    private RelationshipManager getRM()
	{
	return new RelationshipManager();
	}

    // get the config manager

    private ConfigManager getConfigManager()
	{
	return (ConfigManager) ServerInfo.getInstance().getExtension("ConfigManager");
	}
    }
