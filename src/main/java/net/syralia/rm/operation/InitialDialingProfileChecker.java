package net.syralia.rm.operation;

import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.ispmgr.ISPManager;

/**
 * This state determines if the device uses the initial
 * dialing profile or not.
 *
 */
public class InitialDialingProfileChecker extends AbstractState
    {
    /**
     * Same profile check as in DialingProfileChecker, without the config update check.
     */
    private boolean initialProfile;
    
    public InitialDialingProfileChecker(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	// Cleared on each pass. Without an ISPManager or a dialed number, the result stays false.
	initialProfile = false;

	ISPManager isp = getISPManager();
	if(isp != null)
	    {
	    String dialedNumber = getDialedNumber(s);
	    if(dialedNumber != null)
		initialProfile = isp.isUsingInitialDialingProfile(dialedNumber);
	    }
	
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
    
    // are they using the initial dialing profile or not.
    
    public boolean isInitialProfile()
	{
	return initialProfile;
	}

    // get an ISPManager

    private ISPManager getISPManager()
	{
	return (ISPManager) ServerInfo.getInstance().getExtension("ISPManager");
	}
    }
