/*
 * State that records whether the device has not yet had its welcome shown, for later states to
 * read through isFirstTime.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.RelationshipManager;

public class FirstTimeConnectedChecker extends AbstractState
    {
    private boolean firstTime;
    
    public FirstTimeConnectedChecker(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	firstTime = firstTimeConnected(s.getDeviceIdentifier());
	machine.setState(trans.next(this));
	return true;
	}

    // the result of this call.

    public boolean isFirstTime()
	{
	return firstTime;
	}
    
    private boolean firstTimeConnected(String id)
	{
	try
	    {
	    RelationshipManager rm = new RelationshipManager();
	    return !rm.welcomeDisplayed(rm.getDID(id));
	    }
	catch(Exception e)
	    {
	    // A failed lookup counts as not first time, so the welcome is skipped.
	    return false;
	    }
	}
    }
