package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.fw.application.FirmwareManager;
import net.syralia.fw.application.ImageUnavailableException;

/**
 * This state checks to see if we need a firmware
 * upgrade.
 *
 */
public class FirmwareChecker extends AbstractState
    {
    private boolean needsUpdate;
    private boolean noImage;
    
    public FirmwareChecker(StateMachine sm)
	{
	super(sm);
	}
    
    public boolean process()
	{
	// Cleared on each pass. With no FirmwareManager, no update is needed.
	needsUpdate = false;
	if(hasFirmwareManager())
	    needsUpdate = checkUpdate(machine.getSession());

	machine.setState(trans.next(this));
	return true;
	}

    // This tells us if this path requires an update or not.

    public boolean needsUpdate()
	{
	return needsUpdate;
	}

    // This tells us if the fw manager could not find an image.

    public boolean noImage()
	{
	return noImage;
	}
    
    // check the fw level

    private boolean checkUpdate(Session s)
	{
	// Cleared only on passes that find a FirmwareManager.
	noImage = false;
	try
	    {
	    // The extension is looked up again here, hence the null check.
	    FirmwareManager fwm = getFirmwareManager();
	    if(fwm != null)
		return fwm.needsUpdate(s);
	    }
	catch(ImageUnavailableException iue)
	    {
	    // A missing image is reported through noImage, and the update counts as not needed.
	    machine.log("No firmware image: " + iue);
	    noImage = true;
	    }
	
	return false;
	}

    // see if we have one installed.

    private boolean hasFirmwareManager()
	{
	return (getFirmwareManager() != null);
	}

    // get an instance of the fw manager.

    private FirmwareManager getFirmwareManager()
	{
	return (FirmwareManager) ServerInfo.getInstance().getExtension("FirmwareManager");
	}
    }
