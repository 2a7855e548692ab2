package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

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
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.db.DeviceInformationManager;
import net.syralia.dp.webadmin.User;
import net.syralia.dp.webadmin.component.MenuFactory;
import net.syralia.dp.webadmin.component.ResourceHelper;
import net.syralia.dp.webadmin.component.UIComponent;
import net.syralia.dp.webadmin.extension.UIComponentRegistry;
import net.syralia.dp.webadmin.userprefs.DeviceIdFormatPreference;
import net.syralia.rm.db.ManagedDeviceOfferingDB;
import net.syralia.rm.db.ManagedDeviceOfferingSQLObj;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;
import net.syralia.util.log.Log;
import net.syralia.util.web.Table;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * View the current list of devices.
 * May be sorted and paged.
 */
public final class ListDeviceAction extends Action
{

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
     *
     * @param mapping  The ActionMapping used to select this instance
     * @param form     The ActionForm bean for this request (if any)
     * @param request  The HTTP request we are processing
     * @param response The HTTP response we are creating
     *
     * @exception IOException      if an input/output error occurs
     * @exception ServletException if a servlet exception occurs
     */
    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
            throws IOException, ServletException
    {

        // Extract attributes we will need
        getLocale(request);
        getResources();
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();

        String action = request.getParameter("action");
        String redirectedMessage = request.getParameter("message");

        // default to "view" if no action parameter supplied
        if (action == null)
        {
            action = "view";
        }

        // The login check runs before the user is read from the session, and the authorisation
        // step below relies on that user.
        if (!SessionManager.getInstance().isLoggedOnUser(request))
            // The logon action is accessed by an unauthenticated user
            // (not logged on)
            return (super.servlet.findForward("logon"));

        // Check the user's access level allows the read operation;
        // if the check itself fails, the error is logged and access is refused
        User user = (User) request.getSession().getAttribute("user");
        try
        {
            AdminIdentity id =
                    new AdminIdentity(user.getUsername(), user.getPassword());
            AuthenticationManager authmgr = AuthenticationManager.getInstance();

            AccessLevel al = authmgr.getAccessLevel(id.getId());
            Operation op =
                    AdminOperationFactory.create(5);

            // An authorised user falls through to build the listing.
            if (!al.isAuthorized(op))
            {
                errors.add(ActionErrors.GLOBAL_ERROR,
                           new ActionError("error.accesslevel"));
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
        }
        catch (Exception e)
        {
            // Any exception in the check is treated as a refusal, including a null user from the
            // session, which fails inside this try.
            Log.log(this, e.getMessage(), 4,
                    6144);
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("error.accesslevel"));
            saveErrors(request, errors);
            return mapping.findForward("failure");
        }
        // --------------------------------  End Authorization code ---    

        // Ensure we have a form bean to use this request
        if (form == null)
        {
            // When no form bean is supplied, a new one is stored under the mapping's attribute
            // name. It goes in the request only for "request" scope, and in the session for any
            // other scope.
            form = new DeviceForm();
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        DeviceForm listForm = (DeviceForm) form;
        ArrayList deviceList = new ArrayList();
        ArrayList selectionList = new ArrayList();

        // reuse the display list manager from the session, or create one
        DisplayListManager dlm = (DisplayListManager) session.getAttribute("device");
        // The manager is kept in the session so the paging position survives between requests. A
        // new one is built only when the session holds none.
        if (dlm == null)
        {
            ConfigDB theDb = new ConfigDB();
            Table2 mdo = new Table2(theDb,
                                    new ManagedDeviceOfferingDB());
            ManagedDeviceOfferingSQLObj mobj = new ManagedDeviceOfferingSQLObj();
            dlm = new DisplayListManager(mdo, mobj);
        }

        //set user preference for displaylist size 
        int pageSize = SessionManager.getInstance().getDisplayListLengthForUser(request);

        dlm.setPageSize(pageSize);

        // Any failure from here on is logged, and the request still forwards to success. The page
        // then shows whatever the form already held.
        try
        {
            String pageDirection = listForm.getPageDirection();

            // Initialise the displayListManager to proper values if its not already set
            if (pageDirection == null || "".equals(pageDirection))
            {
                // A null or empty direction is what the form holds after a completed view. It
                // restarts paging from a reset position so the first page is shown.
                pageDirection = "forward";
                // set the progress counter back to its initial values
                dlm.reset();
            }

            // An unrecognised or null key leaves the manager's previous sort column in place,
            // because the manager may come from the session.
            String sortKey = listForm.getSortKey();
            // Map the form's sort key onto the column to sort by
            if ("deviceId".equalsIgnoreCase(sortKey))
                dlm.setSortKey(1);
            else if ("offering".equalsIgnoreCase(sortKey))
                dlm.setSortKey(ManagedDeviceOfferingSQLObj.SORT_OFFERING);
            else if ("deviceType".equalsIgnoreCase(sortKey))
                dlm.setSortKey(4);
            else if ("lastUsed".equalsIgnoreCase(sortKey))
                dlm.setSortKey(2);
            else if ("restricted".equalsIgnoreCase(sortKey))
                dlm.setSortKey(ManagedDeviceOfferingSQLObj.SORT_RESTRICTED);
            else if ("hostName".equalsIgnoreCase(sortKey))
                dlm.setSortKey(5);
            else if ("ipAddr".equalsIgnoreCase(sortKey))
                dlm.setSortKey(6);


            boolean sortAscending = listForm.isSortAscending();
            dlm.setSortAscending(sortAscending);

            // Only "view" reads devices. Any other action skips the fetch but still stores the
            // manager and sets the id format below.
            if ("view".equalsIgnoreCase(action))
            {
                // "refresh" and unknown directions leave the direction set on an earlier request.
                if ("forward".equalsIgnoreCase(pageDirection))
                {
                    dlm.setForward(true);
                }
                else if ("reverse".equalsIgnoreCase(pageDirection))
                {
                    dlm.setForward(false);
                }
                else if ("refresh".equalsIgnoreCase(pageDirection))
                {
                    // do nothing in this case as we are refreshing the current view
                }

                // Retrieve connection information for the devices currently on show.
                dlm.getItems();
                deviceList = dlm.getItemsArray();

                DeviceInformationManager dim = DeviceInformationManager.getInstance();

                // Connection status must be set on these items before the table below is built
                // from the same list.
                dim.setConnectionStatus(deviceList);

                // Set the item ids so we can tell which link was clicked on

                for (int i = 1; i <= pageSize; i++)
                {
                    // Ids run from deviceId1 to deviceIdN with N equal to the page size, whatever
                    // the number of devices on the page. For example, a page size of 20 gives
                    // deviceId1 to deviceId20.
                    selectionList.add("deviceId".concat(Integer.toString(i)));
                }

                int from = dlm.getFrom();
                int to = dlm.getTo();

                // The start and end flags are the inverse of whether a previous or next link
                // exists.
                listForm.setStartOfList(!dlm.prevLink());
                listForm.setEndOfList(!dlm.nextLink());

                ManagedDeviceOfferingSQLObj filter = (ManagedDeviceOfferingSQLObj) dlm.getFilter();

                AttributeDisplayList attribList =
                AttributeDisplayList.getCurrent(session);
                // The table takes the form's sort key name, not the mapped column number.
                Table
                        deviceTable =
                        new DeviceListTable(deviceList, attribList, listForm.getSortKey(),
                                            listForm.isSortAscending());
                listForm.setDeviceTable(deviceTable);

                listForm.setSelectionList(selectionList);
                listForm.setDeviceList(deviceList);

                listForm.setFirst(from);
                listForm.setLast(to);
                listForm.setTotal(dlm.getTotal());

                // The raw key is written back even when it matched no column.
                listForm.setSortKey(sortKey);
                listForm.setSortAscending(sortAscending);

                listForm.setFilter(filter);

                // Set the page direction to null (meaning currently on the page)
                // This means that if we now refresh the page, we can see the same page again.  If the page was forward
                // or backward set, we would continue to go forwards, backwards on a refresh.

                listForm.setPageDirection(null);
                
                // Adding displaylist to session for use by devicelisttable
                // Also add the individual components to the session too
                session.setAttribute("DevicesTable", deviceTable);
                session.setAttribute("DevicesFilter", listForm.getFilter());
                // Counts are stored as decimal strings. For example, first 21, last 40 and total
                // 57 are stored as "21", "40" and "57".
                session.setAttribute("DevicesFirst", String.valueOf(listForm.getFirst()));
                session.setAttribute("DevicesLast", String.valueOf(listForm.getLast()));
                session.setAttribute("DevicesTotal", String.valueOf(listForm.getTotal()));
                // This records when the list was built, in Date.toString form.
                String date = (new Date()).toString();
                session.setAttribute("DevicesTime", date);        
            }

            // get preference for DeviceIdFormat
            int format;
            try
            {
            	DeviceIdFormatPreference dif =
                	(DeviceIdFormatPreference) user.getPreference("DeviceIdFormatPreference");
                format = dif.getLength();
            }
            catch (Exception e)
            {
                logDeviceIDFormatError(e);
                // Any failure reading the preference falls back to 32. That includes a missing
                // preference, which fails on the null dereference above.
                format = 32;
            }
            // set preference for DeviceID format
            listForm.setDeviceFormat(format);
                        
            // The manager is saved only when everything above succeeded. A newly built one is
            // dropped on failure and rebuilt on the next request.
            session.setAttribute("device", dlm);
            session.setAttribute("connectionsPopup", "y");
        }
        catch (CustomAttributesException e)
        {
            // This catch must stay before the general one, because Java rejects a subclass catch
            // placed after its superclass.
            logMessage("Error retrieving device attributes from database " + e.getMessage());
        }
        catch (Exception e)
        {
            logRetrieveError(e);
        }

        // The action is recorded whether or not the listing loaded.
        listForm.setAction(action);

        // update the function menu
        ResourceHelper helper = new ResourceHelper(1, request);
        try
        {
            Iterator iter = UIComponentRegistry.getItems();
            MenuFactory menufactory = new MenuFactory(iter, helper);
            UIComponent menu = menufactory.create();
            listForm.setFunctionMenu(menu);
        }
        catch (Exception e)
        {
            //@todo: fill out exception handler
        }

        // if action has failed during an edit/refresh/cancel redirect the
        // message is stored in a variable and assigned to the request
        request.setAttribute("redirectedMessage", redirectedMessage);

        // Forward control to the specified success URI
        return (mapping.findForward("success"));
    }

    private void logRetrieveError(Exception ex)
    {
        // The exception's toString gives its class name as well as its message.
        logMessage("Device list could not be retrieved\n" + ex.toString());
    }

    private void logPageSizeError(Exception ex)
    {
        logMessage("Invalid page size\n" + ex.toString());
    }

    private void logDeviceIDFormatError(Exception ex)
    {
        logMessage("Invalid device identifier format\n" + ex.toString());
    }
    private void logMessage(String msg)
    {
        Log.log(this, msg, 2, 6144);
    }	
    
    
}
