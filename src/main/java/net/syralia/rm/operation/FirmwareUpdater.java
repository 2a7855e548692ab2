/*
 * State that shows a fixed updating message and starts the firmware update through the loader kept
 * in the session property "firmware_loader".
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.FirmwareLoader;

/**
 * This state updates the firmware
 *
 */
public class FirmwareUpdater extends AbstractState
    {
    public FirmwareUpdater(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	machine.display("Updating device");
	getFirmwareLoader(s).updateFirmware();
	machine.setState(trans.next(this));
	// Returns false, leaving the outcome to the waiter states' listeners.
	return false;
	}

    // get the firmware loader.

    private FirmwareLoader getFirmwareLoader(Session s)
	{
	return (FirmwareLoader) s.getProperty("firmware_loader");
	}
    }
