package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.cm.Listener;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;

/** 
 * This class waits for a config update to be
 * complete or aborted.
 *
 */
public class ConfigUpdateWaiter extends AbstractState
    {
    private boolean complete;
    private boolean aborted;
    
    /**
     * The listener is added here, not in process, so it is in place before the first pass.
     */
    public ConfigUpdateWaiter(StateMachine sm)
	{
	super(sm);

	// be prepped to get the listener.
	ConfigManager cm = getConfigManager();
	if(cm != null)
	    cm.addListener(new ConfigListener(sm.getSession()));
	}

    public boolean process()
	{
	machine.setState(trans.next(this));
	// This stays false until the update completes or aborts; either runs the next state.
	return complete || aborted;
	}

    public boolean updateComplete()
	{
	return complete;
	}

    public boolean updateAborted()
	{
	return aborted;
	}

    // remove the listener.

    public void removeListener()
	{
	ConfigManager cm = getConfigManager();
	if(cm != null)
	    cm.removeListener(machine.getSession());
	}

    // get an instance of the configuration manager.

    private ConfigManager getConfigManager()
	{
	return (ConfigManager) ServerInfo.getInstance().getExtension("ConfigManager");
	}
    
    public class ConfigListener implements Listener
	{
	private Session session;
	
	public ConfigListener(Session s)
	    {
	    session = s;
	    }
	
	public void complete()
	    {
	    // The flag is set and the listener removed before machine.process, so the next transition
	    // sees the result.
	    complete = true;
	    removeListener();
	    machine.process();
	    }
	
	public void aborted()
	    {
	    aborted = true;
	    removeListener();
	    machine.process();
	    }
	
	public Session getSession()
	    {
	    return session;
	    }
	}
    }
