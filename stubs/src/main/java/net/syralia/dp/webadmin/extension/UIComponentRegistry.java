// Stand-in for the host platform's console component registry: the console configuration files
// that plug-ins register, and the menu items they hold.
package net.syralia.dp.webadmin.extension;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.syralia.dp.webadmin.component.UIComponent;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UIComponentRegistry {

    private static final List registered = new ArrayList();

    /** resource: a configuration file on the class path. */
    public static synchronized void register(String resource) {
        registered.add(resource);
    }

    public static synchronized void unregister(String resource) {
        registered.remove(resource);
    }

    /**
     * The items of the registered configuration files, in the order the files were registered:
     * one UIComponent (name, label) for each &lt;item name="..." label="..."/&gt;.
     */
    public static synchronized Iterator getItems() {
        List items = new ArrayList();
        for (Iterator i = registered.iterator(); i.hasNext();) {
            String resource = (String) i.next();
            try {
                InputStream in = UIComponentRegistry.class.getClassLoader().getResourceAsStream(resource);
                if (in == null)
                    throw new IllegalStateException("Console configuration " + resource + " not found");
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("item");
                in.close();
                for (int n = 0; n < nodes.getLength(); n++) {
                    Element e = (Element) nodes.item(n);
                    items.add(new UIComponent(e.getAttribute("name"), e.getAttribute("label"), null));
                }
            } catch (Exception e) {
                throw new IllegalStateException("Console configuration " + resource + ": " + e, e);
            }
        }
        return items.iterator();
    }
}
