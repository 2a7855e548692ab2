// Stand-in for the host platform's MinorLog: the minor log of a component, written through the host log at level 3.
package net.syralia.dp.apicomp.log;

import net.syralia.util.log.Log;

public class MinorLog {

    private static final int LEVEL = 3;

    private final Object source;

    public MinorLog(Object source) {
        this.source = source;
    }

    public void write(String message) {
        Log.log(source, message, LEVEL, 0);
    }
}
