// Stand-in for the host platform's console operation: an operation code that access levels
// are checked against.
package net.syralia.dp.api.srvint;

public class Operation {

    private int code;

    public Operation(int code) {
        this.code = code;
    }
}
