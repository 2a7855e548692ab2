// Stand-in for the host platform's console base action: the sign-in and access checks, the
// usual forwards, and the messages a console action keeps in the session.
package net.syralia.dp.webadmin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.Operation;
import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultAction extends Action {

    protected boolean isLoggedOnUser(HttpServletRequest request) {
        return SessionManager.getInstance().isLoggedOnUser(request);
    }

    protected boolean isAuthorizedUser(HttpServletRequest request, int operation) {
        User user = (User) request.getSession().getAttribute("user");
        AdminIdentity id = new AdminIdentity(user.getUsername(), user.getPassword());
        Operation op = AdminOperationFactory.create(operation);
        return AuthenticationManager.getInstance().getAccessLevel(id.getId()).isAuthorized(op);
    }

    protected ActionForward toLogonScreen() {
        return servlet.findForward("logon");
    }

    protected ActionForward toPreviousScreen(ActionMapping mapping) {
        return new ActionForward(mapping.getInput());
    }

    protected ActionForward toFailureScreen(ActionMapping mapping) {
        return mapping.findForward("failure");
    }

    protected ActionForward toSuccessScreen(ActionMapping mapping) {
        return mapping.findForward("success");
    }

    /** Keeps the form under the mapping's attribute in the mapping's scope. */
    protected void storeForm(ActionForm form, ActionMapping mapping, HttpServletRequest request) {
        if ("request".equals(mapping.getScope()))
            request.setAttribute(mapping.getAttribute(), form);
        else
            request.getSession().setAttribute(mapping.getAttribute(), form);
    }

    public static void saveError(ActionErrors errors, String key) {
        errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(key));
    }

    /** Drops the messages the last action left for display. */
    public static void clearMessages(HttpSession session) {
        session.removeAttribute("successMessage");
        session.removeAttribute("errorMessage");
        session.removeAttribute("err");
    }

    protected void successMessage80(String message, HttpSession session) {
        session.setAttribute("successMessage", message);
    }

    protected void logInfo(String message) {
        Log.log(this, message, 2, 4096);
    }

    protected void logMinor(String message, boolean error) {
        Log.log(this, message, 2, error ? 6144 : 4096);
    }
}
