/*
 * Answers get_device_info requests with a result document for one device. A provisioned device
 * gets its status, type, last known address, offering, the offering's unrestricted services and
 * each stored account; any other device gets only its status, with type, address and offering set
 * to unknown. Both branches leave the result element open and execute closes it, while any
 * exception replaces the whole reply with an error document.
 */
package net.syralia.rm.handlers;

import java.util.Iterator;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

/**
 * A class to return provisioned device information.
 *
 */
public class GetDeviceInfo extends AbstractHandler {

    public static final String NAME = "get_device_info";

    public GetDeviceInfo() {
        super(NAME);
    }

    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        String id = getID(doc);
        StringBuffer sb = new StringBuffer();
        try {
            RelationshipManager rm = new RelationshipManager();
            DeviceIdentifier did = getDID(id);
            if (rm.isProvisioned(did))
                appendInfo(sb,did);
            else {
                String status = rm.getDeviceStatus(did);
                sb.append(hc.X_HEADER);
                sb.append(hc.X_RESULT);
                append(sb, hc.ID, id);
                append(sb, hc.ERROR, "");
                append(sb, hc.STATUS, status);
                append(sb, hc.DEV_TYPE, "unknown");
                append(sb, hc.LKA, "unknown");
                append(sb, hc.OFFERING, "unknown");
            }
            sb.append(hc.X_END_RESULT);
        } catch (Exception e) {
            // The buffer is reset because appendInfo may already have written a header and fields
            // before failing; without this the error reply would follow partial markup and the
            // text would not parse.
            sb = new StringBuffer();
            appendExceptionInfo(id, sb,e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }

    /**
     * Writes the declaration and an open result element but not its closing tag, which execute
     * appends. The id comes from did.toString() rather than the request text.
     */
    private void appendInfo(StringBuffer sb, DeviceIdentifier did) 
        throws Exception {
        RelationshipManager rm = new RelationshipManager();
        String status = rm.getDeviceStatus(did);
        String offeringName = rm.getDeviceOfferingName(did);
        String deviceType = rm.getDeviceType(did);
        String lka = rm.getLastKnownAddress(did);
        sb.append(hc.X_HEADER);
        sb.append(hc.X_RESULT);
        append(sb, hc.ID, did.toString());
        append(sb, hc.ERROR, "");
        append(sb, hc.STATUS, status);
        append(sb, hc.DEV_TYPE, deviceType);
        append(sb, hc.LKA, lka);
        append(sb, hc.OFFERING, offeringName);
        // Allowed services are looked up by offering name, one allowedser element each, followed
        // by one account element per stored account holding its name, service, login, password and
        // info.
        Iterator iter = rm.getUnrestrictedServiceNames(offeringName).iterator();
        while (iter.hasNext()) 
            append(sb, hc.ALLOWED_SERVICE, (String)iter.next());
        iter = rm.getAccounts(did).iterator();
        while (iter.hasNext()) {
            DeviceAccount da = (DeviceAccount)iter.next();
            sb.append(hc.X_ACCOUNT);
            append(sb, hc.ACCT_NAME, da.getName());
            append(sb, hc.SERVICE, da.getService());
            append(sb, hc.LOGIN, da.getUserName());
            append(sb, hc.PWD, da.getPassword());
            append(sb, hc.ACCT_INFO, da.getInfo());
            sb.append(hc.X_END_ACCT);
        }
    }
}
