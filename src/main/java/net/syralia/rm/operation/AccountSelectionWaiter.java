package net.syralia.rm.operation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.dp.ddi.DDIMenu;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

/**
 * State that shows a menu of the device's accounts and waits for a MenuSelectionListener to report
 * a choice.
 */
public class AccountSelectionWaiter extends AbstractState
    {
    private List destinations;
    private boolean selected;
    private List accounts;
    
    public AccountSelectionWaiter(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	// The accounts field works as a once-only flag: the menu is sent on the first pass only, even
	// when the list is empty.
	if(accounts == null)
	    {
	    // get the accounts and kick off the menu
	    accounts = getAccounts(s.getDeviceIdentifier());
	    sendMenu();
	    }
	machine.setState(trans.next(this));
	// This stays false until selectionReceived has run.
	return selected;
	}

    // have we gotten the selection.

    public boolean selected()
	{
	return selected;
	}

    // what are the destinations.

    public List getDestinations()
	{
	return destinations;
	}

    /**
     * Both fields are set before machine.process, so the next transition sees the choice.
     */
    public void selectionReceived(List dest)
	{
	destinations = dest;
	selected = true;
	machine.process();
	}

    // send a menu of the accounts.

    private void sendMenu()
	{
	Displayer d = machine.getDisplayer();
	DDIMenu menu = d.createMenu();
	DeviceAccount da;
	Iterator iter = accounts.iterator();
	
	while(iter.hasNext())
	    {
	    da = (DeviceAccount) iter.next();
	    menu.addItem(da.getName(), new MenuSelectionListener(this, da));
	    }
	
	try
	    {
	    // A display failure is logged and the device disconnected, since no selection can come.
	    menu.display();
	    }
	catch(Exception e)
	    {
	    machine.log(e.getMessage());
	    machine.getSession().resetConnection();
	    }
	}

    // get the account(s) for this did.

    private List getAccounts(String did)
	{
	try
	    {
	    return getRM().getAccounts(new DeviceIdentifier(did));
	    }
	catch(Exception e)
	    {
	    machine.log(e.getMessage());
	    return new ArrayList();
	    }
	}

    // get the rm

    private RelationshipManager getRM()
	{
	return new RelationshipManager();
	}
    }
