// Stand-in for the host platform's configuration Listener: told when the configuration update of its
// session completes or aborts.
package net.syralia.cm;

import net.syralia.dp.api.Session;

public interface Listener {

    void complete();

    void aborted();

    Session getSession();
}
