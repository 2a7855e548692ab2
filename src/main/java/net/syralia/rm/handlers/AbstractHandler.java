/*
 * Base for request handlers. Each subclass's execute validates the request document, reads values
 * through AttributeHelper lookups, builds a reply as an XML string from the HandlerConstants
 * fragments with append or appendExceptionInfo, and parses it back into a Document with
 * parseResult. The constructor seeds the validator with an id check, and subclass constructors add
 * their own checkers after calling super, so validate applies the combined set.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.Handler;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.Result;
import net.syralia.dp.api.srvint.Checker;
import net.syralia.dp.srvcomp.attributes.AttributeHelper;
import net.syralia.dp.srvcomp.attributes.Validator;
import net.syralia.dp.srvcomp.attributes.ValueChecker;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A convenient abstract class containing common code and utility methods
 * for subclasses.
 *
 */
public abstract class AbstractHandler implements Handler {

    protected String handlerName;
    protected Validator validator;
    /**
     * The HandlerConstants fields are static; this instance only shortens references to them.
     */
    protected HandlerConstants hc;

    public AbstractHandler(String name) {
        handlerName = name;
        hc = new HandlerConstants();
        validator = new Validator();
        validator.add(new ValueChecker(hc.ID));
    }

    public void addChecker(Checker checker) {
        validator.add(checker);
    }

    abstract public Result execute(ParameterSource ps) throws BadParameterException;

    public String getName() { return handlerName; }

    /**
     * Subclasses call this first in execute, so a failing checker throws before any lookup runs;
     * the message includes getBadCheckerInfo.
     */
    public void validate(Document doc) throws BadParameterException {
        if (!validator.isValid(doc))
            throw new BadParameterException("Bad or missing parameter: " +
                    validator.getBadCheckerInfo());
    }

    public String getID(Document doc) {
        return getText(doc, hc.ID);
    }
  
    protected boolean getFlag(Element elem, String tag) {
        // True only for text equal to yes ignoring case, such as Yes; if getText returns null,
        // equalsIgnoreCase gives false.
        return (hc.YES.equalsIgnoreCase(getText(elem,tag)));
    }

    protected String getText(Node node) {
        return AttributeHelper.getElementText(node);
    }

    protected String getText(NodeList list, String tag) {
        return AttributeHelper.findText(list,tag);
    }

    protected String getText(Document doc, String tag) {
        return AttributeHelper.getText(doc, tag);
    }

    protected String getText(Element elem, String tag) {
        return AttributeHelper.getText(elem, tag);
    }

    protected Document format(Document doc, String tag) {
        return AttributeHelper.formatResults(doc, tag);
    }

    /**
     * A parse failure becomes a BadParameterException whose message ends with the whole offending
     * text.
     */
    protected Document parseResult(String text) throws BadParameterException {
        try {
            return new Parser().parse(text);
        } catch (Parser.ParserException e) {
            throw new BadParameterException(e.getMessage() +
                                           "\nOffending text: "+text);
        }
    }

    /**
     * Only the value is escaped; the tag is written as given. Tag id with value a<b yields
     * <id>a&lt;b</id>.
     */
    protected void append(StringBuffer sb, String tag, String value) {
        sb.append("<" + tag + ">" + escape(value) + "</" + tag + ">");
    }

    // Escapes XML markup characters so values cannot alter the result document
    private static String escape(String value) {
        // String.valueOf turns null into the text null, so a null value is written as null rather
        // than failing.
        String s = String.valueOf(value);
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    protected void appendExceptionInfo(String id, 
                                       StringBuffer sb, 
                                       Exception e) {
        // getMessage may return null, which append writes as the text null.
        appendExceptionInfo(id, sb, e.getMessage());
    }

    /**
     * Builds a whole error reply: the declaration, a result element with the id and the error
     * text, and the closing tag, with no status element.
     */
    protected void appendExceptionInfo(String id, StringBuffer sb, String message) {
        sb.append(hc.X_HEADER);
        sb.append(hc.X_RESULT);
        append(sb, hc.ID, id);
        append(sb, hc.ERROR, message);
        sb.append(hc.X_END_RESULT);
    }

    protected DeviceIdentifier getDID(String id) {
        return new DeviceIdentifier(id);
    }

    public String  getAppName() { return "RelationshipManager";  }

    public String dump(Document doc) {
        return AttributeHelper.dump(doc);
    }
}
