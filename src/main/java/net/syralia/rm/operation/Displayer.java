/*
 * Wraps the device's DeviceDI to show messages or create menus; display passes any device
 * exception to its caller.
 */
package net.syralia.rm.operation;

import net.syralia.dp.ddi.DDIMenu;
import net.syralia.dp.ddi.DeviceDI;

/**
 * This class displays to the screen.
 *
 */
public class Displayer
    {
    private DeviceDI ddi;
    
    public Displayer(DeviceDI ui)
	{
	ddi = ui;
	}
    
    public void display(String msg) throws Exception
	{
	ddi.displayMessage(msg);
	}

    public DDIMenu createMenu()
	{
	return ddi.createMenu();
	}
    }
