/*
 * Keeps an offering name with a list of service names; a name is not added again if it matches an
 * existing one, ignoring case. The list is held as passed in, and getServiceNames sorts it in
 * place before returning it.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * An offering name with its service names.
 */
public class OfferingServicesInfo {
    
    private String name;
    /**
     * Not copied from the constructor or from setServiceList, and getServiceNames returns this
     * same list.
     */
    private List   services;

    public OfferingServicesInfo(String offeringName) {
	this(offeringName, new ArrayList());
    }
    public OfferingServicesInfo(String offeringName, List services) {
	this.name = offeringName;
	this.services = services;
    }

    public String getName() {
	return this.name;
    }
    /**
     * The duplicate check ignores case: with ["mail"], adding "MAIL" changes nothing.
     */
    public void addServiceName(String servName) {
	if (! contains(servName)) {
	    services.add(servName);
	}
    }
    /**
     * List.remove uses equals, so unlike contains this is case-sensitive and removes only the
     * first match: removing "MAIL" from ["mail"] leaves the list unchanged.
     */
    public void removeServiceName(String servName) {
	services.remove(servName);
    }
    /**
     * Replaces the list with no duplicate check.
     */
    public void setServiceList(List services) {
	this.services = services;
    }
    public void addServiceList(List services) {
	Iterator iter = services.iterator();
	while(iter.hasNext()) {
	    addServiceName((String)iter.next());
	}
    }
    public List getServiceNames() {
	return sorted(services);
    }

    public boolean contains(String serviceName) {
	Iterator iter = services.iterator();
	while(iter.hasNext()) {
	    String serv = (String)iter.next();
	    if (serv.equalsIgnoreCase(serviceName)) {
		return true;
	    }
	}
	return false;
    }

    public String toString() {
	StringBuffer buf = new StringBuffer("Offering name: ").append(name).append("\n");
	buf.append("  services:  ").append(services).append("\n");
	return buf.toString();
    }

    private List sorted(List strs) {
        Comparator c = new StringComparator();
        Collections.sort(strs,c);
        return strs;
    }

    public class StringComparator implements Comparator {
        /**
         * Same ordering as String.compareTo, so it is case-sensitive.
         */
        public int compare(Object o1, Object o2) {
            return ((String)o1).compareTo((String)o2);
        }
    }

}
