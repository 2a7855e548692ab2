// Stand-in for the host platform's request checker: the tag occurs at least a given number of times.
package net.syralia.dp.srvcomp.attributes;

import org.w3c.dom.Document;

public class MinChecker extends TagChecker {

    private final int min;

    public MinChecker(String tag, int min) {
        super(tag);
        this.min = min;
    }

    public boolean isValid(Document doc) {
        return count(doc) >= min;
    }

    public String getInfo() {
        return "at least " + min + " <" + tag + ">";
    }
}
