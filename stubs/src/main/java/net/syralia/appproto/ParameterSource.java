// Stand-in for the host platform's remote application protocol: the parsed request a handler reads.
package net.syralia.appproto;

import org.w3c.dom.Document;

public class ParameterSource {

    private final Document document;

    public ParameterSource(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
