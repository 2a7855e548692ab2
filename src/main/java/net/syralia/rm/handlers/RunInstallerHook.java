/*
 * Handles a request that runs the relationship manager's installer hook and reports a fixed
 * status. No checkers are added and validate is not called. The result carries an empty id because
 * no device is involved.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.rm.facade.RelationshipManager;

public class RunInstallerHook extends AbstractHandler {
    
    public final static String NAME = "run_installer_hook";    
    
    public RunInstallerHook() {
        super(NAME);
    }
    
    public Result execute(ParameterSource ps) throws BadParameterException {
        ps.getDocument();
        StringBuffer sb = new StringBuffer();

        String id="";
        
        try {
            RelationshipManager rm = new RelationshipManager();
            // If the hook throws, the catch reports the failure with the empty id instead of
            // raising it.
            rm.getInstallerHook().install();
            String status = "ran installer hook";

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
