package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.ServiceList;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>Multi-action that handles replication.  The desired action is
 * determined by the <code>action</code> parameter.  If it is a valid action,
 * the requested action will be performed on the requested service.</p>
 */
public class PerformReplicationAction extends Action {

	/**
	 * Starts, stops, resumes or syncs replication for one service, chosen by the action parameter
	 * and ignoring case. It always forwards to "success", and the result travels as a session
	 * message.
	 */
	public ActionForward perform(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws ServletException, IOException {
		
		getLocale(request);
		getResources();
		
		HttpSession session = request.getSession(); // Used to put messages regardless
		ServiceForm spform = (ServiceForm) form;
		String message = null;
		boolean success = false;
		String action = spform.getAction();
		// The default "create" matches no replication branch, so it ends in "Unknown action
		// parameter".
		if( action == null ) {
		   action = "create";
		}	

		// if the user is not logged on, send them back to the login screen 
		SessionManager sm = SessionManager.getInstance();
		if (!sm.isLoggedOnUser(request)) {
			return (super.servlet.findForward("logon"));
		}

		ActionErrors errors = new ActionErrors();
		// Some simple error checking
		String value = spform.getServiceName();
		// A missing or empty service name returns to the input page before any replication call is
		// made.
		if (value == null || value.length() < 1) {
			errors.add("spName", new ActionError("error.spName.required"));
		}

		// Report any errors we have discovered
		if (!errors.empty()) {
			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}
		try {
			RelationshipManager replicationManager = new RelationshipManager();
			
			String serviceName = spform.getServiceName();			
			// Only these four branches set success. Any other action leaves it false, so its
			// message is stored as "errorMessage".
			if("start".equalsIgnoreCase(action)) {
				replicationManager.startReplication(serviceName);
				success = true;
				message = new StringBuffer("Replication initiated for '").append(serviceName).append("'.").toString();
			} else if("stop".equalsIgnoreCase(action)) {
				replicationManager.stopReplication(serviceName);
				success = true;
				message = new StringBuffer("Replication stopped for '").append(serviceName).append("'.").toString();
			} else if("resume".equalsIgnoreCase(action)) {
				replicationManager.resumeReplication(serviceName);
				success = true;
				message = new StringBuffer("Replication resumed for '").append(serviceName).append("'.").toString();
			} else if("sync".equalsIgnoreCase(action)) {
				replicationManager.syncReplication(serviceName);
				success = true;
				message = new StringBuffer("Synchronization initiated for '").append(serviceName).append("'.").toString();
			} else {
				message = "Unknown action parameter";
			}
			
			// The status hint is added only after a successful call.
			if(success) {
				message += " See status in Replication column.";
			}
			
			// Grab the service list out of session and get a new one from the Services table with
			// updated replication status so that the UI reflects the change.
			ServiceList sl = (ServiceList) session.getAttribute("service");
			// Refreshes the session service list in place so the listing shows the new replication
			// status. No list is created if the session has none.
			if(sl != null) {
				List services = replicationManager.getAllServices();
				sl.setItemList(services);
				session.setAttribute("service", sl);
			}
			replicationManager = null;
		} catch(IllegalArgumentException iae) {
			// An IllegalArgumentException is reported as a missing replication target. It is
			// logged only as the user message, without going through logRetrieveError.
			message = new StringBuffer("Service '").append(spform.getServiceName()).
					append("' does not have a replication target.").toString();

		} catch(Exception e) {
			// Maintain a message for the user
			message = "An unexpected error occurred. Please check server log.";
			logRetrieveError(e);
		}
			
		// Remove the obsolete form bean
		if (mapping.getAttribute() != null) {
			if ("request".equals(mapping.getScope()))
				request.removeAttribute(mapping.getAttribute());
			else
				session.removeAttribute(mapping.getAttribute());
		}
		// Log the result
		if(message != null) {
			logMessage( message, success);
			// presentation tier message
			if(success)
				session.setAttribute("successMessage", message);	
			else
				session.setAttribute("errorMessage", message);
		}

		// Forward control to the 'success' URI
		return mapping.findForward("success");
	}

	/**
	 * Successes are logged with 4096 and failures with 6144.
	 */
	private void logMessage(String message, boolean success) {
		if(success) {
			Log.log(this, message, 2, 4096);
		} else {
			Log.log(this, message, 2, 6144);
		}
	}
	
	private void logRetrieveError(Exception e) {
		String message = "Service details could not be retrieved\n" + e.toString();
		logMessage(message, false);
	}

	private void stackTrace(Exception e) {
		String traceOn = System.getProperty("rm.webadmin.stacktrace");
		if (traceOn != null)
			e.printStackTrace();
	}

}
