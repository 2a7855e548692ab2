// Stand-in for the host platform's StatLog: the statistics log of a component, written through the host log at level 2.
package net.syralia.dp.apicomp.log;

import net.syralia.util.log.Log;

public class StatLog {

    private static final int LEVEL = 2;

    private final Object source;

    public StatLog(Object source) {
        this.source = source;
    }

    public void write(String message) {
        Log.log(source, message, LEVEL, 0);
    }
}
