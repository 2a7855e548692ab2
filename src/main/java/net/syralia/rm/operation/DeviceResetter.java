package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.FirmwareLoader;

/**
 * This resets the device.
 *
 */
public class DeviceResetter extends AbstractState
    {
    public DeviceResetter(StateMachine sm)
	{
	super(sm);
	}

    public boolean process()
	{
	Session s = machine.getSession();
	// A loader must already be stored on the session under firmware_loader.
	getFirmwareLoader(s).resetDevice();
	machine.setState(trans.next(this));
	return true;
	}

    // this tells us if we disconnect right after we reset.
    
    public boolean willDisconnectOnReset()
	{
	// Asks the same session loader that resetDevice uses.
	Session s = machine.getSession();
	return getFirmwareLoader(s).willDisconnect();
	}
    
    // get the firmware loader.

    private FirmwareLoader getFirmwareLoader(Session s)
	{
	return (FirmwareLoader) s.getProperty("firmware_loader");
	}
    }
