// Stand-in for the host platform's Context: hands a strategy the session of the connection it runs for.
package net.syralia.dp.api;

public class Context {

    private final Session session;

    public Context(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }
}
