package net.syralia.rm.attributes;

import net.syralia.dp.attributes.CustomMulti;
import net.syralia.dp.attributes.CustomSingle;

public class PersistenceManager  {
	
	public static final String APP_NAME = "RelationshipManager";
	
	/**
	 * Installs all six entity definitions. Each is cast to the base class it extends, CustomSingle
	 * or CustomMulti.
	 */
	public static void initialize() throws Exception {
		((CustomSingle) new PersistentService()).install();
		((CustomMulti) new PersistentAccounts()).install();
		((CustomSingle) new PersistentMessages()).install();
		((CustomSingle) new PersistentDevice()).install();
		((CustomSingle) new PersistentOffering()).install();
		((CustomMulti) new PersistentOfferingServices()).install();
	}

}
