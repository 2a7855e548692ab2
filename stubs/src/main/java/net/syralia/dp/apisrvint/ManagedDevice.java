// Stand-in for the host platform's managed device: one row of the ManagedDevice table (ID, type, status, last-known address, host name, last used) and the firmware the device reported.
package net.syralia.dp.apisrvint;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.syralia.util.db.IdbObj;

public class ManagedDevice implements IdbObj {

    private String deviceID;
    private String deviceType;
    private int status;
    private String lka;
    private String hostName;
    private Date lastUsed;
    private Map deviceFirmware;

    /** status: bit value 1 registered, bit value 2 restricted. */
    public ManagedDevice(String deviceID, String deviceType, int status, String lka, String hostName,
            Date lastUsed) {
        this.deviceID = deviceID;
        this.deviceType = deviceType;
        this.status = status;
        this.lka = lka;
        this.hostName = hostName;
        this.lastUsed = lastUsed;
        this.deviceFirmware = new HashMap();
    }

    public ManagedDevice(ManagedDevice md) {
        this(md.deviceID, md.deviceType, md.status, md.lka, md.hostName, md.lastUsed);
        deviceFirmware.putAll(md.deviceFirmware);
    }

    /** The device ID (the row key). */
    public String getName() {
        return deviceID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getStatus() {
        return status;
    }

    /** Last known address. */
    public String getLKA() {
        return lka;
    }

    public String getHostName() {
        return hostName;
    }

    /** Time of last use (a java.sql.Timestamp when read from the table), null if never used. */
    public Date getLastUsed() {
        return lastUsed;
    }

    /** Firmware the device reported, keyed by component ("0": the main firmware); the owner fills it. */
    public Map getDeviceFirmware() {
        return deviceFirmware;
    }
}
