// Stand-in for the host platform's remote application protocol: a request with bad parameters.
package net.syralia.appproto;

public class BadParameterException extends Exception {

    public BadParameterException(String message) {
        super(message);
    }
}
