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
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that allows editing of the custom 
 * attribute order and selection
 */
public final class ListDeviceAttributeAction extends Action
{
    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping  The ActionMapping used to select this instance
     * @param form     The ActionForm bean for this request (if any)
     * @param request  The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException      if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws IOException, ServletException
    {
        // Extract attributes we will need
        getLocale(request);
        getResources();
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();

        String action = request.getParameter("action");
        String redirectedMessage = request.getParameter("message");

        // Unlike the list action, this does not replace a null form. With no form, the pick list
        // step fails after authorisation and is only logged.
        DeviceForm deviceForm = (DeviceForm) form;

        if (!SessionManager.getInstance().isLoggedOnUser(request))
            // The logon action is accessed by an unauthenticated user
            // (not logged on)
            return (super.servlet.findForward("logon"));

        // Check the user's access level allows the read operation;
        // if the check itself fails, the error is logged and access is refused
        boolean authorized = false;
        try
        {
            User user = (User) request.getSession().getAttribute("user");
            AdminIdentity id =
                    new AdminIdentity(user.getUsername(), user.getPassword());
            AuthenticationManager authmgr = AuthenticationManager.getInstance();

            AccessLevel al = authmgr.getAccessLevel(id.getId());
            Operation op =
                    AdminOperationFactory.create(5);

            if (al.isAuthorized(op))
            {
                // The flag is set before the pick list is built, so later failures can be told
                // apart from a failed check.
                authorized = true;
                AttributeDisplayList attrDisplayList = AttributeDisplayList.getCurrent(session);

                // Create an AttributePickList object 
                AttributePickList apl =
                        new AttributePickList(attrDisplayList);

                // The pick list is built from the session's current attribute display list.
                deviceForm.setDeviceAttributePickList(apl);
            }
            else
            {
                errors.add(ActionErrors.GLOBAL_ERROR,
                           new ActionError("error.accesslevel"));
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.log(this, e.getMessage(), 4,
                    6144);
            // A failure in the check itself refuses access. A failure after authorisation, while
            // building the pick list, is reported as an unexpected error.
            if (!authorized)
            {
                errors.add(ActionErrors.GLOBAL_ERROR,
                           new ActionError("error.accesslevel"));
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("error.generic"));
            saveErrors(request, errors);
            return mapping.findForward("failure");
        }
        // if action has failed during an edit/refresh/cancel redirect the
        // message is stored in a variable and assigned to the request
        request.setAttribute("redirectedMessage", redirectedMessage);

        // Forward control to the specified success URI
        return (mapping.findForward("success"));
    }
}
