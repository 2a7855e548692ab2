/*
 * Handles register_device requests, which carry one to ten account elements for a device. execute
 * first refuses a device that is already enabled, then builds the account list while checking the
 * device's offering and each account's service. Only after every account passes does it register
 * the device with all accounts in one call, then optionally records a last known address. Each
 * caught failure becomes an error reply.
 */
package net.syralia.rm.handlers;

import java.util.ArrayList;
import java.util.List;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.MaxChecker;
import net.syralia.dp.srvcomp.attributes.MinChecker;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.ServiceNotAllowedException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A class to handle setting registration/service information for a device.
 *
 */
public class RegisterDevice extends AbstractHandler {

    public static final String NAME = "register_device";
    private static final int MIN_ACCT = 1; // minimum number of accounts
    private static final int MAX_ACCT = 10; // maximum number of accounts

    private RelationshipManager rm;

    public RegisterDevice() {
        super(NAME);
        rm = new RelationshipManager();
        // The number of account elements must lie between MIN_ACCT and MAX_ACCT, so zero or eleven
        // accounts fail validation before any lookup.
        addChecker(new MinChecker(hc.ACCOUNT,MIN_ACCT));
        addChecker(new MaxChecker(hc.ACCOUNT,MAX_ACCT));
    }

    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        String id = getID(doc);
        StringBuffer sb = new StringBuffer();
        try {
            DeviceIdentifier did = getDID(id);
            verifyNotRegistered(did);
            rm.registerDevice(did, getAccounts(doc, did));
            String lka = getLKA(doc);
            // No setLastKnownAddress call is made when getText returns null for lka.
            if (lka != null)
                rm.setLastKnownAddress(did,lka);
            String status = rm.getDeviceStatus(did);
            sb.append(hc.X_HEADER);
            sb.append(hc.X_RESULT);
            append(sb, hc.ID, id);
            append(sb, hc.ERROR, "");
            append(sb, hc.STATUS, status);
            sb.append(hc.X_END_RESULT);
        } catch (ServiceNotAllowedException e) {
            appendExceptionInfo(id, sb, 
                                "No services available "+
                                " or service not allowed for device.");
        } catch (OrphanedDeviceException e) {
            appendExceptionInfo(id, sb,
                                "This device has "+
                                " no offering and cannot be registered.");
        } catch (Exception e) {
            appendExceptionInfo(id, sb, e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }

    private List getAccounts(Document doc, DeviceIdentifier did) 
        throws OrphanedDeviceException,
               PersistenceException,
               ServiceNotAllowedException {
        List list = new ArrayList();
        // The offering is checked before any account, so a device without one fails even when its
        // accounts are valid.
        String on = rm.getDeviceOfferingName(did);
        if (on == null)
            throw new OrphanedDeviceException();
        // getElementsByTagName searches the whole document, so account elements at any depth are
        // collected, and each field is read within its own element.
        NodeList nodes = doc.getElementsByTagName(hc.ACCOUNT);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element elem = (Element) nodes.item(i);
            String sp = getText(elem, hc.SERVICE);
            String acc = getText(elem, hc.ACCT_NAME);
            String user = getText(elem, hc.LOGIN);
            String pwd = getText(elem, hc.PWD);
            String info = getText(elem, hc.ACCT_INFO);
            // A refused service throws here, which ends the loop before registerDevice is called.
            rm.verifyService(did, sp);
            list.add(new DeviceAccount(did,acc,sp,user,pwd,info));
        }
        return list;
    }

    private String getLKA(Document doc) {
        return getText(doc, hc.LKA);
    }

    private void verifyNotRegistered(DeviceIdentifier did) 
        throws AlreadyRegisteredException {
        RelationshipManager rm = new RelationshipManager();
        // Uses its own manager instance; an enabled device counts as already registered.
        if (rm.isEnabled(did))
            throw new AlreadyRegisteredException();
    }

    class AlreadyRegisteredException extends Exception {
        public AlreadyRegisteredException() { super("already registered"); }
    }

    class OrphanedDeviceException extends Exception {
        public OrphanedDeviceException() { super("orphaned device"); }
    }
}
