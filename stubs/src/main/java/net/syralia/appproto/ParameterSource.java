// Stand-in for the host platform's remote application protocol: the parsed request a handler reads.
package net.syralia.appproto;

import org.w3c.dom.Document;

public interface ParameterSource {

    public Document getDocument();
}
