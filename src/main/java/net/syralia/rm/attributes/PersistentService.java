/*
 * Stores services as single-valued records whose ID is the lower-cased service name. SERVICE_NAME
 * keeps the original spelling, alongside host name, IP address, replication target, restricted
 * indicator and registration flag. Removal and lookup lower-case their argument, and the getter
 * methods read single attributes out of a record the caller has already fetched. REPLTARGET is
 * also the value PersistentAccounts publishes as repl_value, so changing that constant changes
 * accounts replication settings too.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.attributes.CustomSingle;

public class PersistentService extends CustomSingle {
	
	public static final String ENT_TYPE = "rm_service";
	public static final String ENT_NAME = "RelMgr";
	
	public static final String SERVICE_NAME = "s_name";
	public static final String HOSTNAME = "s_hn";
	public static final String IPADDRESS = "s_ipa";
	public static final String REPLTARGET = "s_rt";
	public static final String REST_SERV_IND = "s_rsi";
	public static final String REG_REQUIRED = "s_rr";

	public PersistentService() {
		super(ENT_TYPE, ENT_NAME, PersistenceManager.APP_NAME);
		addAttributeName(SERVICE_NAME);
		addAttributeName(HOSTNAME);
		addAttributeName(IPADDRESS);
		addAttributeName(REPLTARGET);
		addAttributeName(REST_SERV_IND);
		addAttributeName(REG_REQUIRED);
		// Must be replicated
		// no target to replicate to
		// Must not be viewed or modified in readable form
		// not applicable
		// Other global properties
		// not applicable
	}
	
	public void setServiceInfo(ServiceInfo info) throws CustomAttributesException {
		setAttributes(initInfo(info));
	}
	
	public void removeServiceInfo(String serviceName) throws CustomAttributesException {
		// A null service name throws NullPointerException from toLowerCase.
		removeAttributes(serviceName.toLowerCase());
	}
	
	/**
	 * Each getter reads one attribute from a record, such as one returned by getServiceAttributes,
	 * and accepts any AssignedAttribute.
	 */
	public String getHostName(AssignedAttribute aa) {
		return aa.getAttribute(HOSTNAME);
	}

	public String getIPAddress(AssignedAttribute aa) {
		return aa.getAttribute(IPADDRESS);
	}

	public String getRestInd(AssignedAttribute aa) {
		return aa.getAttribute(REST_SERV_IND);
	}

	public String getReplTarget(AssignedAttribute aa) {
		return aa.getAttribute(REPLTARGET);
	}

	public String getRegRequired(AssignedAttribute aa) {
		return aa.getAttribute(REG_REQUIRED);
	}

	public List getServiceAttributes(String serviceName) throws CustomAttributesException {
		return getAttributes(serviceName.toLowerCase());
	}

	/**
	 * Queries REST_SERV_IND for the literal "no"; getRestrictedServiceNames does the same with
	 * "yes".
	 */
	public List getUnrestrictedServiceNames() throws CustomAttributesException {
		return createNamesList(getAttributes(REST_SERV_IND, 
				"no"));
	}

	public List getRestrictedServiceNames() throws CustomAttributesException {
		return createNamesList(getAttributes(REST_SERV_IND, 
				"yes"));
	}

	public List getAllServiceNames() throws CustomAttributesException {
		return createNamesList(getAttributes());
	}

	/**
	 * Returns SERVICE_NAME values in record order and skips records without one, so names come
	 * back in their stored spelling, for example "Mail" for record ID "mail".
	 */
	public List createNamesList(List attrs) throws CustomAttributesException {
		List names = new ArrayList();
		Iterator iter = attrs.iterator();
		while (iter.hasNext()) {
			AssignedAttribute attr = (AssignedAttribute)iter.next();
			String name = attr.getAttribute(SERVICE_NAME);	
			if (name != null) {
				names.add(name);
			}
		}
		return names;
	}
	
	private AssignedAttribute initInfo(ServiceInfo info) {
		// removeServiceInfo and getServiceAttributes lower-case their argument, and they rely on
		// this lower-cased ID to match any casing.
		AssignedAttribute aa = new AssignedAttribute(info.getName().toLowerCase());
		aa.addAttribute(SERVICE_NAME, info.getName());
		aa.addAttribute(HOSTNAME, info.getHostName());
		aa.addAttribute(IPADDRESS, info.getIPAddress());
		aa.addAttribute(REPLTARGET, info.getReplTarget());
		aa.addAttribute(REST_SERV_IND, info.getRestMessage());
		aa.addAttribute(REG_REQUIRED, info.getRegistrationRequired());
		return aa;
	}

}
