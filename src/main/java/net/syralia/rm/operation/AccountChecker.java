/*
 * State that looks up the accounts tied to the session's device identifier, then lets other code
 * turn a chosen account into redirect URLs through Destination. process must run before the
 * account getters, since they read the list it stores.
 */
package net.syralia.rm.operation;

import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

public class AccountChecker extends AbstractState
    {
    private List accounts;
    
    public AccountChecker(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	// A failed lookup is logged and gives an empty list, so later states see zero accounts rather
	// than an exception.
	accounts = getAccounts(s.getDeviceIdentifier());
	machine.setState(trans.next(this));
	return true;
	}

    public int getNumberOfAccounts()
	{
	return accounts.size();
	}

    // an index past the end falls back to the first account.

    public DeviceAccount getAccount(int index)
	{
	if(index > accounts.size() - 1)
	    return (DeviceAccount) accounts.get(0);

	return (DeviceAccount) accounts.get(index);
	}
    
    public List createDestinationsFor(int index)
	{
	return createDestinations(getAccount(index));
	}
    
    public List createDestinations(DeviceAccount da)
	{
	// Holds up to two URLs, one for the service's host name and one for its IP address.
	List list = Destination.create(da.getService(), da.getName());

	if(list.size() == 0)
	    machine.log("No destinations for account:" + da.getName());

	return list;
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
