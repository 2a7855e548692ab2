// Stand-in for the host platform's Server: one per registered application name, holding the
// strategy the host runs for every new device connection.
package net.syralia.dp.api;

public class Server {

    private final String name;
    private Strategy newConnectionStrategy;

    public Server(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void setNewConnectionStrategy(Strategy strategy) {
        newConnectionStrategy = strategy;
    }

    public synchronized Strategy getNewConnectionStrategy() {
        return newConnectionStrategy;
    }
}
