/*
 * State that hands the destination list given at construction to the session's EDP connector for
 * redirection, then moves on.
 */
package net.syralia.rm.operation;

import java.util.List;

import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Session;

public class DeviceRedirector extends AbstractState
    {
    private List destinations;
    
    public DeviceRedirector(StateMachine sm, List dest)
	{
	super(sm);
	destinations = dest;
	}

    public boolean process()
	{
	Session s = machine.getSession();
	redirect(s);
	machine.setState(trans.next(this));
	return true;
	}

    // redirect the device.

    private void redirect(Session s)
	{
	// log since we disconnect here.
	s.logConnectionDone();
	// The list is passed on unchanged, in its given order.
	EDPConnector c = (EDPConnector) s.getConnector("EDPConnectionControl");
	c.redirect(destinations);
	}
    }
