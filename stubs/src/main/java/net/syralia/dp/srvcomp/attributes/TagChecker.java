// Stand-in for the host platform's request checker: the tag is present.
package net.syralia.dp.srvcomp.attributes;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

public class TagChecker implements Checker {

    protected final String tag;

    public TagChecker(String tag) {
        this.tag = tag;
    }

    protected int count(Document doc) {
        return doc.getElementsByTagName(tag).getLength();
    }

    public boolean isValid(Document doc) {
        return count(doc) > 0;
    }

    public String getInfo() {
        return "<" + tag + "> is required";
    }
}
