package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves which device attributes the device list displays, taken from the request parameters
 * "totalAttributes" and "attr1".."attrN".
 */
public class SaveDeviceAttributeAction extends Action {
	public ActionForward perform(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		ActionErrors errors = new ActionErrors();
		String action = null;

		getLocale(request);
		HttpSession session = request.getSession();
		DeviceForm devform = (DeviceForm) form;
		action = devform.getAction();
		// Get our messages resource for this locale
		getResources();

		// Set action or use default if absent
		if (action == null) {
			action = "update";
		}

		// Validate the user is authenticated
		if (!SessionManager.getInstance().isLoggedOnUser(request)) {
			// An unauthenticated request goes to the "logon" forward before any attributes are
			// changed.
			return super.servlet.findForward("logon");
		}
		
		String message = "";

		AttributeDisplayList attribList = AttributeDisplayList
				.getCurrent(session);

		List attribs = buildAttributeList(request);
		
		// The submitted list replaces the attributes currently chosen for display.
		attribList.update(attribs);
	
                // The count includes the fixed core:deviceId entry.
                message = "Selected " + attribs.size() + " attributes for display";
                // set the message in session
                
		session.setAttribute("successMessage" , message);

		if ((errors != null) && !errors.empty()) {
			errors = this.processErrors(errors);
			saveErrors(request, errors);

			return new ActionForward(mapping.getInput());
		}

		// Remove the obsolete form bean
		if (mapping.getAttribute() != null) {
			if ("request".equals(mapping.getScope())) {
				request.removeAttribute(mapping.getAttribute());
			} else {
				session.removeAttribute(mapping.getAttribute());
			}
		}

		// Forward control to the specified success URI
		return (mapping.findForward("success"));
	}
	
//	todo refactor into maintaining state in the form
	private List buildAttributeList(HttpServletRequest request){
                // Build list of attributes
                List attrList = new ArrayList();
                
                // the "always there" one
                attrList.add("core:deviceId");
                // A missing or non-numeric "totalAttributes" is only logged. The count stays 0,
                // leaving only core:deviceId.
                int attributeCount = 0;
                String attributeCountStr = request.getParameter("totalAttributes");
                try{
                    attributeCount = Integer.parseInt(attributeCountStr);
                } catch (NumberFormatException nfe){
                    if (attributeCountStr == null){
                        attributeCountStr = "<null>";
                    }
                    Log.log(this, "Unparseable value for totalAttributes: " + attributeCountStr, 4, 6144);
                }
                
                // Indices run from 1, and missing parameters are skipped. For example,
                // totalAttributes=3 without attr2 gives core:deviceId, attr1, attr3.
                for(int i = 1; i <= attributeCount ; i++){
//                    sample parameter: attr1
                	String id;
                	if ((id = request.getParameter("attr" + i)) != null){
                    		attrList.add(id);
                	}                    
                }
                
                return attrList;
	}
	
	// todo make this a one-method public utility, still not sure how to deal with the iterator easiest, I think this way makes more sense than attempting to use polymorphism inappropriately
	private ActionErrors processErrors(ActionErrors errs) {
		// Up to 4 errors are kept as they are. Beyond that, the first 3 are kept plus one summary
		// entry.
		if (errs.size() <= 4) {
			return errs;
		}
		ActionErrors newErrors = new ActionErrors();
		Iterator iterator = errs.get();
		for (int i = 0; i < 3 && iterator.hasNext(); i++) {
			newErrors.add(ActionErrors.GLOBAL_ERROR, (ActionError) iterator
					.next());
		}
		// The summary text comes from the properties file, which keeps
		// presentation logic out of java code.
		newErrors
				.add(ActionErrors.GLOBAL_ERROR, new ActionError(
						"error.device.add.moreErrors"));
		return newErrors;
	}

}
