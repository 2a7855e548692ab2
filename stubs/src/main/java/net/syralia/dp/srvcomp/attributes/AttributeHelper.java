// Stand-in for the host platform's attribute helper: reads tag text out of request documents and
// writes documents back out.
package net.syralia.dp.srvcomp.attributes;

import net.syralia.util.xml.Formatter;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeHelper {

    /** The text inside a node, or null for no node. */
    public static String getElementText(Node node) {
        return node == null ? null : node.getTextContent();
    }

    /** The text of the first node of the list that has the tag, or null. */
    public static String findText(NodeList list, String tag) {
        for (int i = 0; i < list.getLength(); i++) {
            if (tag.equals(list.item(i).getNodeName()))
                return getElementText(list.item(i));
        }
        return null;
    }

    /** The text of the first element with the tag in the document, or null. */
    public static String getText(Document doc, String tag) {
        return getElementText(doc.getElementsByTagName(tag).item(0));
    }

    /** The text of the first element with the tag below the element, or null. */
    public static String getText(Element elem, String tag) {
        return getElementText(elem.getElementsByTagName(tag).item(0));
    }

    /** A document whose root, named tag, holds a copy of the given document's root. */
    public static Document formatResults(Document doc, String tag) {
        Document out = new DocumentImpl();
        Element root = out.createElement(tag);
        out.appendChild(root);
        root.appendChild(out.importNode(doc.getDocumentElement(), true));
        return out;
    }

    public static String dump(Document doc) {
        try {
            return new Formatter().format(doc);
        } catch (Formatter.FormatterException e) {
            return e.toString();
        }
    }
}
