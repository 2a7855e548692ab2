// Stand-in for the host platform's request checker: one rule a request document must meet.
package net.syralia.dp.api.srvint;

import org.w3c.dom.Document;

public interface Checker {

    public boolean isValid(Document doc);

    /** What the rule asks for, named in the error when it fails. */
    public String getInfo();
}
