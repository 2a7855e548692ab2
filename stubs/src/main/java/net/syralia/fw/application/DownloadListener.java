// Stand-in for the host platform's DownloadListener: told when a firmware download to a device completes or aborts.
package net.syralia.fw.application;

import net.syralia.dp.api.Session;

public interface DownloadListener {

    void complete(Session s);

    void aborted(Session s);
}
