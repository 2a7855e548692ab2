package net.syralia.rm.operation;

/** 
 * This class represents the disconnected state.
 *
 */
public class Disconnected extends AbstractState
    {
    public Disconnected(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	machine.setState(trans.next(this));
	// Hands off to the next state but reports false.
	return false;
	}
    }
