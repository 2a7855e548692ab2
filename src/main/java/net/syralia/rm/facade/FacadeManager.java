/*
 * Creates one shared set of relationship managers on first use: device, service, offering,
 * message, accounts and provisioner. It also holds an installer hook. The constructor wires
 * listeners so that removing a service or an offering, or changing a device's offering, reaches
 * the managers that depend on it.
 */
package net.syralia.rm.facade;

public class FacadeManager
{
	private static FacadeManager instance;
	private InstallerHook installerHook;
	private RelationshipManagerDevice device;
	private RelationshipManagerService service;
	private RelationshipManagerOffering offering;
	private RelationshipManagerMessage message;
	private RelationshipManagerAccounts accounts;
	private RelationshipManagerProvisioner provisioner;

	/**
	 * Builds the single instance on the first call, then returns that same one each time.
	 */
	protected static FacadeManager getInstance()
	{
		if(instance == null)
			instance = new FacadeManager();
		
		return instance;
	}

	private FacadeManager()
	{
		// Passing null installs the no-op hook, so getInstallerHook never returns null.
		setInstallerHook(null);
		
		device = new RelationshipManagerDevice();
		message = new RelationshipManagerMessage();
		offering = new RelationshipManagerOffering();
		service = new RelationshipManagerService();
		accounts = new RelationshipManagerAccounts();
		provisioner = new RelationshipManagerProvisioner();
		
		// Link up the removal/change listeners between the managers:
		service.addServiceRemovedListener(accounts);
		// Chain: a service removal reaches accounts and offerings. An offering removal reaches
		// accounts and devices. A device's offering change reaches accounts.
		service.addServiceRemovedListener(offering);
		offering.addOfferingRemovedListener(accounts);
		offering.addOfferingRemovedListener(device);
		device.addOfferingChangedListener(accounts);
	}
	
	public void setInstallerHook(InstallerHook i)
	{
		// A null argument is replaced with an empty hook, so callers can invoke install() without
		// a null check.
		installerHook = i;
		if(installerHook == null)
		{
			installerHook = new InstallerHook()
			{
				public void install()
				{
					// intentionally empty
				}
			};
		}
	}
	
	public InstallerHook getInstallerHook()
	{
		return installerHook;
	}
	
	public RelationshipManagerDevice getDevice()
	{
		return device;
	}
	
	public RelationshipManagerService getService()
	{
		return service;
	}
	
	public RelationshipManagerOffering getOffering()
	{
		return offering;
	}
	
	public RelationshipManagerMessage getMessage()
	{
		return message;
	}
	
	public RelationshipManagerAccounts getAccounts()
	{
		return accounts;
	}
	
	public  RelationshipManagerProvisioner getProvisioner()
	{
		return provisioner;
	}
}
