package net.syralia.rm.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.db.ConnectionInfo;
import net.syralia.dp.db.DeviceInformationManager;
import net.syralia.dp.webadmin.DefaultAction;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ConnectionInfoAction transfers the connection data of a device from
 * ConnectionInfo to the DeviceConnectionForm for display.
 * @see ConnectionInfo
 */
public final class ConnectionInfoAction
    extends DefaultAction
{

   	/**
     * Reads the connection information of the device in the form and copies it into the connection form.
     * @post the content of the data model info is transferred to the connection form for transmission to the web browser.
     */
    public ActionForward perform(ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {

        this.getLocale(request);
        this.getResources();
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();

        // verify this is a logged on user
        if (!isLoggedOnUser(request))
           return this.toLogonScreen();
		
		// verify this is an authorized user
		try {
			// Callers below level 5 are sent back to the previous screen.
			int levelDataAccess = 5; // here for hard-coding access level
			if (!this.isAuthorizedUser(request, levelDataAccess)) {
				DefaultAction.saveError(errors, "error.accesslevel");
				this.saveErrors(request, errors);
				return this.toPreviousScreen(mapping);
			}
		}
		catch (Exception e) {
			logMinor(e.getMessage(), true);
			DefaultAction.saveError(errors, "error.accesslevel");
			this.saveErrors(request, errors);
			return this.toFailureScreen(mapping);
		}
            
		// Without a form there is no device id to look up.
		if (form == null) {
			this.logMinor("DeviceForm is not available.", true);
			DefaultAction.saveError(errors, "error.accesslevel");
			this.saveErrors(request, errors);
			return this.toFailureScreen(mapping);
		}

        // get the ConnectionInfoForm child of the device form
        DeviceForm deviceForm = (DeviceForm)form;
        // A form that is not a DeviceForm throws ClassCastException here. This cast is outside any
        // catch, so the exception leaves perform.
        DeviceConnectionForm connForm
            = deviceForm.getConnectionInfoForm();
		        
        DefaultAction.clearMessages(session);
        DeviceInformationManager dim = null;
        try {
            dim = DeviceInformationManager.getInstance();
            ConnectionInfo ci 
                = dim.getConnectionInfo(deviceForm.getDeviceId());
            connForm.setConnected(ci.getConnected());
            // Only a value starting with lower-case "y" counts as connected. In every other case
            // the form gets only the connected flag.
            if (ci.getConnected().startsWith("y")) {
                // get all of the data from ConnectionInfo object for display
                connForm.setApplication(ci.getApplication());
                connForm.setConnectionLayerName(ci.getConnectionLayerName());
                connForm.setConnectionLayerRx(ci.getConnectionLayerRx());
                connForm.setConnectionLayerTx(ci.getConnectionLayerTx());
                connForm.setConnectionLayerVersion(ci.getConnectionLayerVersion());
                connForm.setConnectionLayerWait(ci.getConnectionLayerWait());
                connForm.setConnectionMethod(ci.getConnectionMethod());
                connForm.setConnectionTime(ci.getConnectionTime());
                connForm.setDownloadBytes(ci.getDownloadBytes());
                connForm.setLastRxTime(ci.getLastRxTime());
                // Any type other than "ka", including an empty one, is shown as "regular message".
                connForm.setLastRxType(ci.getLastRxType().equals("ka")
                    ? "keep-alive" : "regular message");
                connForm.setLastTxTime(ci.getLastTxTime());
                connForm.setLastTxType(ci.getLastTxType().equals("ka")
                    ? "keep-alive" : "regular message");
                connForm.setNetAddress(ci.getNetAddress());
                // An empty net type is shown as "normal".
                connForm.setNetType(ci.getNetType().equals("")
                    ? "normal" : ci.getNetType());
                connForm.setPersistentMDH(ci.getPersistentMDH());               
                connForm.setProtocolName(ci.getProtocolName());
                connForm.setProtocolVersion(ci.getProtocolVersion());
                connForm.setServer(ci.getServer());
                // cut the deviceId phrase off the front of the sessionId
                int strip = deviceForm.getDeviceId().length();
                connForm.setSessionId((ci.getSessionId().substring(strip)));
                connForm.setSource(ci.getSource());
                connForm.setSpeed(ci.getSpeed());
                connForm.setUploadBytes(ci.getUploadBytes());
                connForm.setViaHeaders(ci.getViaHeaders());
            }
        }      
        catch (Exception e) {
            logRetrieveError(e);
            DefaultAction.saveError(errors, "error.generic");
        }
        finally {
            dim = null;
        }
                
            
        if (!errors.empty()) {
            this.saveErrors(request, errors);
            return this.toPreviousScreen(mapping);
        }
        else {
			return this.toSuccessScreen(mapping);
        }
    }
        
    private void logRetrieveError(Exception e)
    {
        this.logMinor(
            "Connection information could not be retrieved\n" + e.toString(),
            true);
    }

    
}
