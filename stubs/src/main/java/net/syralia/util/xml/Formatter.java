// Stand-in for the host platform's XML formatter: a DOM node to indented text.
package net.syralia.util.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class Formatter {

    public String format(Node node) throws FormatterException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new FormatterException(e.getMessage());
        }
    }

    public static class FormatterException extends Exception {
        public FormatterException(String message) {
            super(message);
        }
    }
}
