/*
 * Stores which services belong to an offering as attribute records of the rm_services entity,
 * through the CustomMulti base class. Each record's ID is the offering name, and its os_sn
 * attribute holds a service name. setServicesInfo and updateServicesInfo write one record per
 * service, while replaceServicesInfo writes a single record holding all of them. Reading returns
 * one OfferingServicesInfo per record, and getServices folds the records of one offering into a
 * single object.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.attributes.CustomMulti;

public class OfferingServices extends CustomMulti {

    public static final String ENT_TYPE = "rm_services";
    public static final String ENT_NAME = "RelMgr";
    public static final String SERVICE_NAME = "os_sn";

    public OfferingServices() {
	// Registers the entity and its single os_sn attribute name before any read or write is made
	// through the base class.
	super(ENT_TYPE, ENT_NAME, PersistenceManager.APP_NAME);
	addAttributeName(SERVICE_NAME);
    }

    public void setServicesInfo(OfferingServicesInfo servInfo) throws CustomAttributesException {
	// getServiceNames sorts the held list in place, so records are written in alphabetical order
	// and the caller's list is left sorted.
	Iterator iter = servInfo.getServiceNames().iterator();
	AssignedAttribute attr;
	while (iter.hasNext()) {
	    attr = new AssignedAttribute(servInfo.getName());
	    attr.addAttribute(SERVICE_NAME, (String)iter.next());
	    setAttributes(attr);
	}
    }
    public void updateServicesInfo(OfferingServicesInfo servInfo) throws CustomAttributesException {
	Iterator iter = servInfo.getServiceNames().iterator();
	AssignedAttribute attr;
	while (iter.hasNext()) {
	    attr = new AssignedAttribute(servInfo.getName());
	    attr.addAttribute(SERVICE_NAME, (String)iter.next());
	    // Called once per service, each time with the offering name as the match value.
	    updateAttributes(SERVICE_NAME, servInfo.getName(), attr);
	}
    }
    public void replaceServicesInfo(OfferingServicesInfo servInfo) throws CustomAttributesException {
	AssignedAttribute attr = new AssignedAttribute(servInfo.getName());
	Iterator iter = servInfo.getServiceNames().iterator();
	String serviceName;
	while (iter.hasNext()) {
	    serviceName = (String)iter.next();
	    // Unlike the per-service loops above, every name goes into this one record, and a single
	    // replace call then covers the whole set.
	    attr.addAttribute(SERVICE_NAME, serviceName);
	}
	replaceAttributes(SERVICE_NAME, attr);
    }
    public void removeServicesInfo(String offeringName) throws CustomAttributesException {
	removeAttributes(offeringName);
    }
    public void removeServicesInfo(OfferingServicesInfo servInfo, String serviceName) throws CustomAttributesException {
	// Passes the service name, the literal "id" and the offering name to the base class, which
	// decides which records go.
	removeAttributes(serviceName, "id", servInfo.getName());
    }

    public List getOfferingServices(String offeringName) throws CustomAttributesException {
	List infos = new ArrayList();
	Iterator iter = getAttributes(offeringName).iterator();
	OfferingServicesInfo info;
	AssignedAttribute attr;
	while (iter.hasNext()) {
	    attr = (AssignedAttribute)iter.next();
	    // One entry per record, holding the single value getAttribute returns for os_sn, so an
	    // offering stored as three records yields three entries.
	    info = new OfferingServicesInfo(attr.getID());
	    info.addServiceName(attr.getAttribute(SERVICE_NAME));
	    infos.add(info);
	}
	return infos;
    }
    /**
     * Returns the first entry whose ID equals the offering name ignoring case, holding the
     * services of every matching record. Returns null when none matches.
     */
    public OfferingServicesInfo getServices(String offeringName) throws CustomAttributesException {
	Iterator iter = getOfferingServices(offeringName).iterator();
	OfferingServicesInfo info;
	OfferingServicesInfo found = null;
	while (iter.hasNext()) {
	    info = (OfferingServicesInfo)iter.next();
	    // Case-insensitive match on the record ID. For example, records "Gold"/mail and "gold"/web
	    // both match a query for "GOLD"; the result keeps the name "Gold" with services [mail,
	    // web], and addServiceList drops any name already present, ignoring case.
	    if (offeringName.equalsIgnoreCase(info.getName())) {
		if (found == null) {
		    found = info;
		} else {
		    found.addServiceList(info.getServiceNames());
		}
	    }
	}
	return found;
    }
}
