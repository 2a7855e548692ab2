// Stand-in for the host platform's device statistics: a device's connection count and time
// online on the given servers. The host stand-in keeps no connection history, so both are 0.
package net.syralia.dp.db;

import java.util.Date;
import java.util.List;

public class GenDeviceStats {

    private List servers;
    private String deviceId;
    private Date since;

    public GenDeviceStats(List servers, String deviceId, Date since) {
        this.servers = servers;
        this.deviceId = deviceId;
        this.since = since;
    }

    public int genConnTotal() {
        return 0;
    }

    public long genTotalTime() {
        return 0;
    }
}
