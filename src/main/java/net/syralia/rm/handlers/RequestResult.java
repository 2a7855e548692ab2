/*
 * Wraps a DOM document as a handler Result. The no-argument constructor builds a document whose
 * root is a bare result element, and the other constructor wraps a given document as is.
 */
package net.syralia.rm.handlers;

import net.syralia.appproto.Result;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;

public class RequestResult implements Result {
    
    private Document results =null;
    
    public RequestResult() {
        this(new DocumentImpl());
        
        results.appendChild(results.createElement("result"));
    }
    
    public RequestResult(Document results) {
        this.results = results;
    }

    public Document getDocument() {
        return results;
    }

}
