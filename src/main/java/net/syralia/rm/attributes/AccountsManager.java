/*
 * Turns stored account attributes into AccountInfo objects, and passes AccountsInfo objects back
 * to PersistentAccounts to be saved, removed or replaced. Each lookup asks the helper for a list
 * of AssignedAttribute records, builds one AccountInfo per record from its named attribute values,
 * and wraps the result in an AccountsInfo. A null list from the helper yields an empty
 * AccountsInfo rather than null.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

public class AccountsManager {

    /**
     * Created once per manager; every read and write goes through it.
     */
    private PersistentAccounts helper;

    public AccountsManager() {
	helper = new PersistentAccounts();
    }

    public AccountsInfo getAccountsInfo(String nodeName) throws CustomAttributesException {
	List accounts = new ArrayList();
	List attrs = helper.getAccountsAttributes(nodeName);
	// When the helper returns null, the empty list above is kept, so callers always get an
	// AccountsInfo back.
	if (attrs != null) {
	    accounts = createAccountsList(attrs);
	}
	return new AccountsInfo(nodeName, accounts);
    }
    public AccountsInfo getAccountsInfoByService(
        String servName) throws CustomAttributesException 
    {
	List accounts = new ArrayList();
	List attrs = helper.getAccountsAttributes(PersistentAccounts.SERVICE_NAME, servName);
	if (attrs != null) {
	    accounts = createAccountsList(attrs);
	}
	// The list-only constructor leaves the device name empty in this result.
	return new AccountsInfo(accounts);
    }
    public AccountsInfo getAccountsInfoByOffering(String offeringName)
	throws CustomAttributesException
    {
	return new AccountsInfo(new ArrayList());
    }

    /**
     * Keeps the order of attrs and adds one AccountInfo per record without removing duplicates;
     * every element must be an AssignedAttribute, or the cast throws ClassCastException.
     */
    private List createAccountsList(List attrs) {
	List accounts = new ArrayList();
	Iterator iter = attrs.iterator();
	while (iter.hasNext()) {
	    AssignedAttribute attr = (AssignedAttribute)iter.next();
	    accounts.add(createAccountInfo(attr));
	}
	return accounts;
    }

    /**
     * The AccountInfo constructor upper-cases the device ID read from the record; the other five
     * values are copied as read.
     */
    private AccountInfo createAccountInfo(AssignedAttribute attr) {
	AccountInfo accountInfo = 
	    new AccountInfo(getDeviceID(attr), getAccountName(attr));
	accountInfo.setServiceName(getServiceName(attr));
	accountInfo.setInfo(getAccountInfo(attr));
	accountInfo.setUserName(getUserName(attr));
	accountInfo.setUserPassword(getUserPassword(attr));
	return accountInfo;
    }

    private String getDeviceID(AssignedAttribute attr) {
	return attr.getAttribute(PersistentAccounts.DEVICE_ID);
    }
    private String getAccountName(AssignedAttribute attr) {
	return attr.getAttribute(PersistentAccounts.ACCOUNT_NAME);
    }
    private String getAccountInfo(AssignedAttribute attr) {
	return attr.getAttribute(PersistentAccounts.ACCOUNT_INFO);
    }
    private String getServiceName(AssignedAttribute attr) {
	return attr.getAttribute(PersistentAccounts.SERVICE_NAME);
    }
    private String getUserName(AssignedAttribute attr) {
	return attr.getAttribute(PersistentAccounts.USER_NAME);
    }
    private String getUserPassword(AssignedAttribute attr) {
	return attr.getAttribute(PersistentAccounts.USER_PWD);
    }

    /**
     * save, remove and replace only delegate; what each does to existing records is decided by
     * PersistentAccounts.
     */
    public void save(AccountsInfo info) throws CustomAttributesException {
    	helper.setAccountsInfo(info);
    }
    public void remove(String nodeName) throws CustomAttributesException {
	helper.removeAccountsInfo(nodeName);
    }
    public void replace(AccountsInfo info) throws CustomAttributesException {
	helper.replaceAccountsInfo(info);
    }

    private List getAccountNames(AssignedAttribute attr) {
	return attr.getAttributeValues(PersistentAccounts.ACCOUNT_NAME);
    }
}
