/*
 * Handles a request that replaces the stored details of one device account. The constructor adds
 * checkers for the account tag and for the name, service, login and password values. execute
 * builds a DeviceAccount from those values plus acct_info, checks the service against the device
 * and then writes the update. It answers with the device's status, or with error output if any
 * step after validation fails.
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

public class UpdateAccount extends AbstractHandler {
    
    public final static String NAME = "update_account";
    private RelationshipManager rm = new RelationshipManager();
    
    public UpdateAccount() {
        super(NAME);
        addChecker(new TagChecker("account"));
        addChecker(new ValueChecker("name"));
        addChecker(new ValueChecker("service"));
        addChecker(new ValueChecker("login"));
        addChecker(new ValueChecker("password"));
    }
    
    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        StringBuffer sb = new StringBuffer();

        String id=getID(doc);
        
        try {            
            DeviceIdentifier did = getDID(id);

            String sp   = getText(doc, "service");
            String acc  = getText(doc, "name");
            String user = getText(doc, "login");
            String pwd  = getText(doc, "password");
            // acct_info has no checker of its own in the constructor.
            String info = getText(doc, "acct_info");
            
            DeviceAccount account = new DeviceAccount(did, acc, sp, user, pwd, 
                    info);

            // Runs before updateAccount, so if the service check throws, the stored account is
            // left untouched and the failure is reported as error output.
            rm.verifyService(did, sp);
            
            rm.updateAccount(account);

            // Read after the update, so the reply shows the device's state with the new account
            // details.
            String status = rm.getDeviceStatus(did);            

            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<result>");
            append(sb, "id", id);
            append(sb, "error", "");
            append(sb, "status", status);            
            sb.append("</result>");
        } catch (Exception e) {
            appendExceptionInfo(id, sb, e);
        }

        return new RequestResult(parseResult(sb.toString()));
    }
}
