/*
 * State that greets a device on its first connection with the message for its device offering and
 * records that the welcome was shown.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.RelationshipManager;

public class FirstTimeConnected extends AbstractState
    {
    public FirstTimeConnected(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	machine.display(getFirstTimeMessage(s.getDeviceIdentifier()));
	// The flag is set after the message is shown; once it is set, FirstTimeConnectedChecker
	// reports false for this device.
	setFirstTimeConnectedFlag(s.getDeviceIdentifier());
	machine.setState(trans.next(this));
	return true;
	}

    private void setFirstTimeConnectedFlag(String did)
	{
	try
	    {
	    RelationshipManager rm = getRM();
	    rm.setWelcomeDisplayed(rm.getDID(did), true);
	    }
	catch(Exception e)
	    {
	    machine.log(e.getMessage());
	    }
	}

    // get a first time connected message.

    private String getFirstTimeMessage(String did)
	{
	try
	    {
	    RelationshipManager rm = getRM();
	    String on = rm.getDeviceOfferingName(rm.getDID(did));
	    return rm.getFirstTimeMessage(on);
	    }
	catch(Exception e)
	    {
	    machine.log(e.getMessage());
	    }
	
	// Any failure in the offering or message lookup is logged and this default greeting is shown.
	return "Welcome,..";
	}

    // get the rm

    private RelationshipManager getRM()
	{
	return new RelationshipManager();
	}
    }
