/*
 * Handles a request that unregisters the device named by the request id and answers with its
 * status afterward. Validation problems propagate as BadParameterException. Failures while
 * resolving or unregistering the device are returned as error output.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

public class UnregisterDevice extends AbstractHandler {
    
    public final static String NAME = "unregister_device";
    /**
     * Created once per handler and shared by every execute call on this instance.
     */
    private RelationshipManager rm = new RelationshipManager();
    
    public UnregisterDevice() {
        super(NAME);
    }    
    
    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        
        String id=getID(doc);                
        
        StringBuffer sb = new StringBuffer();

        try {
            DeviceIdentifier did = getDID(id);
            rm.unregisterDevice(did);
            // Queried after unregistering, so the reply reflects the new state.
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
