package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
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
 * Implementation of <strong>Action</strong> that saves the device
 * communication messages.
 */
public class SaveDeviceMsgAction extends Action {

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded.
	 *
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
         *
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet exception occurs
	 */
	
	public ActionForward perform(ActionMapping mapping,
								 ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response)
		throws IOException, ServletException {
		
		// Extract attributes we will need
		getLocale(request);
		getResources();
		HttpSession session = request.getSession();
		DeviceForm msgform = (DeviceForm)form;
		String action = msgform.getAction();	
				
		// Default action is to create.
		if(action == null ) {
			action = "create";
		}
		
		// Check if the user has logged on.
		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			// The login check comes after the action default is set, so an unauthenticated request
			// never reaches the facade.
			return (super.servlet.findForward("logon"));
		}

		// Perform specified action.
		ActionErrors errors = new ActionErrors();
		String message = "";
        
        try {
			RelationshipManager rm = new RelationshipManager();
		
            // Create and update do the same thing: both write all three messages.
            if("create".equalsIgnoreCase(action)) {
				rm.setConnectedMessage(msgform.getConnectMsg());
                rm.setNoDialingProfilesErrorMessage(msgform.getNoDialProfileMsg());
                rm.setUpdatingConfigMessage(msgform.getUpdateConfigMsg());
			} else if ("update".equalsIgnoreCase(action)) {
				rm.setConnectedMessage(msgform.getConnectMsg());
                rm.setNoDialingProfilesErrorMessage(msgform.getNoDialProfileMsg());
                rm.setUpdatingConfigMessage(msgform.getUpdateConfigMsg());
			} else {
				// else invalid action sent to user		
				errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.unknown", "Unknown action parameter"));
			}	
			rm = null;
			Log.log(this, "SaveDeviceMsgAction: " + action + " device message(s) successful ", 
							2, 4096);
			// An empty message is replaced by the success text.
			if(message.equals("")) {
				message = "Message(s) successfully changed";
			}
		} catch (PersistenceException e) {
			// A failing setter stops the rest; setters that already ran are not undone here.
			message = "Message(s) could not be changed. Please check the log.";
			logMessage("SaveDeviceMsgAction: " + action + " device message(s) failed \n" + e.toString());
		}
		
		// If a validation error occurred, forward to the input form.
		if(!errors.empty()) {
			session.setAttribute("err", errors);
			return (new ActionForward(mapping.getInput()));
		}
		
		// Save the message for user display.
		session.setAttribute("successMessage", message);
		
		// Remove the obsolete form bean.
		if(mapping.getAttribute() != null) {
			// The form bean is removed from the scope the mapping declares, so the next visit
			// starts from a fresh form.
			if("request".equals(mapping.getScope()))
				request.removeAttribute(mapping.getAttribute());
			else
				session.removeAttribute(mapping.getAttribute());
		}

		// Forward control to the appropriate success URI
		return (mapping.findForward("success"));
	}
	
	private void logMessage(String text) {
		// Logs at 6144, the value the other actions use for errors.
		Log.log(this, text, 2, 6144);
	}
}
