package net.syralia.rm.webadmin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

/**
 * Sends a restriction report as a download named report.xml. The item name is taken from the form
 * bean in the session.
 */
public class RestrictionReportServlet extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		
		// Set by the restricted report; the edit screens' download leaves it to the session form.
		String itemName = request.getParameter("itemName");
		String itemType = request.getParameter("itemType");
		
		HttpSession session = request.getSession();
		try {
			RelationshipManager rm = new RelationshipManager();
			String report = "Report not created";
			
			if("service".equalsIgnoreCase(itemType)) {
				ServiceForm sf = (ServiceForm) session.getAttribute("serviceForm");
				if (itemName == null)
					itemName = sf.getServiceName(); // get name from session.
				// Accounts keep the service name as given, so the lookup uses it unchanged.
				ArrayList affectedList = (ArrayList) rm.getAffectedAccountsWithService(itemName);
				report = RestrictionReportManager.getReportAsXMLString(RestrictionReportManager.getServiceReport(affectedList, itemName));

			} else if("offering".equalsIgnoreCase(itemType)) {
				OfferingForm of = (OfferingForm) session.getAttribute("offeringForm");
				if (itemName == null)
					itemName = of.getOfferingName(); // get name from session.
				ArrayList affectedList = (ArrayList) rm.getAffectedAccountsWithOffering(itemName);
				report = RestrictionReportManager.getReportAsXMLString(RestrictionReportManager.getOfferingReport(affectedList, itemName));
			} else {
				// For an unknown type, "Report not created" is still sent as the file body.
				Log.log(this, new StringBuffer("RestrictionReportServlet: Unknown item type: '")
				 .append(itemType).append("' parameter.").toString(), 2, 4096);
			}
			
			response.setHeader("Content-type", "application/download");
			response.setHeader("Content-disposition", "attachment; filename=report.xml");
			
			// Get the output stream
			DataOutputStream out = new DataOutputStream(response.getOutputStream());
			// getBytes() uses the platform default charset.
			out.write(report.getBytes());
			// send the file
			out.flush();
			out.close();	
			Log.log(this, new StringBuffer("RestrictionReportServlet: Download report for ")
			.append("offering".equalsIgnoreCase(itemType)?"offering":"service").
			append(" '").append(itemName).append("' successful ").toString(), 2, 4096);
		} catch (Exception e) {
			// A missing session form or a failed lookup ends here, and is logged and answered with
			// an error status.
			Log.log(this, new StringBuffer("RestrictionReportServlet: Download accounts for ")
			.append("offering".equalsIgnoreCase(itemType)?"offering":"service").
			append(" '").append(itemName).append("' failed \n").append(e.getMessage()).toString(), 2, 6144);
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Report download failed");
		}
	}

	/**
	 * POST is handled exactly like GET.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		doGet(request, response);
	}
}
