/*
 * Stores one single-valued record per device, keyed by device ID, holding the welcome-display
 * value and the offering name. initInfo builds the record for writes, and lookups return raw
 * records. The list methods reduce records to their IDs, so callers can find, for example, every
 * device on a given offering.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.attributes.CustomSingle;

public class PersistentDevice extends CustomSingle {
	
	public static final String ENT_TYPE = "rm_device";
	public static final String ENT_NAME = "RelMgr";

	public static final String OFFERING_NAME = "d_on";
	public static final String WELCOME_DISP = "d_wd";

	public PersistentDevice() {
		super(ENT_TYPE, ENT_NAME, PersistenceManager.APP_NAME);
		// WELCOME_DISP and OFFERING_NAME are the only attributes registered, and they match what
		// initInfo writes.
		addAttributeName(WELCOME_DISP);
		addAttributeName(OFFERING_NAME);
		// Must be replicated
		// no target to replicate to
		// Must not be viewed or modified in readable form
		// not applicable
		// Other global properties
		// not applicable
	}
	
	public void setDeviceInfo(DeviceInfo info) throws CustomAttributesException {
		setAttributes(initInfo(info));
	}
	
	public void remove(String deviceID) throws CustomAttributesException {
		removeAttributes(deviceID);
	}

	public List getDeviceAttributes(String deviceID) throws CustomAttributesException {
		return getAttributes(deviceID);
	}

	/**
	 * Uses the no-argument getAttributes to read every device record.
	 */
	public List getAllDeviceIDs() throws CustomAttributesException {
		return createDevicesList(getAttributes());
	}

	/**
	 * Returns the IDs of devices whose OFFERING_NAME equals offeringName exactly.
	 */
	public List getDevicesWithOffering(String offeringName) throws CustomAttributesException {
		return createDevicesList(getAttributes(OFFERING_NAME, offeringName));
	}

	/**
	 * Collects record IDs in the order returned and drops records whose ID is null. An empty input
	 * gives an empty list.
	 */
	public List createDevicesList(List dAttrs) throws CustomAttributesException {
		List ids = new ArrayList();
		Iterator iter = dAttrs.iterator();
		while (iter.hasNext()) {
			AssignedAttribute attr = (AssignedAttribute)iter.next();
			String deviceID = attr.getID();	
			if (deviceID != null) {
				ids.add(deviceID);
			}
		}
		return ids;
	}
	
	private AssignedAttribute initInfo(DeviceInfo info) {
		AssignedAttribute aa = new AssignedAttribute(info.getDeviceID());
		aa.addAttribute(WELCOME_DISP, info.getWelcomeDisplayed());
		aa.addAttribute(OFFERING_NAME, info.getOfferingName());
		return aa;
	}

}
