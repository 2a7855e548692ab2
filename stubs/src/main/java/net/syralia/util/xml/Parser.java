// Stand-in for the host platform's XML parser: text to a DOM document.
package net.syralia.util.xml;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class Parser {

    public Document parse(String text) throws ParserException {
        return parse(new InputSource(new StringReader(text)));
    }

    public Document parse(InputStream in) throws ParserException {
        return parse(new InputSource(in));
    }

    private Document parse(InputSource source) throws ParserException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
        } catch (Exception e) {
            throw new ParserException(e.getMessage());
        }
    }

    public static class ParserException extends Exception {
        public ParserException(String message) {
            super(message);
        }
    }
}
