// Stand-in for the host platform's API device identifier: wraps one device ID string.
package net.syralia.dp.apiint;

import net.syralia.protocol.common.Identifier;

public class APIDeviceIdentifier implements Identifier {

    private String id;

    public APIDeviceIdentifier(String id) {
        this.id = id;
    }

    public byte[] getBytes() {
        return id.getBytes();
    }

    public int hashCode() {
        return id.hashCode();
    }

    public boolean equals(Object o) {
        return o instanceof APIDeviceIdentifier && id.equals(o.toString());
    }

    public String toString() {
        return id;
    }
}
