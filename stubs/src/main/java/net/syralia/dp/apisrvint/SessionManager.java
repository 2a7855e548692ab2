// Stand-in for the host platform's console session manager: whether a request comes from a
// signed-in user, and how long that user's lists are.
package net.syralia.dp.apisrvint;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.syralia.util.PropertiesManager;

public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /** The sign-in page puts the User into session attribute "user". */
    public boolean isLoggedOnUser(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return session != null && session.getAttribute("user") != null;
    }

    /** Rows per console list page: server property host.console.listLength, 20 if unset. */
    public int getDisplayListLengthForUser(HttpServletRequest request) {
        return Integer.parseInt(
            PropertiesManager.getInstance().getProperty("host.console.listLength", "20"));
    }
}
