// Stand-in for the host platform's console sign-in page: a name and password form; signing in
// puts a User into session attribute "user" and makes the administrator authorised.
package net.syralia.dp.server;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.dp.apisrvint.AdminIdentity;
import net.syralia.dp.apisrvint.AuthenticationManager;
import net.syralia.dp.webadmin.User;

/**
 * GET (or a console request forwarded here before sign-in) shows the form; a POST with a
 * non-empty username signs in and redirects to the console's start page.
 */
public class LogonServlet extends HttpServlet {

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        out.println("<html><head><title>Sign in</title></head><body><h1>Sign in</h1>");
        out.println("<form method=\"post\" action=\"" + req.getContextPath() + "/logon\">");
        out.println("User <input name=\"username\"> Password <input type=\"password\" name=\"password\">");
        out.println("<input type=\"submit\" value=\"Sign in\"></form></body></html>");
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String username = req.getParameter("username");
        String password = req.getParameter("password");
        if (username == null || username.trim().length() == 0) {
            doGet(req, resp);
            return;
        }
        AuthenticationManager.getInstance().signOn(new AdminIdentity(username.trim(), password));
        req.getSession().setAttribute("user", new User(username.trim(), password));
        resp.sendRedirect(req.getContextPath() + "/");
    }
}
