/*
 * Holds the application name that every entity constructor passes to its superclass, and installs
 * the six entity definitions in a fixed order. An exception from one install skips every later
 * one.
 */
package net.syralia.rm.attributes;

public class PersistenceManager  {
	
	public static final String APP_NAME = "RelationshipManager";
	
	/**
	 * Installs all six entity definitions.
	 */
	public static void initialize() throws Exception {
		new PersistentService().install();
		new PersistentAccounts().install();
		new PersistentMessages().install();
		new PersistentDevice().install();
		new PersistentOffering().install();
		new PersistentOfferingServices().install();
	}

}
