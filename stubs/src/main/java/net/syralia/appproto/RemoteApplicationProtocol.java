// Stand-in for the host platform's remote application protocol: the registry of request handlers,
// keyed by application and request name, and the dispatch of an XML request to one of them.
package net.syralia.appproto;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoteApplicationProtocol {

    private static final RemoteApplicationProtocol instance = new RemoteApplicationProtocol();

    private final Map handlers = new HashMap();

    public static RemoteApplicationProtocol getInstance() {
        return instance;
    }

    public synchronized void register(Handler handler) {
        handlers.put(handler.getAppName() + "/" + handler.getName(), handler);
    }

    public synchronized Handler getHandler(String app, String name) {
        return (Handler) handlers.get(app + "/" + name);
    }

    /**
     * Runs the handler the request's root names (attributes app and name).
     */
    public Result execute(final Document request) throws BadParameterException {
        Element root = request.getDocumentElement();
        Handler handler = getHandler(root.getAttribute("app"), root.getAttribute("name"));
        if (handler == null)
            throw new BadParameterException("Unknown handler: " + root.getAttribute("app")
                + "/" + root.getAttribute("name"));
        return handler.execute(new ParameterSource() {
            public Document getDocument() {
                return request;
            }
        });
    }
}
