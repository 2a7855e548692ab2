// Stand-in for the host platform's remote application protocol: the document a handler returns.
package net.syralia.appproto;

import org.w3c.dom.Document;

public interface Result {

    public Document getDocument();
}
