// Stand-in for the host platform's Strategy: what an application runs for each new device connection.
package net.syralia.dp.api;

public interface Strategy {

    void execute(Context c);
}
