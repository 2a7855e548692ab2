// Stand-in for the host platform's EDP connection-control connector: tells the number the device dialed and
// redirects the device to other addresses, which ends its connection here.
package net.syralia.dp.api;

import java.util.ArrayList;
import java.util.List;

public class EDPConnector {

    private final Session session;
    private final String dialedNumber;
    private List redirects;

    public EDPConnector(Session session, String dialedNumber) {
        this.session = session;
        this.dialedNumber = dialedNumber;
    }

    /** The number the device dialed, or null when it did not report one. */
    public String getDialedNumber() {
        return dialedNumber;
    }

    /** Sends the device on to the given URLs; the device leaves this connection. */
    public synchronized void redirect(List destinations) {
        redirects = new ArrayList(destinations);
        session.resetConnection();
    }

    /** The URLs the device was redirected to, or null when it was not redirected. */
    public synchronized List getRedirects() {
        return redirects;
    }
}
