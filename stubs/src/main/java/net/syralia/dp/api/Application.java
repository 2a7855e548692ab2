// Stand-in for the host platform's Application: an extension that serves device connections.
package net.syralia.dp.api;

public interface Application {
}
