/*
 * Collects the accounts of one device, or the accounts of a query with no single device, in a list
 * the caller may supply. Accounts are looked up by exact name. Adding skips an entry already in
 * the list, and removal drops the first account with the given name.
 */
package net.syralia.rm.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountsInfo {
    
    private String device;
    /**
     * Stored as given, not copied, and returned as is by getAccounts, so changes made to the list
     * elsewhere show up here.
     */
    private List accounts;

    public AccountsInfo(String device) {
	this(device, new ArrayList());
    }
    public AccountsInfo(List accounts) {
	this("", accounts);
    }
    public AccountsInfo(String device, List accounts) {
	this.device = device;
	this.accounts = accounts;
    }

    public String getDevice() {
	return this.device;
    }
    public void addAccountInfo(AccountInfo account) {
	// List.contains uses equals, which AccountInfo does not override, so only the same object is
	// skipped; a second object with the same name is still added.
	if (! contains(account)) {
	    accounts.add(account);
	}
    }
    public void removeAccount(String acctName) {
	AccountInfo acctInfo = getAccountInfo(acctName);
	if (acctInfo != null) {
	    accounts.remove(acctInfo);
	}
    }
    /**
     * Replaces the list wholesale, with no duplicate check.
     */
    public void setAccountsList(List accounts) {
	this.accounts = accounts;
    }
    public void addAccountsList(List accounts) {
	Iterator iter = accounts.iterator();
	while(iter.hasNext()) {
	    addAccountInfo((AccountInfo)iter.next());
	}
    }
    /**
     * Linear scan with a case-sensitive name match; the first match wins, so removeAccount drops
     * only that one entry.
     */
    public AccountInfo getAccountInfo(String acctName) {
	Iterator iter = accounts.iterator();
	AccountInfo accountInfo;
	while(iter.hasNext()) {
	    accountInfo = (AccountInfo)iter.next();
	    if (accountInfo.getName().equals(acctName)) {
		return accountInfo;
	    }
	}
	return null;
    }
    public List getAccounts() {
	return accounts;
    }

    public boolean contains(String acctName) {
	return (getAccountInfo(acctName) != null);
    }
    public boolean contains(AccountInfo accountInfo) {
	return accounts.contains(accountInfo);
    }

    public String toString() {
	StringBuffer buf = new StringBuffer("Device: ").append(device).append("\n");
	buf.append("  accounts:  ").append(accounts).append("\n");
	return buf.toString();
    }
}
