package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.rm.facade.DuplicateOfferingException;
import net.syralia.rm.facade.InvalidReplacementException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.OfferingList;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that creates, updates or
 * deletes an offering.
 */
public class SaveOfferingAction extends Action {
	
	// --------------------------------------------------------- Public Methods
	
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
		OfferingForm offeringform = (OfferingForm)form;
		String message = null;
		boolean success = false;
		String action = offeringform.getAction();
		if(action == null) {
			action = "create";
		}
				
		// Check if the user has logged on.
		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			return (super.servlet.findForward("logon"));
		}

		// Check that the entered data is valid.
		ActionErrors errors = new ActionErrors();
		String value = offeringform.getOfferingName();
		// The placeholder "None" is rejected just like a blank name.
		if ((value == null) || (value.length() < 1) || ("None".equals(value))) {
			errors.add("offeringName",
				new ActionError("error.offeringName.required"));
		}
		if (!errors.empty()) {
			// Errors go on the request so the input page can show them.
			saveErrors(request, errors);
			return (new ActionForward(mapping.getInput()));
		}
		
		// Perform specified action.
		String offeringName = offeringform.getOfferingName();
		try {
			RelationshipManager rm = new RelationshipManager();
		
			if ("create".equalsIgnoreCase(action)) {
				List allowedProviders = Arrays.asList(offeringform.getAllowedServicesSelected());
				rm.addOffering(offeringName, allowedProviders);
				// The messages are set only after the offering is added, so a failed add leaves
				// them unset.
				rm.setFirstTimeMessage(offeringName, offeringform.getFirstTimeMsg());
				rm.setUnregisteredMessage(offeringName, offeringform.getUnregisteredMsg());
				success = true;
			} else if ("update".equalsIgnoreCase(action)) {
				List allowedProviders = Arrays.asList(offeringform.getAllowedServicesSelected());
				// The restriction change is applied first; providers and messages are then written
				// only if the offering ends up unrestricted.
				if(offeringform.isRestricted()) {
					rm.restrictOffering(offeringName, offeringform.getReplacementOffering());
				} else {
					rm.unrestrictOffering(offeringName);
				}
				if(!rm.isOfferingRestricted(offeringName)) {
					rm.updateOffering(offeringName, allowedProviders);
					rm.setFirstTimeMessage(offeringName, offeringform.getFirstTimeMsg());
					rm.setUnregisteredMessage(offeringName, offeringform.getUnregisteredMsg());
				}
				success = true;
			} else if ("view".equalsIgnoreCase(action)) {
				// View returns before the list refresh and message handling.
				return (mapping.findForward("success"));
			} else if ("delete".equalsIgnoreCase(action)) {
				rm.removeOffering(offeringName);
				success = true;
			} else if ("download".equalsIgnoreCase(action)) {
				// Currently not used
			} else {
				// else invalid action sent to user
				message = "Unknown action parameter";
			}
		
			if(success)  {		
				// The verb is formed by appending "d": create, update and delete become created,
				// updated and deleted.
				message = "Offering '" + offeringName + "' " + action + "d successfully.";
			}
		
			// Reset the existing offering list.
			OfferingList ol = (OfferingList)session.getAttribute("offering");
			if(ol != null) {
				List offerings = rm.getAllOfferings();
				ol.setItemList(offerings);
				session.setAttribute("offering", ol);
			}
			
		} catch (MissingParameterException mpe) {
			// Each specific facade exception's message is shown as the offering or parameter name;
			// the general Exception catch comes last so these take precedence.
			message = "Missing parameter:" + mpe.getMessage();
		} catch (UnknownOfferingException uoe) {
			message = "Offering '" + uoe.getMessage() + "' does not exist.";
		} catch (DuplicateOfferingException doe) {
			message = "Offering '" + doe.getMessage() + "' already exists.";
		} catch (InvalidReplacementException ire) {
			message = "No replacement offering specified for: " + ire.getMessage();
		} catch (RestrictedException re) {		
			message = "Offering '" + re.getMessage() + "' must not be restricted.";
		} catch (NotRestrictedException nre) {		
			message = "Offering '" + nre.getMessage() + "' must be restricted.";
		} catch (PersistenceException pe) {
			message = "An error occured saving/retrieving the offering information.";
			logRetrieveError(pe);
		} catch (Exception e) {
			message = "Offering '" + offeringName + "' " + action + " failed. " + e.getMessage();
		}
		// Successes are logged at 4096 and failures at 6144.
		logMessage(message, success);
		
		// Save the message for user display.
		if(success) {
			session.setAttribute("successMessage", message);
		} else {
			session.setAttribute("errorMessage", message);
		}
		
		// Remove the obsolete form bean.
		if(mapping.getAttribute() != null) {
			if("request".equals(mapping.getScope()))
				request.removeAttribute(mapping.getAttribute());
			else
				session.removeAttribute(mapping.getAttribute());
		}

		// Forward control to the appropriate success URI
		if(!success) {
			if("delete".equalsIgnoreCase(action)) {
				// A failed delete goes to its own forward instead of back to the input form.
				return (mapping.findForward("deleteFail"));
			} else {
				return (new ActionForward(mapping.getInput()));
			}
		} else {
			return (mapping.findForward("success"));
		}
	}
	
	/**
	 * Write a log message about an error saving or retrieving an offering.
	 * @param pe Retrieval exception.
	 */
	private void logRetrieveError(Exception pe) {
		logMessage("Offering details could not be retrieved\n" + pe.toString(), false);
	}
	
	/**
	 * Write a log message.
	 * @param text Message to write.
	 * @param success True if the action succeeded, false to log as an error.
	 */
	private void logMessage(String text, boolean success) {
		if(success) {
			Log.log(this, text, 2, 4096);
		} else {
			Log.log(this, text, 2, 6144);
		}
	}
}
