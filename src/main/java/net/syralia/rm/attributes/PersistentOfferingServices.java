/*
 * Stores the service names of each offering as multi-valued records identified by the offering
 * name, used as given without case folding. The three write paths differ in shape. setServicesInfo
 * stores one record per service name, updateServicesInfo stores one record carrying every name,
 * and replaceServicesInfo passes a list of per-name records to replaceAttributes. Reads return the
 * raw records, which OfferingServicesManager flattens back into names.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.attributes.CustomMulti;

public class PersistentOfferingServices extends CustomMulti  {
	
	public static final String ENT_TYPE = "rm_services";
	public static final String ENT_NAME = "RelMgr";
	
	public static final String SERVICE_NAME = "os_sn";
	
	
	public PersistentOfferingServices() {
		super(ENT_TYPE, ENT_NAME, PersistenceManager.APP_NAME);
		addAttributeName(SERVICE_NAME);
		// Must be replicated
		// no target to replicate to
		// Must not be viewed or modified in readable form
		// not applicable
		// Other global properties
		// not applicable
	}
	
	/**
	 * Each name is written by its own setAttributes call, so an empty name list writes nothing.
	 */
	public void setServicesInfo(OfferingServicesInfo info) throws CustomAttributesException {
		String oName = info.getName();
		Iterator iter = info.getServiceNames().iterator();
		while (iter.hasNext()) {
			AssignedAttribute aa = new AssignedAttribute(oName);
			aa.addAttribute(SERVICE_NAME, (String)iter.next());
			setAttributes(aa);
		}
	}
	
	public void updateServicesInfo(OfferingServicesInfo info) throws CustomAttributesException {
		String oName = info.getName();
		AssignedAttribute aa = new AssignedAttribute(oName);
		Iterator iter = info.getServiceNames().iterator();
		while (iter.hasNext()) {
			aa.addAttribute(SERVICE_NAME, (String)iter.next());
		}
		// Matches on "id" against the offering name. The record holds one SERVICE_NAME value per
		// name, in list order.
		updateAttributes("id", oName, aa);
	}

	public void replaceServicesInfo(OfferingServicesInfo info) throws CustomAttributesException {
		List attrs = new ArrayList();
		String oName = info.getName();
		Iterator iter = info.getServiceNames().iterator();
		while (iter.hasNext()) {
			AssignedAttribute aa = new AssignedAttribute(oName);
			aa.addAttribute(SERVICE_NAME, (String)iter.next());
			attrs.add(aa);
		}
		replaceAttributes(oName, SERVICE_NAME, attrs);
	}

	public void removeServicesInfo(String name) throws CustomAttributesException {
		removeAttributes(name);
	}

	public List getOfferingServicesAttributes(String name) throws CustomAttributesException {
		return getAttributes(name);
	}

}
