/*
 * Stores offerings as single-valued records whose ID is the lower-cased offering name, while
 * OFFERING_NAME keeps the original spelling. Removal and lookup lower-case their argument, so they
 * match regardless of case. The name-list methods return the stored spelling. The restricted
 * indicator is queried with the literal strings "yes" and "no" to split offerings into two lists.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.attributes.CustomSingle;

public class PersistentOffering extends CustomSingle {
	
	public static final String ENT_TYPE = "rm_offering";
	public static final String ENT_NAME = "RelMgr";

	public static final String OFFERING_NAME = "o_name";
	public static final String FIRST_TIME_MSG = "o_ftm";
	public static final String UNREG_DEV_MSG = "o_udm";
	public static final String REST_OFFER_IND = "o_ro";
	public static final String REPL_OFFERING = "o_ron";

	public PersistentOffering() {
		super(ENT_TYPE, ENT_NAME, PersistenceManager.APP_NAME);
		addAttributeName(OFFERING_NAME);
		addAttributeName(FIRST_TIME_MSG);
		addAttributeName(UNREG_DEV_MSG);
		addAttributeName(REST_OFFER_IND);
		addAttributeName(REPL_OFFERING);
		// Must be replicated
		// no target to replicate to
		// Must not be viewed or modified in readable form
		// not applicable
		// Other global properties
		// not applicable
	}

	public void setOfferingInfo(OfferingInfo info) throws CustomAttributesException {
		setAttributes(initInfo(info));
	}

	public void removeOfferingInfo(String name) throws CustomAttributesException {
		// Calls toLowerCase on the argument, so a null name throws NullPointerException before any
		// store call.
		removeAttributes(name.toLowerCase());
	}

	public List getOfferingAttributes(String name) throws CustomAttributesException {
		return getAttributes(name.toLowerCase());
	}

	public List getUnrestrictedOfferingNames() throws CustomAttributesException {
		return createNamesList(getAttributes(REST_OFFER_IND, 
				"no"));
	}

	public List getRestrictedOfferingNames() throws CustomAttributesException {
		return createNamesList(getAttributes(REST_OFFER_IND, 
				"yes"));
	}

	public List getAllOfferingNames() throws CustomAttributesException {
		return createNamesList(getAttributes());
	}

	/**
	 * Returns OFFERING_NAME values rather than record IDs and skips records without one. For
	 * example, a record with ID "promo" and name "Promo" contributes "Promo".
	 */
	public List createNamesList(List sAttrs) throws CustomAttributesException {
		List names = new ArrayList();
		Iterator iter = sAttrs.iterator();
		while (iter.hasNext()) {
			AssignedAttribute attr = (AssignedAttribute)iter.next();
			String name = attr.getAttribute(OFFERING_NAME);	
			if (name != null) {
				names.add(name);
			}
		}
		return names;
	}

	private AssignedAttribute initInfo(OfferingInfo info) {
		// Lower-casing here is what lets removeOfferingInfo and getOfferingAttributes find the
		// record from any casing of the name. REST_OFFER_IND is filled from getRestrictedMessage,
		// and the two list methods query it for exactly "yes" and "no".
		AssignedAttribute aa = new AssignedAttribute(info.getName().toLowerCase());
		aa.addAttribute(OFFERING_NAME, info.getName());
		aa.addAttribute(FIRST_TIME_MSG, info.getFirstTimeMessage());
		aa.addAttribute(UNREG_DEV_MSG, info.getUnregDeviceMessage());
		aa.addAttribute(REST_OFFER_IND, info.getRestrictedMessage());
		aa.addAttribute(REPL_OFFERING, info.getReplacementOffering());
		return aa;
	}

}
