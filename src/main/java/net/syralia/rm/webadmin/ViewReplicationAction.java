/*
 * Shows the replication details of one service as a Struts action. The user must first pass a
 * session check and then an access-level check, in that order, before anything is loaded. A
 * ServiceForm is then created if none was supplied. For the "view" action, the replication record
 * for the named service is copied into that form, with missing text values replaced by "None" or
 * "Never". Lookup failures are only logged, so once the checks pass the user still reaches the
 * success forward with whatever the form already held.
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
import net.syralia.rm.facade.Replication;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * This Struts class handles the viewing of the replication details of a service. 
 * It is associated with the ServiceForm class. 
 *
 */
public final class ViewReplicationAction extends Action 
{	
	/**
	 * Returns the timeout page or the "failure" forward when a check fails, and otherwise the
	 * mapping's "success" forward.
	 */
	public ActionForward perform(ActionMapping  mapping,
								 ActionForm     form,
								 HttpServletRequest     request,
								 HttpServletResponse    response)
	throws IOException, ServletException 
	{
		 
		getLocale(request);
		getResources();	
		HttpSession session = request.getSession();
	
		/* Extract attributes and parameters we will need */
		String action = request.getParameter("action");

		// A request without an action parameter is treated as a view; any other value skips
		// loading but is still stored on the form.
		if (action == null)
			action = "view";
		
		ActionErrors errors = new ActionErrors();
			
		// Runs before the authorization block because that block reads the "user" session
		// attribute, which only a logged-on session holds.
		if (!SessionManager.getInstance().isLoggedOnUser(request))
		{
			 
			return new ActionForward("/session_timeout.html");
		}
		else
		{
			// check that the user is authorized for this operation
			try
			{
				// If the "user" attribute is missing, dereferencing it throws, and the catch below
				// turns that into the same access-level error.
				User user = (User)request.getSession().getAttribute("user");
				AdminIdentity id = new AdminIdentity(user.getUsername(), user.getPassword());
				AuthenticationManager authmgr = AuthenticationManager.getInstance();		
				AccessLevel al = authmgr.getAccessLevel(id.getId());
				// The operation built here is the one the user's access level must allow; a
				// refusal ends the request with the "failure" forward.
				Operation op = AdminOperationFactory.create(5);
			
				if(!al.isAuthorized(op))
				{
					errors.add(ActionErrors.GLOBAL_ERROR, 
					           new ActionError("error.accesslevel"));
					saveErrors(request, errors);
					return (mapping.findForward("failure"));
				}
			}
			catch (Exception e)
			{
				// Any exception from building the identity or looking up the access level is
				// logged and handled exactly like a refused authorization.
				Log.log(this, "InterruptedException: " + e.getMessage(), 
						4, 6144);
				errors.add(ActionErrors.GLOBAL_ERROR, 
				           new ActionError("error.accesslevel"));
				saveErrors(request, errors);
				return (mapping.findForward("failure"));
			}
		}
		
		
		/* Look up the ServiceForm bean, if any */
		if (form == null) 
		{
			

			// The new form is stored under the mapping's attribute name, in the request or the
			// session according to the mapping's scope, so the forwarded view can find it.
			form = new ServiceForm();
		
			if ("request".equals(mapping.getScope())) 
				request.setAttribute(mapping.getAttribute(), form);
			else 
				session.setAttribute(mapping.getAttribute(), form);
		}
		
		ServiceForm spform = (ServiceForm)form;
		
		/* Load the replication details of the named service */
		try 
		{
			RelationshipManager rm = new RelationshipManager();
			
			// The comparison ignores case, so "VIEW" or "View" also loads the data.
			if ("view".equalsIgnoreCase(action)) 
			{
				
				String serviceName = request.getParameter("nameField");
				
				// With no nameField parameter, the form is left unchanged apart from its action.
				if(serviceName != null)
				{
					spform.setServiceName(serviceName);
					// The lookup uses the lower-cased name while the form keeps the name as
					// entered; for example, "Billing" is displayed as "Billing" but fetched as
					// "billing".
					Replication rep = rm.getReplication(serviceName.toLowerCase());
				
					if (rep != null)
					{
						// A null or empty target is displayed as "None"; the last-server value
						// below follows the same rule.
						String target = "None";
					
						if (rep.getReplicationTarget() != null && rep.getReplicationTarget().length() > 0)
							target = rep.getReplicationTarget();
						
						spform.setReplicationTarget(target);
						spform.setReplActivity(rep.getReplActivity());
						spform.setReplStatus(rep.getReplStatus());
						spform.setNoCompletedReplRequests(rep.getNoCompletedReplRequests());
						spform.setNoLastCompletedReplRequests(rep.getNoLastCompletedReplRequests());
						spform.setLastReplicationDate(rep.getLastReplicationDate() != null ? rep.getLastReplicationDate() : "Never");
						
						String replServer = "None";
						
						if (rep.getLastReplicationServer() != null && rep.getLastReplicationServer().length() > 0)
							replServer = rep.getLastReplicationServer();
						
						spform.setLastReplicationServer(replServer);
						spform.setReplErrorDetails(rep.getReplErrorDetails() != null ? rep.getReplErrorDetails() : "None");
						spform.setReplErrorHttpCode(rep.getReplErrorHttpCode());
						spform.setReplErrorMessage(rep.getReplErrorMessage() != null ? rep.getReplErrorMessage() : "None");
						spform.setReplErrorReason(rep.getReplErrorReason());
						spform.setReplErrorServer(rep.getReplErrorServer() != null ? rep.getReplErrorServer() : "None");
						spform.setReplErrorTime(rep.getReplErrorTime() != null ? rep.getReplErrorTime() : "Never");
					}

				}
				
			} // end if "view"

		}
		catch (UnknownServiceException ex)
		{
			// Lookup failures are only logged and add no ActionError, so control still reaches the
			// success forward.
			logMessage("ViewReplicationAction: Service does not exist.");
		}
		catch(PersistenceException e)
		{
			logRetrieveError(e);
		}
		catch(Exception e)
		{
			logMessage("ViewReplicationAction: error occurred: " + e.toString());
		}

		finally	
		{
			// Runs whether or not the lookup threw, so the form always carries the action that was
			// used.
			spform.setAction(action);
		}
		
		if (!errors.empty()) 
		{
			saveErrors(request, errors);
			return new ActionForward(mapping.getInput());
		}
	
		// Forward control to the specified success URI
		return (mapping.findForward("success"));
	}
	
	/**
	 * Adds a fixed prefix to the exception text before logging it.
	 */
	private void logRetrieveError(Exception e)
	{
		logMessage("Service(s) could not be retrieved\n" + e.toString());
	} // logRetrieveError()
	

    private void logMessage(String message)
    {
		// Every message from this class goes through Log with the same fixed level and category
		// arguments.
		Log.log(this,
				message,
				2,
				6144);
    }
	
    private void stackTrace(Exception e) 
    {
		// A stack trace is printed only when this system property is set; any value enables it.
		String prop = System.getProperty("rm.webadmin.stacktrace");
		if (prop != null)
		    e.printStackTrace();
    }
    
}
