/*
 * Reads and writes OfferingInfo objects through a PersistentOffering helper, and lists offering
 * names in sorted order. A read copies the first stored record's first-time message, unregistered
 * message, restriction indicator and replacement into a fresh OfferingInfo and marks it as
 * existing; with no record, the defaults are returned. Writes, removals and name queries all
 * delegate to the helper.
 */
package net.syralia.rm.attributes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

/**
 * Class for managing offering attributes
 */
public class OfferingManager {
    
    private PersistentOffering helper;

    public OfferingManager() {
	helper = new PersistentOffering();
    }

    public OfferingInfo getOfferingInfo(String offeringName) throws CustomAttributesException {
	List attrs = helper.getOfferingAttributes(offeringName);
	if (attrs != null) {
	    Iterator iter = attrs.iterator();
	    // Only the first record counts; later ones for the same name are ignored.
	    if (iter.hasNext()) {
		AssignedAttribute attr = (AssignedAttribute)iter.next();
		OfferingInfo offeringInfo = new OfferingInfo(offeringName);
		offeringInfo.setFirstTimeMessage(getFirstTimeMsg(attr));
		offeringInfo.setUnregDeviceMessage(getUnregDevMsg(attr));
		// The raw indicator goes into the restricted field, so isRestricted is true only if the
		// stored value is exactly "yes".
		offeringInfo.setRestrictedMessage(getRestInd(attr));
		offeringInfo.setReplacementOffering(getReplOffer(attr));
		offeringInfo.setExists(true);
		return offeringInfo;
	    }
	}
	// Default, unrestricted OfferingInfo with exists false, returned when the helper gives null or
	// an empty list.
	return new OfferingInfo(offeringName);
    }

    public void add(OfferingInfo offeringInfo) throws CustomAttributesException {
	save(offeringInfo);
    }

    public void remove(String offeringName) throws CustomAttributesException {
	helper.removeOfferingInfo(offeringName);
    }

    public void save(OfferingInfo offeringInfo) throws CustomAttributesException {
	helper.setOfferingInfo(offeringInfo);
    }

    private String getFirstTimeMsg(AssignedAttribute attr) {
	return attr.getAttribute(PersistentOffering.FIRST_TIME_MSG);
    }

    private String getUnregDevMsg(AssignedAttribute attr) {
	return attr.getAttribute(PersistentOffering.UNREG_DEV_MSG);
    }

    private String getRestInd(AssignedAttribute attr) {
	return attr.getAttribute(PersistentOffering.REST_OFFER_IND);
    }

    private String getReplOffer(AssignedAttribute attr) {
	return attr.getAttribute(PersistentOffering.REPL_OFFERING);
    }
    

    /**
     * Same effect as remove, since both call helper.removeOfferingInfo.
     */
    public void removeOfferingInfo(String offeringName) throws CustomAttributesException {
	helper.removeOfferingInfo(offeringName);
    }
    public List getRestrictedOfferingNames() throws CustomAttributesException {
	return sorted(helper.getRestrictedOfferingNames());
    }
    public List getUnrestrictedOfferingNames() throws CustomAttributesException {
	return sorted(helper.getUnrestrictedOfferingNames());
    }
    public List getAllOfferingNames() throws CustomAttributesException {
	return sorted(helper.getAllOfferingNames());
    }

    /**
     * Sorts the helper's list in place and returns it, case-sensitively: ["basic", "Gold",
     * "alpha"] becomes ["Gold", "alpha", "basic"] because upper-case letters sort before
     * lower-case ones.
     */
    private List sorted(List strs) {
        Collections.sort(strs, new StringComparator());
        return strs;
    }

    //-------------------------------------------------------------------------
    //|  String comparator
    //-------------------------------------------------------------------------
    public class StringComparator implements Comparator {
        /**
         * Casts both arguments, so each list must hold only Strings.
         */
        public int compare(Object o1, Object o2) {
            return ((String)o1).compareTo((String)o2);
        }
    }

}
