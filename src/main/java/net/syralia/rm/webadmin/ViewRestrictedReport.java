/*
 * Logs that a user viewed the affected-items report for an item, provided the session is logged
 * on. Logged-on users are sent to "success", while others go to the servlet-wide "logon" forward.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewRestrictedReport extends Action
{
	
	public ActionForward perform(ActionMapping  mapping,
								 ActionForm     form,
								 HttpServletRequest     request,
								 HttpServletResponse    response)
	throws IOException, ServletException 
	{

		getLocale(request);
		getResources();	
		request.getSession();
				
		/* Extract attributes and parameters we will need */
		RestrictionReportForm reportform = (RestrictionReportForm) form;
		// The action comes from the form bean rather than a request parameter, and it defaults to
		// "view".
		String action = reportform.getAction();
	
		if (action == null)
			action = "view";

		// The "logon" forward is looked up on the servlet rather than on this mapping, so it must
		// be defined globally.
		if (!SessionManager.getInstance().isLoggedOnUser(request)) 
		{
			/* The user is not logged on */
			return (super.servlet.findForward("logon"));
		}
		else
		{
			Log.log(this, "Affected items for '" + reportform.getItemName()+ "' " + action + " viewed ",
				    2, 4096);
		}

		return mapping.findForward("success");
		}
		
}
