package net.syralia.rm.facade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.DeviceInfoManager;
import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesInfo;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.facade.offering.OfferingAdder;
import net.syralia.rm.facade.offering.OfferingMessageGetter;
import net.syralia.rm.facade.offering.OfferingMessageUpdater;
import net.syralia.rm.facade.offering.OfferingRemover;
import net.syralia.rm.facade.offering.OfferingServicesUpdater;
import net.syralia.rm.facade.offering.OfferingStatusUpdater;
import net.syralia.rm.facade.offering.ServiceAdder;

/**
 * Creates, changes, restricts and removes offerings. Most public operations hand their checks and
 * writes to helper objects from the offering package. As a ServiceRemovedListener, it removes a
 * deleted service from every offering's list.
 */
public class RelationshipManagerOffering implements ServiceRemovedListener {

    private OfferingManager om = new OfferingManager();
    private DeviceInfoManager dim = new DeviceInfoManager();
    private OfferingServicesManager osm = new OfferingServicesManager();
    /**
     * A plain ArrayList with no synchronization. removeOffering notifies the listeners in the
     * order they were added.
     */
    private List offeringRemovedListeners = new ArrayList();

    protected RelationshipManagerOffering() {}

    /**
     * Duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addOfferingRemovedListener(OfferingRemovedListener l) {
        offeringRemovedListeners.add(l);
    }

    /**
     * Add a service that the offering can connect to
     *
     * @param offeringName - name of offering
     * @param serviceName - name of service
     * @exception Exception
     * @exception PersistenceException
     * UnknownOfferingException - the offering given doesn't exist
     * MissingParameterException - offering or service name not given
     */
    public void addService(String offeringName, String serviceName)
            throws Exception, PersistenceException, UnknownOfferingException,
            MissingParameterException {
        // verify() runs before add(). If verify throws, nothing is added.
        ServiceAdder adder = new ServiceAdder(offeringName);
        adder.verify();
        adder.add(serviceName);
    }

