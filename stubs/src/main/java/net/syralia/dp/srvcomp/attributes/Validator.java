// Stand-in for the host platform's request validator: runs its checkers over a request document.
package net.syralia.dp.srvcomp.attributes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.srvint.Checker;

import org.w3c.dom.Document;

public class Validator {

    private final List checkers = new ArrayList();
    private Checker bad;

    public void add(Checker checker) {
        checkers.add(checker);
    }

    /** True when every checker passes; otherwise the first that fails is kept. */
    public boolean isValid(Document doc) {
        for (Iterator i = checkers.iterator(); i.hasNext();) {
            Checker c = (Checker) i.next();
            if (!c.isValid(doc)) {
                bad = c;
                return false;
            }
        }
        bad = null;
        return true;
    }

    public String getBadCheckerInfo() {
        return bad == null ? "" : bad.getInfo();
    }
}
