package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.dp.apicomp.ServerInfo;

/** 
 * This class checks to see if the device needs an
 * configuration update.
 *
 */
public class ConfigChecker extends AbstractState
    {
    private boolean needsUpdate;
    
    public ConfigChecker(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	ConfigManager cm = getConfigManager();
	// Without a ConfigManager extension the device is treated as not needing an update.
	needsUpdate = (cm != null && cm.needsUpdate(machine.getSession()));
	machine.setState(trans.next(this));
	return true;
	}

    public boolean needsUpdate()
	{
	return needsUpdate;
	}

    // get an instance of the configuration manager.

    private ConfigManager getConfigManager()
	{
	return (ConfigManager) ServerInfo.getInstance().getExtension("ConfigManager");
	}
    }
