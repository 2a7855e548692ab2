/*
 * Handles a request that deletes one named account from a device, but refuses to remove the
 * device's only account. execute validates the request and resolves the device. It then checks the
 * current account count, deletes the account named by the name element and answers with the
 * device's status. Any failure after validation comes back as error output.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

public class RemoveAccount extends AbstractHandler {
    
    public final static String NAME = "remove_account";    
    
    public RemoveAccount() {
        super(NAME);
        addChecker(new ValueChecker("name"));
    }
    
    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        StringBuffer sb = new StringBuffer();

        String id=getID(doc);
        
        try {
            DeviceIdentifier did = getDID(id);

            RelationshipManager rm = new RelationshipManager();
            
            // Exactly one account blocks the deletion; with zero accounts, or with two or more,
            // the delete is attempted.
            if (rm.getAccounts(did).size() == 1) {
                throw new LastAccountDeleteException(
                        "Attempt to delete last account" );

            } else {
                rm.deleteAccount( did, getText(doc, "name"));
            }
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

    /**
     * Carries the refusal message into the catch in execute, which reports it like any other
     * failure.
     */
    class LastAccountDeleteException extends Exception {
        public LastAccountDeleteException( String msg ) {
            super( msg );
        }
    }
}
