// Stand-in for the host platform's request checker: the tag is present with a value.
package net.syralia.dp.srvcomp.attributes;

import org.w3c.dom.Document;

public class ValueChecker extends TagChecker {

    public ValueChecker(String tag) {
        super(tag);
    }

    public boolean isValid(Document doc) {
        String text = AttributeHelper.getText(doc, tag);
        return text != null && text.trim().length() > 0;
    }

    public String getInfo() {
        return "<" + tag + "> needs a value";
    }
}
