/*
 * State that does no work and passes straight to the next state.
 */
package net.syralia.rm.operation;

public class ConnectionWaiter extends AbstractState
    {
    public ConnectionWaiter(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	machine.setState(trans.next(this));
	return true;
	}
    }
