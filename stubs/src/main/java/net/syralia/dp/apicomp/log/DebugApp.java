// Stand-in for the host platform's DebugApp: the debug log of a component, written through the host log at level 1.
package net.syralia.dp.apicomp.log;

import net.syralia.util.log.Log;

public class DebugApp {

    private static final int LEVEL = 1;

    private final Object source;

    public DebugApp(Object source) {
        this.source = source;
    }

    public void write(String message) {
        Log.log(source, message, LEVEL, 0);
    }
}
