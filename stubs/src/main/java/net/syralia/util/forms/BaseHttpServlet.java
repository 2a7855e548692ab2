// Stand-in for the host platform's base servlet: request arguments with defaults, forwarding to
// a JSP and reporting an error page.
package net.syralia.util.forms;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BaseHttpServlet extends HttpServlet {

    protected String getArg(HttpServletRequest request, String name, String def) {
        String value = request.getParameter(name);
        return value == null ? def : value;
    }

    protected void forwardToJsp(HttpServletRequest request, HttpServletResponse response,
                                ServletContext context, String path)
        throws IOException, ServletException {
        context.getRequestDispatcher(path).forward(request, response);
    }

    /** Answers 500 with the title, message and exception as plain text. */
    protected void reportError(HttpServletRequest request, HttpServletResponse response,
                               String title, String message, Exception e, boolean trace)
        throws IOException {
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.setContentType("text/plain");
        response.getWriter().println((title == null ? "Error" : title) + ": "
            + (message == null ? "" : message + " ") + (e == null ? "" : e.toString()));
    }
}
