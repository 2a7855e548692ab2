/*
 * Handles a request that creates and registers a run of devices under one offering. execute reads
 * the id, offering and count, then makes sure the offering and an optional service host exist. It
 * links the first account's service to the offering, adds count devices of the given device type
 * for the device identifier, and registers them with every parsed account. The rm field carries
 * all of these calls, so the steps must run in this order. Errors from validation and count
 * parsing propagate, while any later failure is written into the result document instead.
 */
package net.syralia.rm.handlers;

import java.util.ArrayList;
import java.util.List;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.MaxChecker;
import net.syralia.dp.srvcomp.attributes.MinChecker;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.DuplicateOfferingException;
import net.syralia.rm.facade.DuplicateServiceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegisterMultiple extends AbstractHandler {
    
    public final static String NAME = "register_multiple";
    /**
     * One manager per handler instance, reused by every execute call on it.
     */
    private RelationshipManager rm = new RelationshipManager();
    
    public RegisterMultiple() {
        super(NAME);
        addChecker(new MinChecker("account", 1));
        addChecker(new MaxChecker("account", 1));
        addChecker(new ValueChecker("offering"));
        addChecker(new ValueChecker("devicetype"));
    }    
    
    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        // Called outside the try, so a BadParameterException it throws reaches the caller instead
        // of being written into the result document.
        validate(doc);
        
        String id=getID(doc);   
        String offeringName = getOffering(doc);
        // Parsed before the try, so a bad count aborts with BadParameterException before any
        // offering, service or device is created.
        int count = getCount(doc);
        
        StringBuffer sb = new StringBuffer();

        try {
            DeviceIdentifier did = getDID(id);

            // The offering must exist before a service is linked to it or devices are added under
            // it; an offering that already exists is kept.
            addOffering(offeringName);
            
            Service service = getService(doc);
            if (service != null) {
                addService(service);
            }

            List accounts = getAccounts(doc, did);
            // Only the first account's service is linked to the offering; with no account element,
            // get(0) throws IndexOutOfBoundsException, which the catch below turns into error
            // output.
            DeviceAccount da = (DeviceAccount)accounts.get(0);
            addService(offeringName, da.getService());
            
            DeviceTypeInfo dti = new DeviceTypeInfo(getDT(doc));
            // Devices are added before they are registered with the accounts on the next line.
            rm.addDevicesByRange(dti, did, offeringName, count);
            
            rm.registerDevicesByRange(did, count, accounts);
            
            // Read after registration, so the response shows the device state the request
            // produced.
            String status = rm.getDeviceStatus(did);

            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<result>");
            append(sb, "id", id);
            append(sb, "error", "");
            append(sb, "status", status);
            sb.append("</result>");
        } catch (Exception e) {
            // Any failure here becomes an error result rather than an exception, even when earlier
            // steps have already changed state.
            appendExceptionInfo(id, sb, e);
        }

        return new RequestResult(parseResult(sb.toString()));        
    }
    
    private List getAccounts(Document doc, DeviceIdentifier did) {
        List list = new ArrayList();
        
        // Every account element in the document, in document order, becomes one DeviceAccount
        // bound to the same device identifier.
        NodeList nodes = doc.getElementsByTagName("account");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element elem = (Element)nodes.item(i);
            String sp   = getText(elem, "service");
            String acc  = getText(elem, "name");
            String user = getText(elem, "login");
            String pwd  = getText(elem, "password");
            String info = getText(elem, "acct_info");                
            
            list.add(new DeviceAccount(did, acc, sp, user, pwd, info));
        }
        
        return list;
    }
    
    private Service getService(Document doc) {
        // Only the first service_host element is used; null means the request names no host.
        NodeList nodes = doc.getElementsByTagName("service_host");
        if (nodes.getLength() > 0) {
            Element elem = (Element)nodes.item(0);
            String name = getText(elem, "name");
            String ip = getText(elem, "ip");
            String host = getText(elem, "host");
            String rep = getText(elem, "reptarget");
            
            return new Service(name, ip, host, rep);
        }
        
        return null;
    }
    
    /**
     * A DuplicateOfferingException is swallowed, so repeating a request for an existing offering
     * still goes on.
     */
    private void addOffering(String offeringName) throws Exception {
        try {
            rm.addOffering(offeringName);
        } catch (DuplicateOfferingException e) {
        }
    }
    
    private void addService(String offeringName, String serviceName) throws Exception {
        rm.addService(offeringName, serviceName);
    }
    
    /**
     * An already known service host is not an error; other failures still propagate.
     */
    private void addService(Service service) throws Exception {
        try {
            rm.addService(service);
        } catch (DuplicateServiceException e) {
        }
    }
    
    private String getDT(Document doc) {
        return getText(doc, "devicetype");
    }
    
    private String getOffering(Document doc) {
        return getText(doc, "offering");
    }
    
    /**
     * A missing or non-numeric count is a bad parameter.
     */
    private int getCount(Document doc) throws BadParameterException {
        String count = getText(doc, "count");
        try {
            // parseInt rejects null as well as text like "12a"; an overflowing value such as
            // "3000000000" also fails here, while "-5" or "0" passes through unchanged.
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            throw new BadParameterException("Bad or missing parameter: count");
        }
    }
}
