package net.syralia.rm.webadmin;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.AccessLevel;
import net.syralia.dp.api.srvint.Operation;
import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AdminOperationFactory;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.webadmin.DefaultAction;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.db.ManagedDeviceOfferingDB;
import net.syralia.rm.db.ManagedDeviceOfferingSQLObj;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that fills the device filter form
 * from the current device list filter.
 */

public final class EditDeviceFilterAction extends DefaultAction {

    /**
     * Process the specified HTTP request, and create the corresponding HTTP
     * response (or forward to another web component that will create it).
     * Return an <code>ActionForward</code> instance describing where and how
     * control should be forwarded, or <code>null</code> if the response has
     * already been completed.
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
            throws ServletException, IOException {

        getLocale(request);
        getResources();
        User theUser = null;
        HttpSession session = request.getSession();

        // Extract attributes and parameters we will need
        String action = request.getParameter("action");
        // A request without an action parameter is handled as "create".
        if (action == null) { action = "create"; }

        ActionErrors errors = new ActionErrors();

        // Is there a valid user logged on
        theUser = (User) session.getAttribute("user");
        if (theUser == null) {
            return (servlet.findForward("logon"));
        }

        try {
            AdminIdentity user = new AdminIdentity(theUser.getUsername(), theUser.getPassword());
            AuthenticationManager authmgr = AuthenticationManager.getInstance();
            AccessLevel sal = authmgr.getAccessLevel(user.getId());
            // This uses the same operation code 5 that the device edit action checks.
            Operation op = AdminOperationFactory.create(5);
            if (!sal.isAuthorized(op)) {
                errors.add(ActionErrors.GLOBAL_ERROR,
                           new ActionError("error.accesslevel"));
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
        } catch (Exception ex) {
            logMinor(ex.getMessage(), true);
            errors.add(ActionErrors.GLOBAL_ERROR,
                       new ActionError("error.accesslevel"));
            saveErrors(request, errors);
            return mapping.findForward("failure");
        }

        // Generate / Retrieve form whose properties will be populated
        if (form == null) {
            form = new DeviceFilterForm();
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        DeviceFilterForm filterForm = (DeviceFilterForm) form;

        // Request Processing
        DisplayListManager dlm = null;
        try {
            // The "device" session attribute holds the list manager whose filter is shown. If it
            // is missing, a new manager over the managed device offering table is built but never
            // stored back in the session.
            dlm = (DisplayListManager)session.getAttribute("device");
            if ( dlm == null ) {
                ConfigDB theDb = new ConfigDB();
                Table2 mdo = new Table2(theDb, new ManagedDeviceOfferingDB());
                ManagedDeviceOfferingSQLObj mobj = new ManagedDeviceOfferingSQLObj();
                dlm = new DisplayListManager(mdo, mobj);
            }
            // Filter Logic
            if ("setup_filter".equalsIgnoreCase(action)) {
                ManagedDeviceOfferingSQLObj filter = (ManagedDeviceOfferingSQLObj) dlm.getFilter();
                String devId = filter.getDeviceId();
                String devIdBeg = filter.getDeviceIdStart();
                String devIdEnd = filter.getDeviceIdEnd();
                String offering = filter.getOffering();
                String devType = filter.getDeviceType();
                Date lastUsedStart = filter.getStartLastUsed();
                Date lastUsedEnd = filter.getEndLastUsed();
                int lastCount = filter.getLastCount();
                boolean restricted = filter.isRestricted();
                boolean unrestricted = filter.isUnrestricted();
                if ( devId != null ) {
                    filterForm.setDeviceIdentifierBegin(devId);
                }
                // The begin field receives both the exact device id and the range start. When both
                // are set, the range start wins.
                if ( devIdBeg != null ) {
                    filterForm.setDeviceIdentifierBegin(devIdBeg);
                }
                if ( devIdEnd != null ) {
                    filterForm.setDeviceIdentifierEnd(devIdEnd);
                }
                if ( offering != null ) {
                    filterForm.setOfferingName(offering);
                }
                if ( devType != null ) {
                    filterForm.setDeviceTypeName(devType);
                }
                // last used time
                SimpleDateFormat sdate = new SimpleDateFormat("MM/dd/yyyy");
                // Pads calendar fields to two digits, so 5 becomes "05" and 30 stays "30".
                DecimalFormat df = new DecimalFormat("00");
                GregorianCalendar cal = new GregorianCalendar();
                if ( lastUsedStart != null ) {
                    // set the beginning date
                    String lastUseBegin = sdate.format(lastUsedStart);
                    filterForm.setLastUseDateBegin(lastUseBegin);
                    cal.setTime(lastUsedStart);
                    // Each smaller nonzero unit forces the larger ones to be shown. For example,
                    // 2:00:30 PM gives hour "2", minute "00", second "30" and "pm". Midnight
                    // 00:00:00 fills no time fields at all.
                    boolean includeLess = false; // once a smaller unit is shown, show the larger ones too
                    // AM_PM is 1 for PM, and the form default is left for AM.
                    if ( cal.get(Calendar.AM_PM) != Calendar.AM ) {
                        filterForm.setTimeStAm("pm");
                    }
                    if ( cal.get(Calendar.SECOND) != 0 ) {
                        // display second in start time
                        filterForm.setTimeStSec(df.format(cal.get(Calendar.SECOND)));
                        includeLess = true;
                    }
                    if ( cal.get(Calendar.MINUTE) != 0 || includeLess ) {
                        // display minute in start time
                        filterForm.setTimeStMin(df.format(cal.get(Calendar.MINUTE)));
                        includeLess = true;
                    }
                    // PM forces the hour to be shown so that noon, whose HOUR field is 0, still
                    // appears as 12 pm.
                    if ( cal.get(Calendar.HOUR) != 0 || includeLess || cal.get(Calendar.AM_PM) != Calendar.AM ) {
                        // display hour in start time
                        filterForm.setTimeStHr(displayHr(cal.get(Calendar.HOUR)));
                    }
                }
                if ( lastUsedEnd != null ) { // set the ending date
                    String endLastUse = sdate.format(lastUsedEnd);
                    filterForm.setLastUseDateEnd(endLastUse);
                    cal.setTime(lastUsedEnd);
                    boolean includeLess = false; // once a smaller unit is shown, show the larger ones too
                    if ( cal.get(Calendar.AM_PM) != Calendar.AM ) {
                        filterForm.setTimeEAm("pm");
                    }
                    if ( cal.get(Calendar.SECOND) != 0 ) {
                        // display second in end time
                        filterForm.setTimeESec(df.format(cal.get(Calendar.SECOND)));
                        includeLess = true;
                    }
                    if ( cal.get(Calendar.MINUTE) != 0 || includeLess ) {
                        // display minute in end time
                        filterForm.setTimeEMin(df.format(cal.get(Calendar.MINUTE)));
                        includeLess = true;
                    }
                    if ( cal.get(Calendar.HOUR) != 0 || includeLess || cal.get(Calendar.AM_PM) != Calendar.AM ) {
                        // display hour in end time
                        filterForm.setTimeEHr(displayHr(cal.get(Calendar.HOUR)));
                    }
                }
                // The relative "last N" filter is shown only for a positive count. Types 1, 2 and
                // 3 map to minutes, hours and days. Any other type leaves lasttype unchanged.
                if ( lastCount > 0 ) {
                    filterForm.setLastcount(""+lastCount);
                    int lastType = filter.getLastType();
                    switch ( lastType ) {
                        case 1:
                            filterForm.setLasttype("m");
                            break;
                        case 2:
                            filterForm.setLasttype("h");
                            break;
                        case 3:
                            filterForm.setLasttype("d");
                            break;
                    }
                    // connected or not connected within the period
                    if ( filter.isLastConnected() )
                        filterForm.setConnected("y");
                    else
                        filterForm.setConnected("n");
                }
                // Both flags set means "all". Neither set leaves the status field unchanged.
                if ( restricted ) filterForm.setStatus("restricted");
                if ( unrestricted ) filterForm.setStatus("unrestricted");
                if ( restricted && unrestricted )
                    filterForm.setStatus("all");
            }
        }
        catch ( Exception ex ) {
            // Any failure, including a filter of another type, is only logged. The form stays
            // partly filled and the request still forwards to success.
            logRetrieveError(ex);
        }

        filterForm.setAction(action);

        // Report any errors we have discovered.
        if (!errors.empty()) {
            saveErrors(request, errors);
            return (new ActionForward(mapping.getInput()));
        }

        return mapping.findForward("success");
    }

    private void logRetrieveError(Exception ex) {
        logMinor("Device filter information could not be retrieved\n" + ex.toString(), true);
    }

    private String displayHr(int theHr) {
        // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12. For example, 12:15 PM has HOUR 0
        // and is displayed as "12".
        if ( theHr == 0 ) return "12";
        else return "" + theHr;
    }
}
