package net.syralia.rm.operation;

import net.syralia.cm.ConfigManager;
import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.ispmgr.ISPManager;

/**
 * This state determines if the device uses the initial
 * dialing profile or not.
 *
 */
public class DialingProfileChecker extends AbstractState
    {
    /**
     * State that checks the dialed number against the ISP manager and asks whether dialing
     * profiles were updated.
     */
    private boolean initialProfile;
    private boolean updatedProfile;
    
    public DialingProfileChecker(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	// Both flags are cleared on every pass, so no earlier result is carried over.
	initialProfile = false;
	updatedProfile = false;
	
	// Without an ISPManager or a dialed number, the device counts as not using the initial
	// profile.
	ISPManager isp = getISPManager();
	if(isp != null)
	    {
	    String dialedNumber = getDialedNumber(s);
	    if(dialedNumber != null)
		initialProfile = isp.isUsingInitialDialingProfile(dialedNumber);
	    }

	// did we get a new dialing profile
	updatedProfile = updatedProfile();
	
	// Both results are set before the transition reads them.
	machine.setState(trans.next(this));
	return true;
	}
    
    // get the phone number the user dialed
    
    private String getDialedNumber(Session s)
	{
	// The session must hold an EDPConnectionControl connector.
	EDPConnector c = (EDPConnector) s.getConnector("EDPConnectionControl");
	return c.getDialedNumber();
	}

    // did we get one.

    public boolean hasUpdatedProfile()
	{
	return updatedProfile;
	}
    
    // are they using the initial dialing profile or not.
    
    public boolean isInitialProfile()
	{
	return initialProfile;
	}

    // see if the dialing profiles were updated
    
    private boolean updatedProfile()
	{
	// Without a ConfigManager, no profile update is reported.
	if(getConfigManager() != null)
	    return getConfigManager().wereDialingProfilesUpdated(machine.getSession());

	return false;
	}
    // get an ISPManager

    private ISPManager getISPManager()
	{
	return (ISPManager) ServerInfo.getInstance().getExtension("ISPManager");
	}
    
    // get the config manager.

    private ConfigManager getConfigManager()
	{
	return (ConfigManager) ServerInfo.getInstance().getExtension("ConfigManager");
	}
    }
