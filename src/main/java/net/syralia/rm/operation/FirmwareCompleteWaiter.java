package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.DownloadListener;
import net.syralia.fw.application.FirmwareLoader;

/**
 * This state waits for an update to be done.
 *
 */
public class FirmwareCompleteWaiter extends AbstractState
    {
    private boolean complete;
    private boolean aborted;
    
    public FirmwareCompleteWaiter(StateMachine sm)
	{
	super(sm);

	// be prepped to get the listener.
	FirmwareLoader fwl = getFirmwareLoader(sm.getSession());
	// Registration happens at construction. Without a loader on the session, no callback arrives.
	if(fwl != null)
	    fwl.addListener(new FirmwareListener());
	}

    public boolean process()
	{
	machine.setState(trans.next(this));
	// This stays false until the update completes or aborts; either runs the next state.
	return complete || aborted;
	}

    public boolean updateComplete()
	{
	return complete;
	}

    public boolean updateAborted()
	{
	return aborted;
	}

    // get the firmware loader.

    private FirmwareLoader getFirmwareLoader(Session s)
	{
	return (FirmwareLoader) s.getProperty("firmware_loader");
	}

    public class FirmwareListener implements DownloadListener
	{
	public void complete(Session s)
	    {
	    // The flag is set before machine.process, so the next transition sees it. The listener is
	    // not removed here.
	    complete = true;
	    machine.process();
	    }

	public void aborted(Session s)
	    {
	    aborted = true;
	    machine.process();
	    }
	}
    }
