/*
 * Reads and writes the list of service names attached to an offering by delegating to one
 * PersistentOfferingServices instance created with the manager. Reads flatten the SERVICE_NAME
 * values of every stored record for an offering into one OfferingServicesInfo. add and save write
 * through setServicesInfo, update and replace use their matching helper calls, and remove drops
 * the records for a name.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

public class OfferingServicesManager {

	private PersistentOfferingServices helper;

	public OfferingServicesManager() {
		helper = new PersistentOfferingServices();
	}
	
	/**
	 * Returns an info with an empty list when the helper returns null. For two records holding "a"
	 * and "b", the list is [a, b] in record order.
	 */
	public OfferingServicesInfo getOfferingServicesInfo(String name) throws CustomAttributesException {
		List names = new ArrayList();
		List attrs = helper.getOfferingServicesAttributes(name);
		if (attrs != null) {
			Iterator iter = attrs.iterator();
			while (iter.hasNext()) {
				AssignedAttribute aa = (AssignedAttribute)iter.next();
				Iterator iter2 = getServiceAttrs(aa).iterator();
				while (iter2.hasNext()) {
					names.add(iter2.next());
				}
			}
		}
		return new OfferingServicesInfo(name, names);
	}

	public void replace(OfferingServicesInfo info) throws CustomAttributesException {
		helper.replaceServicesInfo(info);
	}

	public void update(OfferingServicesInfo info) throws CustomAttributesException {
		helper.updateServicesInfo(info);
	}

	private List getServiceAttrs(AssignedAttribute aa) {
		return aa.getAttributeValues(PersistentOfferingServices.SERVICE_NAME);
	}

	public void add(OfferingServicesInfo info) throws CustomAttributesException {
		save(info);
	}

	public void remove(String name) throws CustomAttributesException {
		helper.removeServicesInfo(name);
	}

	public void save(OfferingServicesInfo info) throws CustomAttributesException {
		helper.setServicesInfo(info);
	}
	
	private List sorted(List list) {
		Collections.sort(list, new StringComparator());
		return list;
	}
	
	public class StringComparator implements Comparator {
		public int compare(Object obj1, Object obj2) {
			return ((String)obj1).compareTo((String)obj2);
		}
	}

}
