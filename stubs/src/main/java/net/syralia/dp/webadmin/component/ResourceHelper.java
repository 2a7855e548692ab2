// Stand-in for the host platform's console resource helper: the module and request a menu is
// built for.
package net.syralia.dp.webadmin.component;

import javax.servlet.http.HttpServletRequest;

public class ResourceHelper {

    private int module;
    private HttpServletRequest request;

    public ResourceHelper(int module, HttpServletRequest request) {
        this.module = module;
        this.request = request;
    }
}
