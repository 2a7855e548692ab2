// Stand-in for the host platform's device info: a device ID with its device type, as provisioned.
package net.syralia.dp.apicomp;

import net.syralia.protocol.common.Identifier;

public class DeviceInfo {

    private Identifier id;
    private String type;

    public DeviceInfo(Identifier id, String type) {
        this.id = id;
        this.type = type;
    }

    public Identifier getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
