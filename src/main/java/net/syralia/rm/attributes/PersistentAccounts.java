/*
 * Maps AccountInfo objects to multi-valued attribute records and stores them through the inherited
 * CustomMulti operations. The constructor registers six attribute names and marks all of them for
 * replication. It also marks the service name as a replication target, obscures the password, and
 * sets global replication properties that point at the service entity. Writes go through translate
 * or an inline equivalent, reads return the raw attribute records, and removal is by record name.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.attributes.CustomMulti;

public class PersistentAccounts extends CustomMulti  {
	
	public static final String ENT_TYPE = "rm_accounts";
	public static final String ENT_NAME = "RelMgr";
	
	public static final String ACCOUNT_NAME = "ac_name";
	public static final String ACCOUNT_INFO = "ac_info";
	public static final String SERVICE_NAME = "ac_serv";
	public static final String USER_NAME = "ac_un";
	public static final String USER_PWD = "ac_upwd";
	
	public static final String DEVICE_ID = "ac_did";
	
	
	public PersistentAccounts() {
		super(ENT_TYPE, ENT_NAME, PersistenceManager.APP_NAME);
		addAttributeName(ACCOUNT_NAME);
		addAttributeName(ACCOUNT_INFO);
		addAttributeName(SERVICE_NAME);
		addAttributeName(USER_NAME);
		addAttributeName(USER_PWD);
		addAttributeName(DEVICE_ID);
		// Must be replicated
		addAttributeProperty(ACCOUNT_NAME, "replicate");
		addAttributeProperty(ACCOUNT_INFO, "replicate");
		addAttributeProperty(SERVICE_NAME, "replicate");
		addAttributeProperty(USER_NAME, "replicate");
		addAttributeProperty(USER_PWD, "replicate");
		addAttributeProperty(DEVICE_ID, "replicate");
		// Must be a valid replication target
		addAttributeProperty(SERVICE_NAME, "repl_target");
		// Must not be viewed or modified in readable form
		addAttributeProperty(USER_PWD, "obscure");
		// Other global properties
		setGlobalProperty("repl_entity", replEntity());
		// The three global properties link accounts to the service entity. With the current
		// constants, repl_entity is "RelMgr.rm_service", repl_value is the service entity's
		// REPLTARGET attribute name, and repl_key is "id".
		setGlobalProperty("repl_value", replValue());
		setGlobalProperty("repl_key", replKey());
	}
	
	private String replEntity() {
		return new StringBuffer().append(PersistentService.ENT_NAME).append(".").append(PersistentService.ENT_TYPE).toString();
	}
	
	private String replValue() {
		return PersistentService.REPLTARGET;
	}
	
	private String replKey() {
		return "id";
	}

	/**
	 * Writes one record per account, and each record is keyed by that account's own device ID
	 * rather than the AccountsInfo device.
	 */
	public void setAccountsInfo(AccountsInfo info) throws CustomAttributesException {
		String deviceID = info.getDevice();
		Iterator iter = info.getAccounts().iterator();
		while (iter.hasNext()) {
			AccountInfo account = (AccountInfo)iter.next();
			setAttributes(translate(account));
		}
	}

	/**
	 * Converts the identifier with toString, so an account with a null identifier throws
	 * NullPointerException.
	 */
	private String getDID(AccountInfo ai) {
		return ai.getDeviceIdentifier().toString();
	}
	
	/**
	 * Packs every account into one record keyed by the AccountsInfo device, so each attribute name
	 * collects one value per account in account order. With two accounts, ACCOUNT_NAME holds two
	 * values. The record is then passed to updateAttributes, matched on "id" and that device.
	 */
	public void updateAccountsInfo(AccountsInfo info) throws CustomAttributesException {
		String id = info.getDevice();
		AssignedAttribute aa = new AssignedAttribute(id);
		Iterator iter = info.getAccounts().iterator();
		AccountInfo ai = null;
		while (iter.hasNext()) {
			ai = (AccountInfo)iter.next();
			aa.addAttribute(PersistentAccounts.ACCOUNT_NAME, ai.getName());
			aa.addAttribute(PersistentAccounts.ACCOUNT_INFO, ai.getInfo());
			aa.addAttribute(PersistentAccounts.SERVICE_NAME, ai.getServiceName());
			aa.addAttribute(PersistentAccounts.USER_NAME, ai.getUserName());
			aa.addAttribute(PersistentAccounts.USER_PWD, ai.getUserPassword());
			aa.addAttribute(PersistentAccounts.DEVICE_ID, getDID(ai));
		}
		updateAttributes("id", id, aa);
	}

	/**
	 * Builds one record per account and hands the whole list to replaceAttributes under the
	 * AccountsInfo device, with ACCOUNT_NAME passed alongside.
	 */
	public void replaceAccountsInfo(AccountsInfo info) throws CustomAttributesException {
		List attrs = new ArrayList();
		String deviceID = info.getDevice();
		Iterator iter = info.getAccounts().iterator();
		while (iter.hasNext()) {
			AccountInfo account = (AccountInfo)iter.next();
			attrs.add(translate(account));
		}
		replaceAttributes(deviceID, ACCOUNT_NAME, attrs);
	}

	public void removeAccountsInfo(String name) throws CustomAttributesException {
		removeAttributes(name);
	}

	public List getAccountsAttributes(String name) throws CustomAttributesException {
		return getAttributes(name);
	}

	/**
	 * Unlike the one-argument form, this searches by an attribute name and value through
	 * getAllAttributes.
	 */
	public List getAccountsAttributes(String name, String value) throws CustomAttributesException {
		return getAllAttributes(name, value);
	}

	private AssignedAttribute translate(AccountInfo account) {
		AssignedAttribute aa = new AssignedAttribute(account.getDeviceID());
		aa.addAttribute(ACCOUNT_NAME, account.getName());
		aa.addAttribute(ACCOUNT_INFO, account.getInfo());
		aa.addAttribute(SERVICE_NAME, account.getServiceName());
		aa.addAttribute(USER_NAME, account.getUserName());
		aa.addAttribute(USER_PWD, account.getUserPassword());
		aa.addAttribute(DEVICE_ID, getDID(account));
		return aa;
	}

}
