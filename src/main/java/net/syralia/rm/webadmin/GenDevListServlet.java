/*
 * Sends the table stored in the session under "DevicesTable" to the browser as a CSV file
 * download. The header row lists the column names. Each body row becomes one line, with every
 * value passed through StringUtil.formatCSV and joined by commas. POST is handled exactly like
 * GET. Failures are logged and, if the response is not yet committed, answered with an HTTP 500
 * error.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.util.lang.StringUtil;
import net.syralia.util.log.Log;
import net.syralia.util.web.Table;
import net.syralia.util.web.TableEntry;
import net.syralia.util.web.TableHeaderEntry;
import net.syralia.util.web.TableMember;

public class GenDevListServlet extends HttpServlet {

	/*
	 * @see HttpServlet#doGet()
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		HttpSession session = request.getSession();
		try {
									
			// If no table is in the session, devsTable is null and the next line throws; the catch
			// then reports the failure.
			Table devsTable = (Table)session.getAttribute("DevicesTable");
			TableMember thead = devsTable.getHeader();
			TableMember tbody = devsTable.getBody();
			// These headers make the browser save the output as devices.csv instead of displaying
			// it.
			response.setHeader("Content-type", "application/download");
			response.setHeader("Content-disposition",
				"attachment; filename=devices.csv");
			PrintWriter out = response.getWriter();
			String line = "";
			for (int i = 0; i < thead.size(); i++) {
				TableHeaderEntry current = (TableHeaderEntry) thead.get(i);
				// A comma goes before every field except the first, so three columns give "a,b,c"
				// with no trailing comma.
				if(i > 0)
					line += ",";
				line += StringUtil.formatCSV(current.getName());
			}
			out.println(line);
			for (int i = 0; i < tbody.size(); i++) {
				TableMember tm = (TableMember)tbody.get(i);
				line = "";
				for (int j = 0; j < tm.size(); j++) {
					TableEntry current = (TableEntry)tm.get(j);
					if(j > 0)
						line += ",";
					line += StringUtil.formatCSV(current.getValueString());
				}
				out.println(line);
			}
			out.close();
			Log.log(this, "GenDevListServlet: Devices list downloaded successfuly.",
				2, 4096);
		} catch (Exception e) {
			Log.log(this, "GenDevListServlet: Devices list download failed \n" + e.toString(),
				2, 6144);
			// Once output has been flushed, the response is committed and an error status can no
			// longer be sent, so the client may receive a partial file.
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Devices list download failed");
		}
	}

	/*
	 * @see HttpServlet#doPost()
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
			
		// POST requests produce the same download as GET.
		doGet(request,response);
	}
}
