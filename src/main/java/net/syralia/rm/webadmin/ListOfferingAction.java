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
import net.syralia.rm.facade.OfferingList;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ListOfferingAction extends Action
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
        // This is declared outside the try so the finally block can reach it.
        RelationshipManager rm = null;

        // Extract attributes we will need
        getLocale(request);
        getResources();
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();

        // what action are we to do?

        // "view" lists offerings, "namelist" lists unrestricted offerings

        String action = request.getParameter("action");
        // default to "create" if no action parameter supplied
        if (action == null)
        {
            action = "create";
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
            form = new OfferingForm();
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        OfferingForm offeringform = (OfferingForm) form;

        // Create arraylist to store relationships
        List availableServices = new ArrayList();
        // Nothing in this action fills allowedServices, so the form always gets an empty list.
        List allowedServices = new ArrayList();
        List offerings = new ArrayList();

        try
        {
            rm = new RelationshipManager();
            // Only "namelist" and "view" load anything. Any other action, including the default
            // "create", leaves all three lists empty.
            if ("namelist".equalsIgnoreCase(action))
            {
                // get all offerings without pagination or sorting
                offerings = rm.getUnrestrictedOfferings();
            }
            if ("view".equalsIgnoreCase(action))
            {
                String pageDirection =
                        offeringform.getPageDirection();
                // these values determine whether the list is to be sorted and how
                String sortNeeded = offeringform.getSortNeeded();
                boolean sortAscending = offeringform.isSortAscending();
                String sortKey = offeringform.getSortKey();
                // The offering list is cached in the session. The full set is read and sorted only
                // when none is cached, so a reused list is not read again from the manager.
                OfferingList ol = (OfferingList) session.getAttribute("offering");
                // the page should end up with this number of offerings per page
                int pageSize =
                        SessionManager.getInstance().getDisplayListLengthForUser(request);

                if (ol == null)
                {
                    offerings = rm.getAllOfferings();
                    ol = new OfferingList(offerings, pageSize);
                    // The first sort uses the list's own default key and order.
                    ol.sort();
                }
                else
                {
                    // Page size is applied again on every request, so a changed user preference
                    // takes effect on a cached list.
                    ol.setPageSize(pageSize);
                }

                // get all available services to populate combo box
                availableServices = rm.getUnrestrictedServiceNames();

                // A null or unknown direction falls through to the first page.
                if ("forward".equalsIgnoreCase(pageDirection))
                {
                    offerings = ol.next();
                }
                else if ("reverse".equalsIgnoreCase(pageDirection))
                {
                    offerings = ol.previous();
                }
                else // no page direction supplied - show the first page
                {
                    // Reset and then next gives the first page.
                    ol.reset();
                    offerings = ol.next();
                }

                // If sortNeeded contains a "yes", re-sort the list with the
                // form's sort key and order and show the sorted view.
                if (sortNeeded != null && sortNeeded.equalsIgnoreCase("yes"))
                {
                    // set the sort key appropriately (only if sorting is required)
                    if ("name".equalsIgnoreCase(sortKey))
                        ol.setSortKey(OfferingList.SORT_NAME);
                    else if ("restricted".equalsIgnoreCase(sortKey))
                        ol.setSortKey(OfferingList.SORT_STATUS_RESTRICTED);

                    // set the sort order ascending or descending
                    ol.setSortAscending(sortAscending);
                    // After sorting, the page read above is replaced by the next call on the
                    // re-sorted list. An unrecognised key keeps the previous sort key.
                    ol.sort();

                    // fetch the page from the new sorted view
                    offerings = ol.next();
                }

                // get the info we need to display the status of where we are in the list
                int from = ol.getFrom();
                // These values are read after any sort, so they describe the page actually shown.
                int to = ol.getTo();
                int total = ol.getTotal();

                // Only if there are no more pages do we turn the stylesheet
                // page navigation link off.
                if (ol.hasPrevious())
                    offeringform.setStartOfList(false);
                else
                    offeringform.setStartOfList(true);
                if (ol.hasNext())
                    offeringform.setEndOfList(false);
                else
                    offeringform.setEndOfList(true);

                offeringform.setFirst(from);
                offeringform.setLast(to);
                offeringform.setTotal(total);

                // get the sort key and order so they may be displayed
                // on screen
                offeringform.setSortKey(sortKey);
                offeringform.setSortAscending(sortAscending);

                // Set pageDirection to null (meaning ON the current page)
                // This means that if we refresh the page, we can see the same
                // page we were looking at.
                offeringform.setPageDirection(null);

                // keep the list in the session for the next page request
                session.setAttribute("offering", ol);
            }

        }
        catch (PersistenceException e)
        {
            // Only PersistenceException is handled here, and any other exception leaves perform.
            // The failure is reported, and the form still receives whatever lists were assigned
            // before it.
            logRetrieveError(e);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
            saveErrors(request, errors);
        }
        finally
        {
            rm = null;
        }

        offeringform.setAllowedServices(allowedServices);
        offeringform.setAvailableServices(availableServices);
        // This holds the unrestricted offerings for "namelist", the current page for "view", or an
        // empty list.
        offeringform.setOfferingList(offerings);

        offeringform.setAction(action);

        // Forward control to the appropriate result
        if ("namelist".equalsIgnoreCase(action))
            return (mapping.findForward("namelist"));
        else 
        	return (mapping.findForward("success"));
    }

    private void logRetrieveError(Exception ex)
    {
        logMessage("Offering details could not be retrieved\n" + ex.toString());
    }

    private void logMessage(String msg)
    {
        Log.log(this, msg, 2, 6144);
    }
}
