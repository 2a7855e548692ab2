/*
 * Handles a device pack upload by passing the uploaded file's stream to
 * RelationshipManager.addDevicesByPackFile and turning the outcome into one message for the user.
 * The logon check runs first, so a request without a logged-on user goes to the global "logon"
 * forward before the file is read. Each known exception type maps to its own message, which is
 * then logged. After that, the upload is destroyed and the message is stored in the session as
 * successMessage or errorMessage. Finally the form bean is removed, and control returns to the
 * input page on failure or to the "success" forward otherwise.
 */
package net.syralia.rm.webadmin;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.DeviceLicenseException;
import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.dp.webadmin.UploadForm;
import net.syralia.rm.facade.DuplicateDeviceException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * 
 * Processes a Device Pack file and creates devices for it.
 */
public class LoadDevicePackAction extends Action {
	public ActionForward perform(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		getLocale(request);
		getResources();

		HttpSession session = request.getSession(); // Used to put messages
													// regardless

		UploadForm upform = (UploadForm) form;
		String message = "";
		String action = upform.getAction();
		if (action == null)
			action = "create";

		// Starts true and every catch sets it false, so it stays true only when
		// addDevicesByPackFile returns normally.
		boolean success = true; // success flag for when messages are put into
								// session.

		// if the user is not logged on, send them back to the login screen
		SessionManager sm = SessionManager.getInstance();
		if (!sm.isLoggedOnUser(request)) {
			return (super.servlet.findForward("logon"));
		}

		ActionErrors errors = new ActionErrors();
		// Extract the uploaded file
		FormFile file = upform.getFileData();
		try {
			RelationshipManager rm = new RelationshipManager();
			rm.addDevicesByPackFile(file.getInputStream());
			message = "Addition of device(s) successful ";
			Log.log(this, "LoadDevicePackAction: File processing successful ",
					2, 4096);

		} catch (UnknownOfferingException uoe) {
			message = "Offering does not exist: " + uoe.toString();
			logMessage(message);
			success = false;
		} catch (DuplicateDeviceException dde) {
			message = "Pack file contains device identifier that already exists on system: "
					+ dde.getMessage();
			logMessage(message);
			success = false;
		} catch (PersistenceException pe) {
			message = "Offering does not exist: " + pe.toString();
			logMessage(message);
			success = false;
		} catch (FileNotFoundException fnf) {
			// FileNotFoundException is a subclass of IOException, so its catch must come before
			// the IOException one, or Java rejects it as unreachable.
			message = "Attributes could not be updated\n" + fnf.toString();
			logMessage(message);
			success = false;
		} catch (IOException ioe) {
			message = "Unable to read pack file\n" + ioe.toString();
			logMessage(message);
			success = false;
		} catch (DeviceLicenseException dle) {
			message = "Insufficient device licenses to complete Device Pack processing.\n"; 
			logMessage(message);
			success = false;
		} catch (Exception e) {
			// Any other exception, runtime ones included, ends here with a generic message, so
			// nothing thrown in the try escapes before the cleanup below.
			message = "Device pack processing failed.  Probable causes are an invalid format or incomplete file upload.";
			logMessage(message);
			success = false;
		}

		// Reached after every outcome because the try catches all exceptions; destroy releases the
		// upload's stored data.
		file.destroy();
		// presentation tier message
		if (success)
			session.setAttribute("successMessage", message);
		else
			session.setAttribute("errorMessage", message);

		if (!errors.empty()) {
			saveErrors(request, errors);
			saveToken(request);
			return (new ActionForward(mapping.getInput()));
		}

		// Remove the obsolete form bean
		if (mapping.getAttribute() != null) {
			// Only the scope "request" clears the request; any other scope value, null included,
			// removes the bean from the session.
			if ("request".equals(mapping.getScope()))
				request.removeAttribute(mapping.getAttribute());
			else
				session.removeAttribute(mapping.getAttribute());
		}
		// return to the input page upon a failure
		if (!success)
			return (new ActionForward(mapping.getInput()));
		else
			return mapping.findForward("success");
	}

	/**
	 * Shared by every failure branch, so each failure is logged with the same arguments, which
	 * differ from the success log above.
	 */
	private void logMessage(String message) {
		Log.log(this, message, 2, 6144);
	}
}
