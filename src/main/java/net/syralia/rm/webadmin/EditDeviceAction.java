package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.webadmin.DefaultAction;
import net.syralia.rm.db.DisplayListMgr;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.db.DisplayListManager;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * Implementation of <strong>Action </strong> in order to manage Devices.
 */

public final class EditDeviceAction extends DefaultAction {

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded, or <code>null</code> if the response
	 * has already been completed.
	 *
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 *
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet exception occurs
	 */
	public ActionForward perform(ActionMapping mapping, ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response)
			throws ServletException, IOException {

		getLocale(request);
		MessageResources messages = getResources();
		HttpSession session = request.getSession();

		// Extract attributes and parameters we will need
		String action = request.getParameter("action");
		// A request without an action parameter is handled as "create".
		if ( action == null ) { action = "create"; }

		ActionErrors errors = new ActionErrors();

		// Is there a valid user logged on
		if (!isLoggedOnUser(request)) {
			return toLogonScreen();
		}
		// Does the user have the required operation authorization?
		try {
			// This uses the same operation code 5 that the device filter and device message
			// actions check.
			int devmgr = 5;
			if (!isAuthorizedUser(request, devmgr)) {
				saveError(errors, "error.accesslevel");
				saveErrors(request, errors);
				return toPreviousScreen(mapping);
			}
		} catch (Exception ex) {
			logMinor(ex.getMessage(), true);
			saveError(errors, "error.accesslevel");
			saveErrors(request, errors);
			return toFailureScreen(mapping);
		}

		// Generate / Retrieve form whose properties will be populated
		if (form == null) {
			// A new form is stored through the mapping so the forwards below find it in the
			// expected scope.
			form = new DeviceForm();
			storeForm(form, mapping, request);
		}
		DeviceForm devform = (DeviceForm) form;

		// Reset the error messages for this session
		clearMessages(session);

		// Request Processing
		List offeringList = new ArrayList();
		List deviceTypeList = new ArrayList();
		RelationshipManager rm = null;

		// Download and printer return before the RelationshipManager is built or the selection is
		// read, so they need no device lookups.
		if ( action.equalsIgnoreCase("download") )
			return mapping.findForward("download");

		if ( action.equalsIgnoreCase("printer") ) {
			// Save the current time for the printer view.
			String curDate = new Date().toString();
			// The printer view shows this timestamp as Date.toString() in the server's default
			// zone.
			session.setAttribute("DevicesTime", curDate);
			return mapping.findForward("printer");
		}

		// Initialize the local data and behavior
		try {
			rm = new RelationshipManager();

			// get the currently selected devices from the DLM
			DisplayListManager dlm = DisplayListMgr.getDLM(session);
			List selectDevices = getDevices(dlm, request);
			Iterator iter = selectDevices.iterator();
			int size = selectDevices.size();
			devform.setSelectionList(selectDevices);

			// The device id is set only when exactly one row is selected. With zero or several
			// rows the form keeps its previous device id.
			if (selectDevices.size() == 1) {
				String devid = (String)iter.next();
				devform.setDeviceId( devid );
			}

	        // Save the updated form data to be used elsewhere
	        storeForm(devform, mapping, request);

			// Action Create Logic
			if ("create".equalsIgnoreCase(action)) {

				// Default offering is the only unrestricted offering, if there is just one
				String defaultOffering = "";
				// An offering is preselected only when exactly one unrestricted offering exists.
				// Otherwise the form's offering name is left as it was.
				offeringList = rm.getUnrestrictedOfferingNames();
				if ( offeringList.size() == 1 ) {
					defaultOffering = (String)offeringList.get(0);
				}
				if ( defaultOffering.length() > 0 ) devform.setOfferingName(defaultOffering);
				deviceTypeList = (List)rm.getDeviceTypeNames();
				// The default device id comes from the message resources and applies only when no
				// single device was selected and none was already set.
				if ( devform.getDeviceId() == null ||
				     devform.getDeviceId().length() == 0 )
					devform.setDeviceId(messages.getMessage("device.defaultId"));
			}

			// Action Update Logic
			else if ("update".equalsIgnoreCase(action)) {
				// This map is used as a set of distinct offering names, and its values are always
				// null.
				HashMap offeringNames = new HashMap();
				String offeringName = "";
				iter = selectDevices.iterator();
				while ( iter.hasNext() ) {
					String devid = (String)iter.next();
					if ( devid != null ) {
						// offeringName ends up holding the last device's offering. That is correct
						// when all selected devices share one offering. With no selected devices
						// it stays "".
						offeringName = rm.getDeviceOfferingName(rm.getDID(devid));
						if ( !offeringNames.containsKey(offeringName) ) {
							offeringNames.put(offeringName,null);
						}
					}
				}
				// If the selected devices span two or more offerings, the page shows "{Multiple}"
				// instead of any single offering.
				if ( offeringNames.size() > 1 )
					offeringName = "{Multiple}";
				devform.setOfferingName(offeringName);

				// Building the device type list manually to allow the first entry to
				// be the {No change} option.
				deviceTypeList.add("{No change}");
				deviceTypeList.addAll(rm.getDeviceTypeNames());
				devform.setDeviceTypeList(deviceTypeList);
				devform.setDeviceTypeName("{No change}");

				// "dont_care" leaves the restricted flag undecided for a bulk update, in the same
				// way as "{No change}".
				devform.setRestricted("dont_care");

				// Address and host name are only meaningful for one device. For several devices
				// they are blanked so no single device's values appear to apply to all.
				if ( size == 1 ) {
					devform.setLastKnownAddress(rm.getLastKnownAddress(rm.getDID((String)selectDevices.get(0))));
					devform.setHostName(rm.getHostName(rm.getDID((String)selectDevices.get(0))));
				}
				else {
					devform.setLastKnownAddress("");
					devform.setHostName("");
				}
			}

			// Action Delete Logic
			else if ("delete".equalsIgnoreCase(action)) {
				return mapping.findForward("delete");
			}

			// action for viewing a selected device
			else if ("view".equalsIgnoreCase(action)) {
				return mapping.findForward("view");
			}

			// Filter used for retrieving Devices
			else if ("setup_filter".equalsIgnoreCase(action)) {
				return mapping.findForward("setup_filter");
			}

			// Clear filter so no records are filtered out
			else if ("clear_filter".equalsIgnoreCase(action)) {
				return mapping.findForward("clear_filter");
			}

			// Get Connection info for a specific device type
			else if ("connectioninfo".equalsIgnoreCase(action)) {
				DeviceConnectionForm dcf = new DeviceConnectionForm();
				// This uses only the first selected device. With an empty selection, get(0)
				// throws, and the exception is logged and reported below.
				dcf.setDeviceType(rm.getDeviceType(rm.getDID((String)selectDevices.get(0))));
				devform.setConnectionInfoForm(dcf);
				return mapping.findForward("connectioninfo");
			}
			else if ("list_attributes".equalsIgnoreCase(action)) {
				return mapping.findForward("list_attributes");
			}

			else {
				// Any other action name is treated as a forward name. Unknown names fall back to
				// the view forward.
				ActionForward forward = mapping.findForward(action);
				if (forward == null) {
					logInfo("No matching forward for action: "+action);
					return mapping.findForward("view");
				}
				logInfo("Handling EMC action: "+action);
				return forward;
			}
			rm = null;
		}
		catch ( PersistenceException pex ) {
			// Lookup failures are logged and reported on the previous screen.
			logRetrieveError(pex);
			saveError(errors, "error.generic");
		}
		catch ( Exception ex ) {
			logRetrieveError(ex);
			saveError(errors, "error.generic");
		}

		// Only create, update and failed lookups reach this point. Any list that was not loaded is
		// an empty ArrayList.
		devform.setOfferingList(offeringList);
		devform.setDeviceTypeList(deviceTypeList);
		devform.setAction(action);

		// Report any errors we have discovered.
		if (!errors.empty()) {
			saveErrors(request, errors);
			return toPreviousScreen(mapping);
		}

		return toSuccessScreen(mapping);
	}

	private void logRetrieveError(Exception ex) {
		logMinor("Device information could not be retrieved\n" + ex.toString(), true);
	}

	/**
	 * The devices that were selected for display on the screen
	 *
	 * @param dlm - DisplayListManager object from DLM
	 * @param request The HTTP request we are processing
	 */
	private List getDevices(DisplayListManager dlm, HttpServletRequest request) {

		// The ids are read from parameters deviceId1 through deviceIdN, where N is the list page
		// size. Unchecked rows are absent and skipped. For example, with page size 3 and rows 1
		// and 3 checked, the result holds two ids in row order.
		List selectedDevices = new ArrayList();
		// one request parameter per row of the current page
		for ( int i=1; i <= dlm.getPageSize(); ++i ) {
			String deviceId = request.getParameter("deviceId" + i);
			if ( deviceId != null ) selectedDevices.add(deviceId);
		}
		return selectedDevices;
	}
}
