/*
 * Handles delete_multiple requests. It reads the device id and a numeric count, asks the
 * RelationshipManager to delete devices by range starting from that id, and replies with the id's
 * resulting status or with the error message.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

import org.w3c.dom.Document;

/**
 * A class to handle deletion of multiple devices.
 *
 */
public class DeleteMultiple extends AbstractHandler {

    public static final String NAME = "delete_multiple";

    private RelationshipManager rm;

    public DeleteMultiple() {
        super(NAME);
        rm = new RelationshipManager();
        addChecker(new ValueChecker("count"));
    }

    public Result execute(ParameterSource ps) throws BadParameterException {
        Document doc = ps.getDocument();
        validate(doc);
        String id = getID(doc);
        // Parsed outside the try, so a bad count throws BadParameterException to the caller
        // instead of producing an error reply.
        int count = getCount(doc);
        StringBuffer sb = new StringBuffer();
        try {
            DeviceIdentifier did = getDID(id);
            rm.deleteDevicesByRange(did, count);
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

    private int getCount(Document doc) throws BadParameterException {
        String count = getText(doc,"count");
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-decimal text,
            // so 12 gives 12 while " 12" or 1.5 both fail with the count message.
            return Integer.parseInt(count);
        }
        catch (NumberFormatException e) {
            throw new BadParameterException("Bad or missing parameter: count");
        }
    }
}
