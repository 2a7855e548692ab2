package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.AccessLevel;
import net.syralia.dp.api.srvint.Operation;
import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that loads the device messages
 * into the device form.
 */

public final class EditDeviceMsgAction extends Action {

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @exception IOException
     *                if an input/output error occurs
     * @exception ServletException
     *                if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        getLocale(request);
        getResources();
        HttpSession session = request.getSession();

        ActionErrors errors = new ActionErrors();
        // This action always reports "create" and never reads the action from the request.
        String action = "create";

        // Is there a valid user logged on
        SessionManager sm = SessionManager.getInstance();
        // The login check goes through SessionManager, while the user record is read from the
        // session below.
        if (!sm.isLoggedOnUser(request)) {
            return (servlet.findForward("logon"));
        }

        // Any exception during the authorization check, such as a missing session user, denies
        // access and goes to failure.
        try {
            // Get current user from session
            User theUser = (User) request.getSession().getAttribute(
                    "user");
            AdminIdentity user = new AdminIdentity(theUser.getUsername(), theUser.getPassword());
            AuthenticationManager authmgr = AuthenticationManager.getInstance();
            AccessLevel sal = authmgr.getAccessLevel(user.getId());
            // This uses the same operation code 5 that the device edit and filter actions check.
            Operation op = AdminOperationFactory.create(5);
            if (!sal.isAuthorized(op)) {
                errors.add(ActionErrors.GLOBAL_ERROR,
                        new ActionError("error.accesslevel"));
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
        } catch (Exception ex) {
            Log.log(this, "InterruptedException: " + ex.getMessage(), 4, 0x1800);
            errors.add(ActionErrors.GLOBAL_ERROR,
                    new ActionError("error.accesslevel"));
            saveErrors(request, errors);
            return mapping.findForward("failure");
        }

        // Generate / Retrieve form whose properties will be populated
        if (form == null) {
            form = new DeviceForm();
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }

        // Request Processing
        try {
            // The mapped form must be a DeviceForm. Only PersistenceException is caught below, so
            // a cast failure propagates to the caller.
            DeviceForm msgform = (DeviceForm) form;
            RelationshipManager rm = new RelationshipManager();
            // If one of these lookups throws, the messages set before it remain, and the later
            // ones and the action are left unchanged.
            msgform.setConnectMsg(rm.getConnectedMessage());
            msgform.setNoDialProfileMsg(rm.getNoDialingProfilesErrorMessage());
            msgform.setUpdateConfigMsg(rm.getUpdatingConfigMessage());
            msgform.setAction(action);
            rm = null;
        } catch (PersistenceException pex) {
            logRetrieveError(pex);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
        }

        // Report any errors we have discovered
        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        return mapping.findForward("success");
    }

    private void logRetrieveError(Exception ex) {
        logMessage("EditDeviceMsgAction: Form information could not be retrieved\n" + ex.toString());
    }

    private void logMessage(String msg) {
        // All logging for this action goes through Log with category 0x1800.
        Log.log(this, msg, 2, 0x1800);
    }
}
