package net.syralia.rm.operation;

/**
 * This state disconnects the device.
 *
 */
public class DeviceDisconnector extends AbstractState
    {
    public DeviceDisconnector(StateMachine sm)
	{
	super(sm);
	}

    /**
     * Resets the connection, then moves on to the next state.
     */
    public boolean process()
	{
	// reset the connection
	machine.getSession().resetConnection();
	machine.setState(trans.next(this));
	return true;
	}
    }
