package net.syralia.rm.install;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.rm.application.Constants;
import net.syralia.rm.attributes.PersistenceManager;
import net.syralia.rm.facade.RelationshipManager;

/**
 * This class installs the attributes specific to RM.
 * The install is conditional. If the account entity
 * is not defined yet then the install is made.
 *
 */
public class RelationshipModuleInstaller implements Installer
    {
    /**
     * The constants come from an empty inner class, so every replicated attribute list is the one
     * declared on Constants.
     */
    private Constants rmc = new PrivateConstants();
    
    public void install()
	{
	// The account entity doubles as the install marker: once it is defined, later calls do
	// nothing. A failed check counts as not installed.
	if(!installed())
	    {
	    AttributeManager am = getAM();

	    try
		{
		//
		// initialize the persistence manager.
		//
		PersistenceManager.initialize();

		// now set up all the replicated attributes
		am.setCoreTableReplication(getAccountEntity(), "ac_serv", "id",
						"net.syralia.dp.apisrvint.ManagedDevice", "ID", 
						rmc.replicatedMDAttributes);
		// Only the managed device replication is tied to the account entity and key columns. The
		// other three are keyed by name alone.
		am.setCoreTableReplication(null, null, null, "net.syralia.dp.apisrvint.DeviceType",
					    "name", rmc.replicatedDTAttributes);
		am.setCoreTableReplication(null, null, null, "net.syralia.dp.apisrvint.Application",
					    "name", rmc.replicatedAPAttributes);
		am.setCoreTableReplication(null, null, null, "net.syralia.dp.apisrvint.DeviceArchitecture",
					    "name", rmc.replicatedDAAttributes);

		// The hook runs only after replication is set up. Its failure aborts the install in the
		// same way.
		installerHookAction();
		}
	    catch(Exception e)
		{
		e.printStackTrace();
		// Any failure is rethrown unchecked, so the caller cannot carry on as if installed.
		throw new RuntimeException("Exception installing custom Relationship Manager attributes. " 
				    + e.toString() + " " + e.getMessage());
		}
	    }
	}

    private boolean installed()
	{
	try
	    {
	    AttributeManager am = getAM();
	    return am.definedEntity(getAccountEntity());
	    }
	catch(AttributeException e)
	    {
	    }

	return false;
	}
    
    // call the installer hook for our extension. It
    // is used to call a custom installer for our application.

    private void installerHookAction() throws Exception
	{
	RelationshipManager rm = new RelationshipManager();
	rm.getInstallerHook().install();
	}

    // This is the Entity for the accounts.
    
    private ISMEntity getAccountEntity()
	{
	// A new entity is built on each call. Install and the check must use the same three names, or
	// the marker is never found.
	return new ISMEntity("rm_accounts", "RelMgr", "RelationshipManager");
	}

    private AttributeManager getAM()
	{
	return ServerInfo.getInstance().getAttributeManager();
	}

    class PrivateConstants implements Constants
	{
	}
    }
