// Stand-in for the host platform's request checker: the tag occurs at most a given number of times.
package net.syralia.dp.srvcomp.attributes;

import org.w3c.dom.Document;

public class MaxChecker extends TagChecker {

    private final int max;

    public MaxChecker(String tag, int max) {
        super(tag);
        this.max = max;
    }

    public boolean isValid(Document doc) {
        return count(doc) <= max;
    }

    public String getInfo() {
        return "at most " + max + " <" + tag + ">";
    }
}