    private OfferingServicesInfo getOfferingServicesInfo(String name)
            throws PersistenceException {
        try {
            return osm.getOfferingServicesInfo(name);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Determine if an offering is restricted
     *
     * @param offeringName - name of offering
     * @return - true if the offering is restricted
     * @exception PersistenceException
     * UnknownOfferingException - the offering given doesn't exist
     * MissingParameterException - offering name not given
     */
    public boolean isOfferingRestricted(String offeringName)
            throws Exception, PersistenceException, UnknownOfferingException,
            MissingParameterException {
        return new OfferingStatusUpdater(offeringName).isRestricted();
    }

    /**
     * Add an offering with a name.
     *
     * @param offeringName - name of new offering
     * @exception PersistenceException
     * DuplicateOfferingException - name given for an existing offering
     * MissingParameterException - offering name not given
     */
    public void addOffering(String offeringName)
            throws Exception, PersistenceException, DuplicateOfferingException,
            MissingParameterException {
        // Creates the offering with an empty service list.
        addOffering(offeringName, new ArrayList());
    }

    /**
     * Add an offering with a name and a list of services.
     *
     * @param offeringName - name of new offering
     * @param services - list of service names for the offering
     * @exception PersistenceException
     * DuplicateOfferingException - name given for an existing offering
     * MissingParameterException - offering or service name not given
     */
    public void addOffering(String offeringName, List services)
            throws Exception, PersistenceException, DuplicateOfferingException,
            MissingParameterException {
        OfferingAdder adder = new OfferingAdder(offeringName);
        adder.verify();
        adder.add(services);
    }

    /**
     * Update an existing offering with a list of services.
     *
     * @param offeringName - name of offering to update
     * @param services - list of service names for the offering
     * @exception PersistenceException
     * UnknownOfferingException - offering given doesn't exist
     * MissingParameterException - offering or service name not given
     */
    public void updateOffering(String offeringName, List services)
            throws Exception, PersistenceException,
                    UnknownOfferingException, MissingParameterException {
        new OfferingServicesUpdater(offeringName).setServices(services);
    }

    /**
     * Restrict the offering and set the replacement offering
     *
     * @param offeringName - name of offering to restrict
     * @param newOffering - name of replacement offering to set
     * @exception PersistenceException
     * InvalidReplacementException - the replacement offering is not valid
     * UnknownOfferingException - the offering doesn't exist
     * MissingParameterException - offering name not given
     */
    public void restrictOffering(String offeringName, String newOffering)
            throws Exception, PersistenceException,
                    InvalidReplacementException, UnknownOfferingException,
                    MissingParameterException {
        // Same pattern: add() or restrict() runs only if verify() returns normally.
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.restrict(newOffering);
    }

    /**
     * Restrict the offering without setting a replacement
     *
     * @param offeringName - name of offering to restrict
     * @exception PersistenceException
     * UnknownOfferingException - the offering doesn't exist
     * MissingParameterException - offering name not given
     */
    public void restrictOffering(String offeringName) throws Exception, PersistenceException,
            InvalidReplacementException, UnknownOfferingException,
            MissingParameterException {
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.restrict();
    }

    /**
     * Make the offering unrestricted
     *
     * @param offeringName - name of offering to unrestrict
     * @exception PersistenceException
     * UnknownOfferingException - the offering doesn't exist
     * MissingParameterException - offering name not given
     */
    public void unrestrictOffering(String offeringName) throws Exception,
            PersistenceException, UnknownOfferingException,
            MissingParameterException {
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.unrestrict();
    }

    /**
     * Set the replacement offering of an offering
     *
     * @param offeringName is the name of the offering to set the replacement for
     * @param replacementName is the name of the replacement offering
     * @exception PersistenceException if things go wrong in the persistence layer
     * @exception UnknownOfferingException if the offering doesn't exist
     */
    public void setReplacementOffering(String offeringName, String replacementName)
            throws Exception, PersistenceException, UnknownOfferingException {
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.setReplacement(replacementName);
    }

    /**
     * Get the replacement offering of an offering
     *
     * @param offeringName is the name of the offering that you want to get the replacement for
     * @return the replacement offering for offeringName
     * @exception PersistenceException if things go wrong in the persistence layer
     * @exception UnknownOfferingException if offeringName doesn't exist
     * MissingParameterException - offering name not given
     */
    public String getReplacementOffering(String offeringName)
            throws Exception, PersistenceException,
                   UnknownOfferingException, MissingParameterException {
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        return updater.getReplacement();
    }

    /**
     * Set the first time message for an offering
     *
     * @param offeringName is the name of the offering to set the first time message for
     * @param msg is the first time message to set
     * @exception Exception any
     * @exception PersistenceException if something goes wrong in the persistence layer
     * @exception RestrictedException if offeringName refers to a restricted offering
     * @exception UnknownOfferingException if offeringName is not found
     * MissingParameterException - offering name not given
     */
    public void setFirstTimeMessage(String offeringName, String msg)
            throws Exception, PersistenceException, RestrictedException,
            UnknownOfferingException, MissingParameterException {
        new OfferingMessageUpdater(offeringName).setFirstTimeMessage(msg);
    }

    /**
     * Get the first time message for an offering
     *
     * @param offeringName is the name of the offering that you want to get the first time message from
     * @return the first time message associated with offeringName
     * @exception PersistenceException if something goes wrong in the persistence layer
     * @exception UnknownOfferingException if the offering doesn't exist
     * MissingParameterException - offering name not given
     */
    public String getFirstTimeMessage(String offeringName)
            throws Exception, PersistenceException, UnknownOfferingException,
                    MissingParameterException {
        return new OfferingMessageGetter(offeringName).getFirstTimeMessage();
    }

    /**
     * Set the unregistered message for an offering
     *
     * @param offeringName is the name of the offering to set the unregistered message for
     * @param msg is the unregistered message to set
     * @exception PersistenceException if things go wrong in the persistence layer
     * @exception RestrictedException if the offeringName refers to a restricted offering
     * @exception UnknownOfferingException if offeringName can't be found
     * MissingParameterException - offering name not given
     */
    public void setUnregisteredMessage(String offeringName, String msg)
            throws Exception, PersistenceException, RestrictedException,
            UnknownOfferingException, MissingParameterException {
        new OfferingMessageUpdater(offeringName).setUnregisteredMessage(msg);
    }

    /**
     * Get the unregistered message for an offering
     *
     * @param offeringName is the name of the offering that you want to get the unregistered message from
     * @return the unregistered message associated with the offering
     * @exception PersistenceException if things go wrong in the persistence layer
     * @exception UnknownOfferingException if offeringName can't be found
     * MissingParameterException - offering name not given
     */
    public String getUnregisteredMessage(String offeringName)
            throws Exception, PersistenceException,
                    UnknownOfferingException, MissingParameterException {
        return new OfferingMessageGetter(offeringName).getUnregisteredMessage();
    }

    /**
     * Remove an offering, notifying the listeners first
     *
     * @param offeringName - name of the offering to remove
     * @exception PersistenceException if things go wrong in the persistence layer
     * @exception NotRestrictedException if the offering isn't restricted
     * @exception UnknownOfferingException - the offering given doesn't exist
     * MissingParameterException - offering name not given
     */
    public void removeOffering(String offeringName)
            throws Exception, PersistenceException, NotRestrictedException,
                    UnknownOfferingException, MissingParameterException {
        // The order matters. Verify first, then read the replacement, notify the listeners, and
        // only then remove. Listeners such as the account cleanup read the offering's services and
        // replacement from storage, so they must run while the offering still exists. If a
        // listener throws, remove() is never reached and the offering stays, but accounts already
        // deleted by earlier listeners stay deleted.
        OfferingRemover remover = new OfferingRemover(offeringName);
        remover.verify();
        String newOffering = getOfferingInfo(offeringName).getReplacementOffering();
        offeringRemoved(offeringName, newOffering);
        remover.remove();
    }

    /**
     * Stops at the first listener that throws; the listeners after it are not called.
     */
    private void offeringRemoved(String on, String non) throws Exception {
        for (Iterator iter = offeringRemovedListeners.iterator(); iter.hasNext();) {
            ((OfferingRemovedListener)iter.next()).offeringRemoved(on, non);
        }
    }

    //***
    //*** Utility Methods
    //***

    /**
     * Return true if the service is allowed in the offering's list of services
     *
     * @param serviceName - name of service to check
     * @param offeringName  - name of offering to check
     * @return - true if the offering contains the service
     * @exception PersistenceException - if something goes wrong in the persistence layer
     */
     public boolean isAllowed(String serviceName, String offeringName) throws PersistenceException {
         // Reads the offering's service list on every call; nothing is cached.
         OfferingServicesInfo info = getOfferingServicesInfo(offeringName);
         return info.contains(serviceName);
     }

    /**
     * Return a list of all of the offering names in the system
     *
     * @return - a List of all of the offering names in the system
     * @exception PersistenceException - if something goes wrong
     */
    public List getAllOfferingNames() throws PersistenceException {
        try {
            return om.getAllOfferingNames();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Return a list of all of the unrestricted offering names.
     *
     * @return - a List with all of the unrestricted offerings names
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    public List getUnrestrictedOfferingNames() throws PersistenceException {
        try {
            return om.getUnrestrictedOfferingNames();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Return a list of all of the restricted offering names.
     *
     * @return - a List with all of the restricted offerings names
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    public List getRestrictedOfferingNames() throws PersistenceException  {
        try {
            return om.getRestrictedOfferingNames();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Return a list of the names of the services named in the offering
     *
     * @param offeringName - name of offering
     * @return - a List with names of services allowed in the offering
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    public List getServiceNames(String offeringName) throws PersistenceException {
        OfferingServicesInfo info = getOfferingServicesInfo(offeringName);
        return info.getServiceNames();
    }

    /**
     * The service facade is fetched from FacadeManager on each call. getFilteredServices decides
     * the order of the result and how names with no stored service are treated.
     */
    public List getUnrestrictedServiceNames(String offeringName) throws PersistenceException {
        RelationshipManagerService rms = FacadeManager.getInstance().getService();
        OfferingServicesInfo info = getOfferingServicesInfo(offeringName);
        List services =  info.getServiceNames();
        return rms.getFilteredServices(services, new RelationshipManagerService.ServiceTest() {
            // Accepts a service only when its ServiceInfo reports it is not restricted.
            public boolean accept(ServiceInfo si) {
                return !si.isRestricted();
            }
        });

    }

    /**
     * Return a List of all Offerings
     *
     * @return - a List of Offerings
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    public List getAllOfferings() throws PersistenceException {
        return getOfferings(getAllOfferingNames());
    }

    /**
     * Return a List of unrestricted Offerings
     *
     * @return - a List of Offerings
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    public List getUnrestrictedOfferings() throws PersistenceException {
        // The restricted flag on each Offering is read again per offering in getOfferings. It is
        // not taken from which name list the offering came from.
        return getOfferings(getUnrestrictedOfferingNames());
    }

    /**
     * Return a List of restricted Offerings
     *
     * @return - a List of Offerings
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    public List getRestrictedOfferings() throws PersistenceException {
        return getOfferings(getRestrictedOfferingNames());
    }

    /**
     * This callback method informs the listener that a Service has been removed.
     * The Offerings are checked for the Service and, if found, that Service is
     * removed from their list.
     *
     * @param serviceName is the name of the service that has been removed
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    public void serviceRemoved(String serviceName) throws Exception {
        // Removes the service name from every offering whose list contains it.
        removeServiceFromOfferings(serviceName);
    }

    /**
     * Remove the Service with name from any Offering that has it in their list.
     *
     * @param sn is the name of the Service to remove from the Offerings.
     * @exception PersistenceException if something goes wrong in the persistence layer
     */
    private void removeServiceFromOfferings(String sn) throws PersistenceException {
        // Calls the managers directly so that a single catch covers the whole loop. Only offerings
        // whose list changes are written back. A failure part way through leaves the earlier
        // offerings already updated.
        try {
            List offerings = om.getAllOfferingNames();
            for (Iterator iter = offerings.iterator(); iter.hasNext();) {
                String on = (String)iter.next();
                OfferingServicesInfo info = osm.getOfferingServicesInfo(on);
                if (info.contains(sn)) {
                    info.removeServiceName(sn);
                    osm.replace(info);
                }
            }
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    private OfferingInfo getOfferingInfo(String offeringName) throws PersistenceException {
        try {
            return om.getOfferingInfo(offeringName);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    private boolean isRestrictedOffering(String on) throws PersistenceException {
        return getOfferingInfo(on).isRestricted();
    }

    /**
     * Builds Offering objects in the order of offeringNames. Each name costs two further reads,
     * one for the service list and one for the offering info. Example: getAllOfferings with 10
     * offerings makes 1 + 2 × 10 = 21 reads.
     */
    private List getOfferings(List offeringNames) throws PersistenceException {
        List offerings = new ArrayList();

        for (Iterator iter = offeringNames.iterator(); iter.hasNext();) {
            String offeringName = (String)iter.next();
            List serviceNames = getServiceNames(offeringName);
            Offering offering = new Offering(offeringName, serviceNames);
            offering.setRestricted(isRestrictedOffering(offeringName));
            offerings.add(offering);
        }
        return offerings;
    }

}
