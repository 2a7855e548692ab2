// Stand-in for the host platform's device identifier type: an ID whose toString() is the ID string.
package net.syralia.protocol.common;

public interface Identifier {

    byte[] getBytes();
}
