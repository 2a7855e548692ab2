/*
 * Handles the submit of a single service from the admin page. It checks that the user is logged on
 * and validates the posted ServiceForm. It then calls RelationshipManager to create, update or
 * delete the service, as the form's action says; a missing action counts as create. Any service or
 * offering list already held in the session is then reloaded from the manager, so later pages show
 * the change. Each outcome becomes one message, which is logged and stored in the session as
 * successMessage or errorMessage before the forward to the success mapping or back to the input
 * page.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.apisrvint.SessionManager;
import net.syralia.rm.facade.DuplicateReplTargetException;
import net.syralia.rm.facade.DuplicateServiceException;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.OfferingList;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;
import net.syralia.rm.facade.ServiceList;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.rm.utility.URLUtils;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public class SaveServiceAction extends Action
{
    //==========================================================================
    public ActionForward perform
    ( ActionMapping mapping,
      ActionForm    form,
      HttpServletRequest request,
      HttpServletResponse response)
        throws ServletException, IOException 
    {
        getLocale(request);
        MessageResources  messages  = getResources();
        HttpSession       session   = request.getSession();
        ServiceForm       spform    = (ServiceForm)form;
        String            message   = null;
        boolean           success   = false;
        String            action    = spform.getAction();
        String            value     = null;

        // A form without an action is treated as a create, so it gets the host-or-IP checks below
        // and takes the create branch.
        if( action == null ) action = "create";

        //find out if the user is logged on 
        //prevent back click after logging off
        SessionManager sman = SessionManager.getInstance();

        // Uses the servlet-wide logon forward, not one from this mapping, and returns before any
        // validation or change is made.
        if( ! sman.isLoggedOnUser(request) )
        {
            return super.servlet.findForward("logon");
        }

        //--------------------------------
        // run validation checks
        //--------------------------------
        ActionErrors errors = new ActionErrors();

        value = spform.getServiceName();
        // The form's setter trims the name, so a name of only spaces arrives as an empty string
        // and fails here; this check applies to every action, including delete and view.
        if( value == null || value.length() < 1 )
            errors.add
                ( "spName", new ActionError( "error.spName.required" ));

        
        // Only create and update need an address: at least one of host name and IP address must be
        // given, and each one that is given is checked for unsafe characters on its own. All these
        // errors use the spName key.
        if( "create".equalsIgnoreCase(action) || "update".equalsIgnoreCase(action) )
        {
            value   = spform.getHostName();
            String valueIP = spform.getIpAddress();

            if( (value == null || value.length() < 1) && (valueIP == null || valueIP.length() < 1) )
                errors.add( "spName", new ActionError( "error.hostNameOrIPAddress.required" ));

            if( value != null && value.length() > 0 )
            {
                if( URLUtils.hasUnsafeCharacters( value ) )
                    errors.add
                        ( "spName", new ActionError( "error.hostName.invalid" ));
            }

            if( valueIP != null && valueIP.length() > 0 )
            {
                if( URLUtils.hasUnsafeCharacters( valueIP ) )
                    errors.add
                        ( "spName", new ActionError( "error.ipAddress.invalid" ));
            }
        }

        // Validation errors are stored in the session under err rather than saved on the request,
        // and nothing has been changed yet when this return is taken.
        if(!errors.empty())
        {
            session.setAttribute("err", errors);
            return new ActionForward(mapping.getInput());
        }

        //--------------------------------
        // execute action (creat/update ..)
        //--------------------------------
        RelationshipManager rm = null;
        try 
        {
            /** retrieve RelationshipManager reference
             */
            rm = new RelationshipManager();

            /** build new service element
             */
            String serviceName   = spform.getServiceName();
            // Action names match case-insensitively. Create builds a new Service from the form;
            // the restricted flag is copied only in the update branch.
            if( "create".equalsIgnoreCase(action) )
            {
                Service service = new Service( serviceName );
                service.setHostName(spform.getHostName());
                service.setIpAddress(spform.getIpAddress());
                service.setReplTarget(spform.getReplicationTarget());
                service.setRegistrationRequired(spform.isRegistrationRequired());
                rm.addService( service );
                success = true;
            }
            else if( "update".equalsIgnoreCase(action) )
            {
                // Restriction is set through its own call before updateServiceInfo writes the full
                // record, which also carries the restricted flag.
                if( spform.isRestricted() )
                {
                    rm.restrictService   ( serviceName );
                }
                else
                { 
                    rm.unrestrictService ( serviceName );
                }
                // -----------------------------------------------
                Service service   = new Service( serviceName );
                service.setHostName(spform.getHostName());
                service.setIpAddress(spform.getIpAddress());
                service.setReplTarget(spform.getReplicationTarget());
                service.setRestricted(spform.isRestricted());
                service.setRegistrationRequired(spform.isRegistrationRequired());
                rm.updateServiceInfo( service );
                success = true;
            }
            else if( "view".equalsIgnoreCase(action) )
            { // nop
                success = true;
            }
            else if( "delete".equalsIgnoreCase(action) )
            {
                rm.removeService( serviceName );
                success = true;
            }
            else if( "download".equalsIgnoreCase(action) )
            { // nop
            }
            else
            {
                // Any other action is reported as unknown; download matches a branch that never
                // sets success, so it ends on the input page with a null message.
                message = "Unknown action parameter";
            }
            // The action string as received plus "d" forms the past tense: action "update" on
            // service "mail" gives "Service 'mail' updated successfully. ".
            if( success )
                message = "Service '"+spform.getServiceName()
                        + "' "+action+"d successfully. ";

            /** if service list is present, update data
             */
            ServiceList sl = (ServiceList)session.getAttribute( "service" );
            // A list is refreshed only when a page has already put it in the session, and this
            // runs after every action that did not throw, including an unknown action.
            if( sl != null )
            {   List services = rm.getAllServices();
                sl.setItemList(services);
                session.setAttribute( "service", sl );
            }

            /** if offering list is present, update data
             */
            OfferingList ol = (OfferingList)session.getAttribute( "offering" );
            if( ol != null )
            {   List offerings = rm.getAllOfferings();
                ol.setItemList(offerings);
                session.setAttribute( "offering", ol );
            }
        } 
        catch( MissingParameterException e )
        {   String param = e.getMessage();
            // Each specific exception passes its message text as the single argument of a resource
            // message, so the page shows the name, URL or reason that the exception carried.
            message = messages.getMessage( "error.service.add.missing.parameter", param );
        } 
        catch( DuplicateServiceException e )
        {   String name = e.getMessage();
            message = messages.getMessage( "error.service.add.duplicate.name", name );
        }
        catch( DuplicateReplTargetException e )
        {   String url = e.getMessage();
            message = messages.getMessage( "error.service.add.duplicate.repl.target", url );
        }
        catch( UnknownServiceException e )
        {   String name = e.getMessage();
            message = messages.getMessage( "error.service.unknown", name );
        }
        catch( NotRestrictedException e )
        {   String name = e.getMessage();
            message = messages.getMessage( "error.service.unrestricted", name );
        }
        catch( MalformedURLException e )
        {   String url = e.getMessage();
            message = messages.getMessage( "error.service.bad.url", url );
        }
        catch( PersistenceException e )
        {   String reason = e.getMessage();
            message = messages.getMessage( "error.service.save", reason );
        }
        catch( Exception e )
        {   // generic exception handler
            // Any other exception gets a fixed generic text for the page, while its details reach
            // only the log, through logRetrieveError.
            message = messages.getMessage("error.generic");
            logRetrieveError( e );
        }

        // Make sure we have no form in current request scope
        if (mapping.getAttribute() != null)
        {
             // Remove the obsolete form bean
            if ("request".equals(mapping.getScope()))
                request.removeAttribute(mapping.getAttribute());
            else
                session.removeAttribute(mapping.getAttribute());
        }

        // be smart and fill the log
        logMessage( message, success );
        // The message goes into the session rather than the request, so it survives the forward;
        // success picks both the session key and the target, either the success forward or the
        // input page.
        if( success ) {
            session.setAttribute("successMessage", message );
        } else {
            session.setAttribute("errorMessage", message );
        }
        if(!success)
        {
            return new ActionForward(mapping.getInput());
        }
        else
        {
            // Report the success/failure in the appropriate way
            return mapping.findForward("success");
        }
    }
    //==========================================================================
    /** logging messages, stacktrace on exceptions
     */
    private void logMessage( String message, boolean success )
    {
        // Success and failure make the same Log.log call and differ only in its last argument.
        if( success )
            Log.log(this, message, 2, 4096 );
        else
            Log.log(this, message, 2, 6144);
    }
    //==========================================================================
    /** logs an exception raised while handling the service
     */
    private void logRetrieveError( Exception e )
    {   String message = "Service details could not be retrieved\n" + e.toString();
        // Always logged as a failure, with a fixed prefix followed by the exception's toString
        // text.
        logMessage( message, false );
    }
    //==========================================================================
    /** to enable stack traces on excpetions
     */
    private void stackTrace( Exception e )
    {   String prop = System.getProperty( "rm.webadmin.stacktrace" );
        // Only whether the rm.webadmin.stacktrace system property is set matters here, not its
        // value.
        if( prop != null ) e.printStackTrace();
    }
    //==========================================================================
}
