/*
 * Handles provision_device requests. It reads a device type, an id and an offering, adds the
 * device under that offering through the RelationshipManager, and replies with the new status.
 * Each known failure from the manager becomes an error reply whose message ends with a bracketed
 * reason.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.DuplicateDeviceException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;

import org.w3c.dom.Document;

/**
 * A class to handle requests for provisioning a new device.
 *
 */
public class ProvisionDevice extends AbstractHandler {

    public static final String NAME = "provision_device";

    public ProvisionDevice() {
        super(NAME);
        // The literal offering has the same text as hc.OFFERING; together with the base id check
        // and the device type check, three values are required.
        addChecker(new ValueChecker("offering"));
        addChecker(new ValueChecker(hc.DT));
    }

    public Result execute(ParameterSource ps) 
        throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);

        StringBuffer sb = new StringBuffer();
        String id = getID(doc);
        try {
            RelationshipManager rm = new RelationshipManager();
            DeviceTypeInfo dti = new DeviceTypeInfo(getDT(doc));
            DeviceIdentifier did = getDID(id);
            rm.addNewDevice(dti, did, getOffering(doc));
            String status = rm.getDeviceStatus(did);
            sb.append(hc.X_HEADER);
            sb.append(hc.X_RESULT);
            append(sb, hc.ID, id);
            append(sb, hc.ERROR, "");
            append(sb, hc.STATUS, status);
            sb.append(hc.X_END_RESULT);
        } catch (RestrictedException e) {
            appendExceptionInfo(id, sb, e + "[offering has no available services]");
        } catch (PersistenceException e) {
            appendExceptionInfo(id, sb, e + "[error updating the database]");
        } catch (UnknownOfferingException e) {
            appendExceptionInfo(id, sb, e + "[offering is unknown]");
        } catch (DuplicateDeviceException e) {
            appendExceptionInfo(id, sb, e + "[device is already provisioned]");
        } catch (Exception e) {
            appendExceptionInfo(id, sb, e + "[reason is unknown]");
        }
        return new RequestResult(parseResult(sb.toString()));
    }

    private String getDT(Document doc) {
        return getText(doc, hc.DT);
    }

    private String getOffering(Document doc) {
        return getText(doc, "offering");
    }
}
