// Stand-in for the host platform's activity report action: builds the report bean for the device
// ID in the request's "id" parameter, if any, and shows it (request attribute "report").
package net.syralia.dp.webadmin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DevActivityReportAction extends DefaultAction {

    public ActionForward perform(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        if (!isLoggedOnUser(request))
            return toLogonScreen();
        // the ID's hex digits, dashes left out, in blocks of eight: 16 digits give two, 32 four
        String id = request.getParameter("id");
        String hex = id == null ? "" : id.replaceAll("-", "");
        int[] ids = new int[hex.length() / 8];
        for (int i = 0; i < ids.length; i++)
            ids[i] = (int) Long.parseLong(hex.substring(8 * i, 8 * i + 8), 16);
        Object bean = createBean(ids);
        process(bean);
        request.setAttribute("report", bean);
        return toSuccessScreen(mapping);
    }

    protected Object createBean(int[] ids) {
        return new DevActivityReport(ids);
    }

    protected void process(Object bean) {
        ((DevActivityReport) bean).process();
    }
}
