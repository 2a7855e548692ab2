/*
 * Handles add_account requests. After validation it reads one set of account fields from the
 * request, checks that the service is allowed for the device, stores the account, and replies with
 * the device's current status. Failures inside that work become an error reply rather than an
 * exception.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.TagChecker;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

public class AddAccount extends AbstractHandler {

    public static final String NAME = "add_account";

    private RelationshipManager rm;

    public AddAccount() {
        super(NAME);
        rm = new RelationshipManager();
        // Requires an account element and values for name, service, login and password; acct_info
        // is read but never checked, so it may be absent.
        addChecker(new TagChecker(hc.ACCOUNT));
        addChecker(new ValueChecker(hc.ACCT_NAME));
        addChecker(new ValueChecker(hc.SERVICE));
        addChecker(new ValueChecker(hc.LOGIN));
        addChecker(new ValueChecker(hc.PWD));
    }

    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        String id = getID(doc);
        StringBuffer sb = new StringBuffer();
        try {
            DeviceIdentifier did = getDID(id);
            String sp = getText(doc, hc.SERVICE);
            String acc = getText(doc, hc.ACCT_NAME);
            String user = getText(doc, hc.LOGIN);
            String pwd = getText(doc, hc.PWD);
            String info = getText(doc, hc.ACCT_INFO);
            DeviceAccount account = new DeviceAccount(did,acc,sp,user,pwd,info);
            // The service check runs before addAccount, so a refused service throws before the
            // account is stored; the catch then puts the exception's message in the reply.
            rm.verifyService(did, sp);
            rm.addAccount(account);
            String status = rm.getDeviceStatus(did);
            sb.append(hc.X_HEADER);
            sb.append(hc.X_RESULT);
            append(sb, hc.ID, id);
            append(sb, hc.ERROR, "");
            append(sb, hc.STATUS, status);
            sb.append(hc.X_END_RESULT);
        } catch (Exception e) {
            appendExceptionInfo(id, sb,e);
        }
        return new RequestResult(parseResult(sb.toString()));
    }
}
