/*
 * Fills a RestrictionReportForm that lists the restricted services or offerings and, for a chosen
 * item, the device accounts that its restriction affects. A request must pass the logon check and
 * then an access-level check for the admin operation built from code 5 before RelationshipManager
 * is queried. The itemType parameter picks services or offerings. The action parameter, view by
 * default, chooses between loading the affected accounts and forwarding to the download mapping. A
 * failed access check ends at the failure forward, while a persistence error returns to the input
 * page with a generic error.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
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
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** lists restricted services or offerings and the accounts affected by them
 */
public final class SelectRestrictedAction extends Action
{
    // --------------------------------------------------------- Public Methods
    public ActionForward perform
        ( ActionMapping mapping,
          ActionForm    form,
          HttpServletRequest request,
          HttpServletResponse response)
        throws IOException, ServletException
    {
        // Extract attributes and parameters we will need
        getLocale(request);
        getResources();
        HttpSession      session   = request.getSession();
        
        ActionErrors     errors    = new ActionErrors();
        String           action    = request.getParameter("action");
        String           itemType  = request.getParameter("itemType");
        
        // Both parameters are read straight from the request, not from the form; a missing action
        // means view, and a missing or other itemType leaves both lists at their defaults below.
        if( action == null ) action = "view";
        
        //find out if the user is logged on 
        //prevent back click after logging off
        SessionManager sman = SessionManager.getInstance();
        
        if( ! sman.isLoggedOnUser(request) )
        {
            return super.servlet.findForward("logon");
        }
        //-----------------------
        // check access
        //-----------------------
        try
        {
            // The session user's name and password form the identity whose access level is
            // checked; any exception here, for instance when no user object is in the session, is
            // handled like a refusal.
            User     user = (User)request.getSession().getAttribute("user");
            AdminIdentity  id   = new AdminIdentity(user.getUsername(), user.getPassword());
            AuthenticationManager authmgr  = AuthenticationManager.getInstance();
            AccessLevel    al     = authmgr.getAccessLevel(id.getId());
            
            Operation op = AdminOperationFactory.create(5);
            // Refusals are saved on the request with saveErrors and end at the failure forward,
            // not the input page.
            if( ! al.isAuthorized(op) )
            {
                errors.add
                    ( ActionErrors.GLOBAL_ERROR,
                    new ActionError( "error.accesslevel" ));
                
                saveErrors(request, errors);
                return mapping.findForward("failure");
            }
        }
        catch( Exception e )
        {
            Log.log( this, "InterruptedException: " + e.getMessage(), 4, 6144);
            errors.add
                ( ActionErrors.GLOBAL_ERROR,
                new ActionError( "error.accesslevel" ));
            
            saveErrors(request, errors);
            return mapping.findForward("failure");
        }
        
        // When Struts supplied no form, one is made and stored under the mapping's attribute name,
        // in request scope if the mapping says request and in the session otherwise, so the page
        // can find it.
        if (form == null) 
        {
            form = new RestrictionReportForm();
            if ("request".equals(mapping.getScope()))
                request.setAttribute(mapping.getAttribute(), form);
            else
                session.setAttribute(mapping.getAttribute(), form);
        }
        
        try 
        {
            RestrictionReportForm reportform = (RestrictionReportForm)form;
            
            RelationshipManager rm  = new RelationshipManager();
            // Defaults used when nothing is found: the item list holds the single entry None and
            // the affected list is empty; both stay so when itemType is neither service nor
            // offering.
            String[]            itemNames   = { "None" };
            ArrayList           affectedList= new ArrayList();
            
            if( "service".equalsIgnoreCase(itemType) )
            {
                String providerName  = reportform.getItemName();
                    
                if( "view".equalsIgnoreCase(action) )
                {
                    // The result is cast to ArrayList, so the manager must return that type; an
                    // empty result gets one placeholder account named None so the table always has
                    // a row.
                    affectedList= (ArrayList)rm.getAffectedAccountsWithService(providerName);
                    if(affectedList.isEmpty())
                    {
                        affectedList.add( new DeviceAccount( "None", "", "", "", "" ));
                    }
                }
                else if( "download".equalsIgnoreCase(action) )
                {
                    // Download only passes the chosen name on as the itemName request attribute
                    // and returns at once, so the form is not updated and the restricted names are
                    // not loaded.
                    request.setAttribute("itemName", providerName);
                    return mapping.findForward("download");
                }
                //-----------------------
                // restricted items
                ArrayList itemList= (ArrayList)rm.getRestrictedServiceNames();
                if(!itemList.isEmpty()) 
                {
                    // Copies the names into an array, so a list of a and b becomes {a, b}; with no
                    // restricted names the None default remains.
                    itemNames = new String[itemList.size()];
                    for ( int count = 0; count < itemList.size(); count++ )
                        itemNames[count] = (String) itemList.get(count);
                } 
            }
            else if( "offering".equalsIgnoreCase(itemType) )
            {
                String offeringName  = reportform.getItemName();
                    
                if( "view".equalsIgnoreCase(action) )
                {
                    affectedList = (ArrayList)rm.getAffectedAccountsWithOffering(offeringName);
                    if(affectedList.isEmpty())
                    {
                        affectedList.add( new DeviceAccount( "None", "", "", "", "" ));
                    }
                }
                else if( "download".equalsIgnoreCase(action) )
                {
                    request.setAttribute("itemName", offeringName);
                    return mapping.findForward("download");
                }
                //-----------------------
                // restricted items
                ArrayList itemList= (ArrayList)rm.getRestrictedOfferingNames();
                if(!itemList.isEmpty()) 
                {
                    itemNames = new String[itemList.size()];
                    for ( int count = 0; count < itemList.size(); count++ )
                        itemNames[count] = (String) itemList.get(count);
                }
            }
            reportform.setItemList(itemNames);
            reportform.setAffectedList(affectedList);
            reportform.setAction(action);
            // itemType is stored as received, which is null when the parameter was missing.
            reportform.setItemType(itemType);
        }
        catch( PersistenceException e )
        {   // item lists could not be read
            String message = "List of items could not be retrieved\n"+e.getMessage();
            Log.log(this, message, 2, 6144);
            errors.add( ActionErrors.GLOBAL_ERROR, new ActionError( "error.generic" ));
        }
        
        //If something is on, give the error back
        if(!errors.empty()) 
        {
            // Only the persistence catch can have added errors by now, since the earlier failures
            // already returned; the user goes back to the input page with error.generic.
            saveErrors(request, errors);
            return new ActionForward(mapping.getInput());
        }
        
        //If everything is ok, go back to success.
        return mapping.findForward("success");
    }
}
