/*
 * Removes device accounts when a service or offering goes away or a device changes offering. Each
 * public query gathers AccountInfo records by service, by the devices holding an offering, or by
 * one device ID. It keeps those whose service name passes an AffectedRule and turns them into
 * DeviceAccount values. The removal paths pass each result to deleteAccount, which rewrites the
 * device's stored account set and disables the device through the provisioner once it holds no
 * accounts. Storage failures of type CustomAttributesException are rethrown as
 * PersistenceException.
 */
package net.syralia.rm.facade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.AccountInfo;
import net.syralia.rm.attributes.AccountsInfo;
import net.syralia.rm.attributes.AccountsManager;
import net.syralia.rm.attributes.DeviceInfoManager;
import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesInfo;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.attributes.ServiceManager;

public class RelationshipManagerAccounts
    implements ServiceRemovedListener, OfferingRemovedListener, OfferingChangedListener {

    /**
     * The five managers are the only instance state, and every query and removal reads and writes
     * through them.
     */
    private OfferingManager om;
    private ServiceManager sm = new ServiceManager();
    private AccountsManager dam;
    private DeviceInfoManager dim;
    private OfferingServicesManager osm;

    public RelationshipManagerAccounts() {
        om = new OfferingManager();
        dam = new AccountsManager();
        dim = new DeviceInfoManager();
        osm = new OfferingServicesManager();
    }

    /**
     * The service lookup is followed by a case-insensitive name check, so only accounts whose
     * service name equals serviceName, ignoring case, are returned.
     */
    public List getAffectedAccountsWithService(String serviceName) throws PersistenceException {
        List accts = getAccountsByService(serviceName);
        List fList = filterAccounts(accts, new ServiceAffectsRule(serviceName));
        return translateAccountInfoListToDeviceAccountList(fList);
    }

    /**
     * Returns accounts whose service is in both the current and the replacement offering. For
     * example, with current {mail, web} and replacement {web}, a web account is returned and a
     * mail account is not.
     */
    public List getUnaffectedAccountsWithOffering(String offeringName) throws PersistenceException {
        List accts = getAccountsByOffering(offeringName);
        OfferingServicesInfo cur = getOfferingServicesInfo(offeringName);
        String repl = getReplacementOffering(offeringName);
        OfferingServicesInfo rep = getOfferingServicesInfo(repl);
        List fList = filterAccounts(accts, new NotAffectedRule(cur, rep));
        return translateAccountInfoListToDeviceAccountList(fList);
    }

    /**
     * This is the counterpart of the unaffected query. With current {mail, web} and replacement
     * {web}, only the mail account is returned. An account whose service is in neither offering
     * appears in neither list.
     */
    public List getAffectedAccountsWithOffering(String offeringName) throws PersistenceException {
        List accts = getAccountsByOffering(offeringName);
        OfferingServicesInfo cur = getOfferingServicesInfo(offeringName);
        String repl = getReplacementOffering(offeringName);
        OfferingServicesInfo rep = getOfferingServicesInfo(repl);
        List fList = filterAccounts(accts, new IsAffectedRule(cur, rep));
        return translateAccountInfoListToDeviceAccountList(fList);
    }

    /**
     * Compares two named offerings instead of looking up the stored replacement, and only the
     * accounts of the single device id are considered.
     */
    public List getAccountsAffectedByOfferingChange(String id, String curOffering, String newOffering)
        throws PersistenceException {
        List accts = getAccountsByDeviceID(id);
        OfferingServicesInfo cur = getOfferingServicesInfo(curOffering);
        OfferingServicesInfo rep = getOfferingServicesInfo(newOffering);
        List fList = filterAccounts(accts, new IsAffectedRule(cur, rep));
        return translateAccountInfoListToDeviceAccountList(fList);
    }

    /**
     * Keeps input order, producing one DeviceAccount per AccountInfo, and returns an empty list
     * for empty input.
     */
    private List translateAccountInfoListToDeviceAccountList(List fList) {
        List list = new ArrayList();
        for (Iterator iter = fList.iterator(); iter.hasNext();) {
            list.add(createDeviceAccount((AccountInfo)iter.next()));
        }
        return list;
    }

    /**
     * The rule sees only each account's service name. Matches go into a new list and the input
     * list is left as it was.
     */
    private List filterAccounts(List accts, AffectedRule rule) {
        ArrayList affected = new ArrayList();
        for (Iterator iter = accts.iterator(); iter.hasNext();) {
            AccountInfo acct = (AccountInfo)iter.next();
            if (rule.apply(acct.getServiceName()))
                affected.add(acct);
        }
        return affected;
    }

    private DeviceAccount createDeviceAccount(AccountInfo ai) {
        return new
            DeviceAccount(ai.getDeviceID(), ai.getName(),
                          ai.getServiceName(), ai.getUserName(),
                          ai.getUserPassword(), ai.getInfo());
    }

    private OfferingInfo getOfferingInfo(String on) throws PersistenceException {
        try {
            return om.getOfferingInfo(on);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    private OfferingServicesInfo getOfferingServicesInfo(String on) throws PersistenceException {
        try {
            return osm.getOfferingServicesInfo(on);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Reads the replacement name stored on the offering's OfferingInfo, so a lookup failure
     * surfaces as PersistenceException.
     */
    private String getReplacementOffering(String offeringName) throws PersistenceException {
        OfferingInfo info = getOfferingInfo(offeringName);
        return info.getReplacementOffering();
    }

    private boolean restrictedOffering(String offeringName) throws PersistenceException {
        OfferingInfo info = getOfferingInfo(offeringName);
        return info.isRestricted();
    }

    //***
    //*** OfferingFacade Methods
    //***

    public void removeOffering(String offeringName) throws PersistenceException {
        // Accounts are deleted one at a time, and each delete reloads the device's stored
        // accounts. Several accounts on one device are therefore removed in turn, and the device
        // is disabled after the last one.
        List affected = getAffectedAccountsWithOffering(offeringName);
        for (Iterator iter = affected.iterator(); iter.hasNext();) {
            deleteAccount((DeviceAccount)iter.next());
        }
    }

    private void deleteAccount(DeviceAccount da) throws PersistenceException {
        try {
            // The whole AccountsInfo is loaded, the named account is dropped and the full set is
            // written back. Only after that write is the emptiness check made.
            String id = da.getDeviceID();
            AccountsInfo accts = dam.getAccountsInfo(id);
            accts.removeAccount(da.getName());
            dam.replace(accts);
            // a device left without accounts gets disabled
            if (accts.getAccounts().size() == 0) {
                RelationshipManagerProvisioner rmp = FacadeManager.getInstance().getProvisioner();
                rmp.disable(new DeviceIdentifier(id));
            }
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * The device identifier's toString value is used as the key for the device's accounts.
     */
    public void offeringChangePending(DeviceIdentifier id, String curOffering, String newOffering)
            throws Exception {
        List affected = getAccountsAffectedByOfferingChange(id.toString(), curOffering, newOffering);
        for (Iterator iter = affected.iterator(); iter.hasNext();) {
            deleteAccount((DeviceAccount)iter.next());
        }
    }

    /**
     * newOffering is not used here; removeOffering reads the replacement from the stored offering
     * instead.
     */
    public void offeringRemoved(String offeringName, String newOffering) throws Exception {
        removeOffering(offeringName);
    }

    private boolean restrictedService(String serviceName) throws PersistenceException {
        ServiceInfo info = getServiceInfo(serviceName);
        return info.isRestricted();
    }

    private ServiceInfo getServiceInfo(String sn) throws PersistenceException {
        try {
            return sm.getServiceInfo(sn);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * A predicate over a service name that decides whether an account is selected by
     * filterAccounts.
     */
    interface AffectedRule {
        boolean apply(String name);
    }

    class IsAffectedRule implements AffectedRule {
        private OfferingServicesInfo current;
        private OfferingServicesInfo replacement;
        public IsAffectedRule(OfferingServicesInfo cur, OfferingServicesInfo rep) {
            current = cur;
            replacement = rep;
        }
        public boolean apply(String s) {
            // An account is affected when its service is offered now but missing from the target
            // offering. For example, "mail" in current {mail} and replacement {web} gives true.
            return current.contains(s) && !replacement.contains(s);
        }
    }

    class NotAffectedRule implements AffectedRule {
        private OfferingServicesInfo current;
        private OfferingServicesInfo replacement;
        public NotAffectedRule(OfferingServicesInfo cur, OfferingServicesInfo rep) {
            current = cur;
            replacement = rep;
        }
        public boolean apply(String s) {
            // An account is unaffected only when its service appears in both offerings.
            return current.contains(s) && replacement.contains(s);
        }
    }

    //***
    //*** ServiceFacade Methods
    //***

    public void removeService(String serviceName) throws PersistenceException {
        List affected = getAffectedAccountsWithService(serviceName);
        for (Iterator iter = affected.iterator(); iter.hasNext();) {
            deleteAccount((DeviceAccount)iter.next());
        }
    }

    /**
     * Deletes every account on the removed service, which may disable devices left without
     * accounts.
     */
    public void serviceRemoved(String serviceName) throws Exception {
        removeService(serviceName);
    }

    class ServiceAffectsRule implements AffectedRule {
        private String sName;
        public ServiceAffectsRule(String s) {
            sName = s;
        }
        public boolean apply(String s) {
            // The comparison ignores case, so "Mail" matches an account service named "mail".
            return sName.equalsIgnoreCase(s);
        }
    }


    //***
    //*** Utility Methods
    //***

    private List getAccountsByOffering(String offeringName) throws PersistenceException {
        // Accounts from every device holding the offering are appended in device order into one
        // flat list.
        List accounts = new ArrayList();
        List devices = getDevicesByOffering(offeringName);
        for (Iterator iter = devices.iterator(); iter.hasNext();) {
            String id = (String)iter.next();
            List accs = getAccountsByDeviceID(id);
            combineLists(accounts, accs);
        }
        return accounts;
    }

    /**
     * Appends src to dest in iteration order, changing dest in place.
     */
    private void combineLists(List dest, List src) {
        for (Iterator iter = src.iterator(); iter.hasNext(); ) {
            dest.add(iter.next());
        }
    }

    /**
     * A public pass-through that exposes the device lookup with the same exception wrapping.
     */
    public List getDevicesWithOffering(String offeringName) throws PersistenceException {
        return getDevicesByOffering(offeringName);
    }

    private List getDevicesByOffering(String offeringName) throws PersistenceException {
        try {
            return dim.getDevicesWithOffering(offeringName);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Collects device IDs from AccountInfo entries in first-seen order; a list lookup skips IDs
     * already present.
     */
    private void addDevices(List dest, List src) {
        for (Iterator iter = src.iterator(); iter.hasNext();) {
            AccountInfo info = (AccountInfo)iter.next();
            String id = info.getDeviceID();
            if (!dest.contains(id)) {
                dest.add(id);
            }
        }
    }

    /**
     * Returns the account list held in the device's AccountsInfo record.
     */
    private List getAccountsByDeviceID(String id) throws PersistenceException {
        try {
            return dam.getAccountsInfo(id).getAccounts();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Asks the accounts manager for all accounts on a service. filterAccounts still re-checks the
     * name, ignoring case.
     */
    private List getAccountsByService(String s) throws PersistenceException {
        try {
            AccountsInfo info = dam.getAccountsInfoByService(s);
            return info.getAccounts();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

}
