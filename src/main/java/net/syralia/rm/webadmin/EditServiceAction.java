/*
 * Prepares the service form for the admin pages and routes the service actions. A request passes
 * the same logon and access checks as the offering page and then gets a form bean in the mapping's
 * scope. Update loads the stored service details into the form. Delete, view, refresh and download
 * go straight to their forwards, and any other action other than create goes to "replop".
 * Retrieval errors send the user back to the mapping's input page, and otherwise the request ends
 * at success.
 */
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
import net.syralia.rm.facade.Service;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that handles editing of Service Details.
 */

public final class EditServiceAction extends Action {

	public ActionForward perform(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {

		getLocale(request);
		getResources();

		HttpSession session = request.getSession();
		String action = request.getParameter("action");

		// A missing action parameter means create, which leaves the form as submitted and goes to
		// success.
		if (action == null) {
			action = "create";
		}

		ActionErrors errors = new ActionErrors();

		/* If the session is not valid forward to logon else
		 * forward to the proper page
		 */

		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			return (super.servlet.findForward("logon"));
		}

		// If not authorized, return without doing anything
		try {
			// A session without a "user" attribute makes user null; the resulting exception is
			// caught below and answered with the access error.
			User user = (User) request.getSession().getAttribute("user");
			AdminIdentity id = new AdminIdentity(user.getUsername(),user.getPassword());			
			AuthenticationManager authmgr = AuthenticationManager.getInstance();
			AccessLevel al = authmgr.getAccessLevel(id.getId());
			Operation op = AdminOperationFactory.create(5);
			if (!al.isAuthorized(op)) {
				errors.add(ActionErrors.GLOBAL_ERROR, (new ActionError("error.accesslevel")));
				saveErrors(request, errors);
				return (mapping.findForward("failure"));
			}
		} catch (Exception e) {
			// Any exception from the access check is logged and answered as a refusal, so the page
			// is never shown unchecked.
			Log.log(this, "InterruptedException: " + e.getMessage(), 4, 6144);
			errors.add(ActionErrors.GLOBAL_ERROR, (new ActionError("error.accesslevel")));
			saveErrors(request, errors);
			return (mapping.findForward("failure"));
		}

		/* If there is no form bean, then create it and set in the appropriate scope.
		 */
		if (form == null) {
			// There is no current bean at all so create a new one and store it in the chosen scope
			form = new ServiceForm();
			// Only the scope "request" stores the new bean on the request; any other value puts it
			// in the session.
			if ("request".equals(mapping.getScope()))
				request.setAttribute(mapping.getAttribute(), form);
			else
				session.setAttribute(mapping.getAttribute(), form);
		}

		ServiceForm service = (ServiceForm) form;

		// Every branch except create and update returns from inside this block; an action matching
		// none of the named ones falls through to the "replop" forward.
		try {
			RelationshipManager rm = new RelationshipManager();
			
			/* if "create" do nothing*/
			
			if ("create".equalsIgnoreCase(action)) {
				
			} 
			/* if "update" load the current service details into the form */
			
			else if ("update".equalsIgnoreCase(action)) {
				
				// An update without a service name leaves the form unchanged and still reaches
				// success.
				if (service.getServiceName() != null) {
					// If the name is unknown, the exception skips the copying below and adds no
					// error, so the form keeps its submitted values and the request goes to
					// success.
					Service storedService = rm.getService(service.getServiceName());	

					service.setHostName(storedService.getHostName());
					service.setIpAddress(storedService.getIpAddress());
					service.setReplicationTarget(storedService.getReplTarget());
					service.setRegistrationRequired(storedService.isRegistrationRequired());
					service.setRestricted(storedService.isRestricted());
					
					
				}
				
			} else if ("delete".equalsIgnoreCase(action)) {
				return (mapping.findForward("delete"));
				
			} else if ("view".equalsIgnoreCase(action)) {
				return (mapping.findForward("view"));
				
			}
			else if ("refresh".equalsIgnoreCase(action)) {
				// Dropping the "service" session attribute before the view means nothing stored
				// under that name carries into it.
				session.removeAttribute("service");
				return (mapping.findForward("view"));
				
			}
			 else if ("download".equalsIgnoreCase(action)) 
					return (mapping.findForward("download")); 
			 else 
				return (mapping.findForward("replop"));

		} catch (UnknownServiceException use) {
			// an unknown service is silently ignored
			;
		} catch (PersistenceException pe) {
			logRetrieveError(pe);
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
		} catch (Exception e) {
			logMessage("Edit Service: error occurred: " + e.toString());
			errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
		} finally {
			// Because finally runs before any return in the try, the action is written to the form
			// on every path, including the early delete, view and download forwards.
			service.setAction(action);
		}

		// Only persistence or unexpected failures add errors; they send the user back to the
		// mapping's input page instead of success.
		if (!errors.empty()) {
			saveErrors(request, errors);
			return new ActionForward(mapping.getInput());
		}

		ActionForward view = mapping.findForward("success");

		return (view);
	}
	
	/**
	* logs error indicating that retrieving the services failed
	*/
	private void logRetrieveError(Exception ex) {
		// The exception's toString, with class name and message, is appended after a line break so
		// the log shows the cause.
		logMessage("Service(s) could not be retrieved\n" + ex.toString());
	}

	
	private void logMessage(String msg) {
		// Every message uses the class's fixed level and module constants.
		Log.log(this, msg, SRV_LOG_LEVEL, MOD_ID);
	}
	
	private void stackTrace(Exception e) {
        // A stack trace is printed only when the rm.webadmin.stacktrace system property is set,
        // whatever its value.
        String trace = System.getProperty("rm.webadmin.stacktrace");

        if (trace != null) {
            e.printStackTrace();
        }
    }

    private static final int SRV_LOG_LEVEL = 2;
    private static final int MOD_ID = 6144;

}
