package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * Implementation of <strong>Action</strong> that displays a list of services
 */
public final class ListServiceAction extends Action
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

        // what action are we to do? only "view" pages and sorts the list
        String action = request.getParameter("action");

        // this may contain a message describing why we are viewing 
        // this list again
        String redirectedMessage = request.getParameter("message");

        // default the action to "view"
        if (action == null)
        {
            action = "view";
        }

        if (!SessionManager.getInstance().isLoggedOnUser(request))
            // The logon action is accessed by an unauthenticated user
            // (not logged on)
            return (super.servlet.findForward("logon"));

        // Check the user's access level allows the read operation;
        // if the check itself fails, the error is logged and access is refused
        try
        {
            User user = (User) request.getSession().getAttribute("user");
            AdminIdentity id =
                    new AdminIdentity(user.getUsername(), user.getPassword());
            AuthenticationManager authmgr = AuthenticationManager.getInstance();

            AccessLevel al = authmgr.getAccessLevel(id.getId());
            Operation op =
                    AdminOperationFactory.create(5);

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
            Log.log(this, "InterruptedException: ".concat(String.valueOf(e.getMessage())), 4,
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
            form = new ServiceForm();
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        ServiceForm listForm = (ServiceForm) form;

        List services = new ArrayList();

        try
        {

            // The manager is built on every request, but it is used only when no service list is
            // cached.
            RelationshipManager rm = new RelationshipManager();
            // these values determine how the page will be displayed
            String pageDirection = listForm.getPageDirection();
                         
            // these values determine whether the list is to be 
            // sorted and how
            String sortNeeded = listForm.getSortNeeded();
            boolean sortAscending = listForm.isSortAscending();
            String sortKey = listForm.getSortKey();

            // the page should end up with this number of services per page
            int pageSize =
                    SessionManager.getInstance().getDisplayListLengthForUser(request);
            // The service list is cached in the session and read in full only when absent. A
            // cached list keeps its contents across requests.
            ServiceList sl = (ServiceList) session.getAttribute("service");
            if (sl == null)
            {
                services = rm.getAllServices();
                sl = new ServiceList(services, pageSize);
                sl.sort();
            }
            else
            {
                // Page size is applied again each request, so a changed user preference takes
                // effect on a cached list.
                sl.setPageSize(pageSize);
            }

            // Only "view" moves the page. Other actions still report the cached position and store
            // the list.
            if ("view".equalsIgnoreCase(action))
            {
                if ("forward".equalsIgnoreCase(pageDirection))
                {
                    services = sl.next();
                }
                else if ("reverse".equalsIgnoreCase(pageDirection))
                {
                    services = sl.previous();
                }
                else // no page direction supplied - show the first page
                {
                    // A null or unknown direction resets and shows the first page.
                    sl.reset();
                    services = sl.next();
                }

                // If sortNeeded contains a "yes", re-sort the list with the
                // form's sort key and order and show the sorted view.
                if (sortNeeded != null && sortNeeded.equalsIgnoreCase("yes"))
                {
                    // set the sort key appropriately (only if sorting is required)
                    if ("serviceName".equalsIgnoreCase(sortKey))
                        sl.setSortKey(ServiceList.SORT_NAME);
                    else if ("hostName".equalsIgnoreCase(sortKey))
                        sl.setSortKey(ServiceList.SORT_HOST_URL);
                    else if ("ipAddress".equalsIgnoreCase(sortKey))
                        sl.setSortKey(ServiceList.SORT_IP_URL);
                    else if ("replication".equalsIgnoreCase(sortKey))
                        sl.setSortKey(ServiceList.SORT_REPLICATION_TARGET);
                    else if ("restricted".equalsIgnoreCase(sortKey))
                        sl.setSortKey(ServiceList.SORT_STATUS_RESTRICTED);
                    // The sort order is applied only when a sort was requested. An unrecognised
                    // key keeps the previous sort key.
                    sl.setSortAscending(sortAscending);
                    sl.sort();
                    // fetch the page from the new sorted view
                    services = sl.next();
                }
            }

            // get the info we need to display the status of where we 
            // are in the list
            int from = sl.getFrom();
            // These values are read after any sort, so they describe the page shown.
            int to = sl.getTo();
            int total = sl.getTotal();

            // only if there are no more pages do we turn the stylesheet page navigation link off
            if (sl.hasPrevious())
            {
                listForm.setStartOfList(false);
            }
            else
            {
                listForm.setStartOfList(true);
            }
            if (sl.hasNext())
            {
                listForm.setEndOfList(false);
            }
            else
            {
                listForm.setEndOfList(true);
            }
            // After "view" this is the current page. For other actions it is the full list when
            // this request built the cache, and an empty list otherwise.
            listForm.setServiceList(services);
            listForm.setFirst(from);
            listForm.setLast(to);
            listForm.setTotal(total);

            // get the sort key and order so they may be displayed
            // on screen
            listForm.setSortKey(sortKey);
            listForm.setSortAscending(sortAscending);

            // Set pageDirection to null (meaning ON the current page)
            // This means that if we refresh the page, we can see the same
            // page we were looking at.
            listForm.setPageDirection(null);

            // keep the list in the session for the next page request
            session.setAttribute("service", sl);

        }
        catch (Exception e)
        {
            // Any failure is logged and reported, and the request still forwards to success with
            // the form partly filled.
            logRetrieveError(e);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
            saveErrors(request, errors);
        }

        // The message is then put in the session, not the request, so it persists until the next
        // list request overwrites it. A null message removes the attribute.
        listForm.setAction(action);

        // if action has failed during an edit/refresh/cancel redirect the
        // message is stored in a variable and assigned to the session
        session.setAttribute("redirectedMessage", redirectedMessage);

        // Forward control to the appropriate result
        return (mapping.findForward("success"));
    }

    private void logRetrieveError(Exception ex)
    {
        logMessage("Service list could not be retrieved\n" + ex.toString());
    }

    private void logMessage(String msg)
    {
        Log.log(this, msg, 2, 6144);
    }

}
