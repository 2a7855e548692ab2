// Stand-in for the host platform's Loggable: an object a session can write to the statistics log (as its toString()).
package net.syralia.dp.api;

public interface Loggable {
}
