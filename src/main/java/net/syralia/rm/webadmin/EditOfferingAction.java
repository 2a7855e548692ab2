/*
 * Prepares the offering form for the admin pages and picks the page to show next, for the create,
 * update, delete, view and download actions. A request first passes a logon check and an access
 * check. It then gets a form bean in the mapping's scope and fills the form's service and offering
 * lists from RelationshipManager, according to the action. View and download return at once
 * without touching the form. Lookup failures are recorded as global errors, but the page is still
 * shown with whatever lists were gathered.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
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
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that handles editing of offerings.
 */

public final class EditOfferingAction extends Action {
    
    public ActionForward perform (ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        
        getLocale (request);
        getResources ();
        
        HttpSession session = request.getSession ();
        ActionErrors errors = new ActionErrors ();
        
        // Read the requested action
        
        String action    = request.getParameter ("action");
        
        // A request with no action parameter is treated as create, so a bare link opens the empty
        // create form.
        if (action == null) {
            action = "create";
        }
        
        /* If the session is not valid forward to logon else
         * forward to the proper page
         */
        
        if ( !SessionManager.getInstance().isLoggedOnUser(request) ) {
            // The logon forward is looked up on the servlet as a global forward, not on this
            // action's mapping.
            return (super.servlet.findForward ("logon"));
        }
        
        
        // If not authorized, return without doing anything.
        try {
            // If the session has no "user" attribute, user is null and the next line throws; the
            // catch below turns that into the same access error as a refusal.
            User user = (User) request.getSession ().getAttribute ("user");
			AdminIdentity id = new AdminIdentity(user.getUsername(),user.getPassword());
            AuthenticationManager authmgr = AuthenticationManager.getInstance();
            AccessLevel al = authmgr.getAccessLevel(id.getId());
            // The same operation code is checked by EditServiceAction, so both pages need the same
            // access right.
            Operation op = AdminOperationFactory.create(5);
            if (!al.isAuthorized(op)) {
                errors.add(ActionErrors.GLOBAL_ERROR, (new ActionError("error.accesslevel")));
                saveErrors(request, errors);
                return (mapping.findForward("failure"));
            }
        } catch (Exception e) {
            // Any failure while working out the access level is logged and treated as a refusal,
            // so the page is never shown when the check cannot finish.
            Log.log(this, "EditOfferingAction: " + e.getMessage(), 4, 6144);
            errors.add(ActionErrors.GLOBAL_ERROR, (new ActionError("error.accesslevel")));
            saveErrors(request, errors);
            return (mapping.findForward("failure"));
        }
        
        /* If there is no form bean, then create it and set in the appropriate scope.
         */
        if (form == null) {
            // There is no current bean at all so create a new one and store it in the chosen scope
            form = new OfferingForm ();
            // Only the exact scope "request" stores the new bean on the request; any other value,
            // including null, stores it in the session.
            if ("request".equals (mapping.getScope ()))
            request.setAttribute (mapping.getAttribute (), form);
            else {
                session.setAttribute (mapping.getAttribute (), form);
            }
        }
        
        
        OfferingForm offering = (OfferingForm) form;
        
        // These empty defaults are what reach the form for an unrecognised action, or when a
        // lookup fails before the list is replaced.
        List available = new ArrayList ();
        List allowed   = new ArrayList ();
        List offerings = new ArrayList ();
        
        /* On create the allowed services start out empty */
        
        if ((offering.getAllowedServices () != null) && (!"create".equalsIgnoreCase (action)))
            allowed = offering.getAllowedServices ();
        
        try {
            RelationshipManager rm = new RelationshipManager ();
            
            // For update, the name comes from the submitted form, so the request must carry the
            // offering being edited.
            String offeringName = offering.getOfferingName ();
            
            available = rm.getUnrestrictedServiceNames ();
            if ("create".equalsIgnoreCase (action)) {
                available  = rm.getUnrestrictedServiceNames ();
                
            }
            else if ("update".equalsIgnoreCase (action)) {
                
                // List.remove(Object) drops only the first entry equal to the name; if the name is
                // absent, the list stays unchanged.
                offerings = rm.getUnrestrictedOfferingNames ();
                /* remove self */
                offerings.remove (offeringName);
                // The stored service list replaces anything the form submitted, so update always
                // starts from the persisted state.
                allowed = rm.getServiceNames (offeringName);
                available  = rm.getUnrestrictedServiceNames ();
                // Available services exclude those already allowed
                Iterator iter = available.iterator();
                // Removal goes through the iterator, because removing from the list inside the
                // loop would throw ConcurrentModificationException. Example: available [A, B, C]
                // with allowed [B] leaves [A, C].
                while(iter.hasNext()){
                       
                    if(allowed.contains(iter.next())){
                        iter.remove();
                    }   
                }
                
                // The stored flag sets both the boolean and the option value, so the two form
                // fields always agree after loading.
                if (rm.isOfferingRestricted(offeringName)) {
                    offering.setRestricted(true);
                    offering.setRestrictionOption("restrict");
                } else {
                    offering.setRestricted(false);
                    offering.setRestrictionOption("dont_care");
                }
                
                offering.setFirstTimeMsg(rm.getFirstTimeMessage(offeringName));
                offering.setUnregisteredMsg(rm.getUnregisteredMessage(offeringName));
                
                String repOffering = rm.getReplacementOffering(offeringName);
                // A null value, the text "null" in any case, or an empty string all become "", so
                // the form field shows blank instead of the word null.
                if ((repOffering == null) ||
                    (repOffering.equalsIgnoreCase("null")) ||
                    (repOffering.length() == 0))
                    repOffering = "";
                offering.setReplacementOffering(repOffering);
            }
            else if ("delete".equalsIgnoreCase (action)) {
                offerings = rm.getUnrestrictedOfferingNames ();
            }
            else if ("view".equalsIgnoreCase (action)) {
                // We want to proceed to view the current state
                return (mapping.findForward ("view"));
            }
            else if ("download".equalsIgnoreCase (action)) {
                // We want to proceed to the download
                return (mapping.findForward ("download"));
            }
			
			
        }
        catch (MissingParameterException mpe) {
            // Lookup failures are logged and reported on the page. The form then keeps whatever
            // lists were filled before the failure.
            logMessage ("Missing parameter:" + mpe.getMessage ());
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
        }
        catch (UnknownOfferingException ue) {
            logMessage ("Offering does not exist: " + ue.getMessage ());
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
        }
        catch (PersistenceException pe) {
            logRetrieveError (pe);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
        }
        catch (Exception e) {
            // Catches runtime failures from the facade as well, so the request still reaches the
            // page with a generic error instead of a servlet error.
            logRetrieveError (e);
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.generic"));
        }
        finally {
            // Runs on every path, including failures and the early view and download returns, so a
            // stale sub-action never carries over to the next request.
            offering.setSubAction("");
        }
        
        // Allowed holds either the stored list (update), the form's own list (other non-create
        // actions), or an empty list (create).
        offering.setAllowedServices (allowed);
        offering.setAvailableServices (available);
        offering.setOfferingList (offerings);
        offering.setAction (action);
        saveErrors (request, errors);
        
        // Go Add/Remove Services (or) Delete Offering or Add/Update Offering
        
        ActionForward view;
        
        // Only delete gets its own forward; create, update and any unrecognised action all go to
        // success.
        if ("delete".equalsIgnoreCase (action))
            view = mapping.findForward ("delete");
        else
            view = mapping.findForward ("success");
        
        return (view);
    }
    
    private void logRetrieveError (Exception ex) {
        // toString includes the exception's class name as well as its message, so the log shows
        // which failure occurred.
        logMessage ("Offering details could not be retrieved\n" + ex.toString ());
    }
    
    private void logMessage (String msg) {
        // Every message from this action is logged with the same fixed level and module values.
        Log.log (this, msg, 2, 6144);
    }
	
	
}
