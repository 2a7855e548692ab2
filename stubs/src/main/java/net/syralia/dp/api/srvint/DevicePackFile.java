// Stand-in for the host platform's device pack file: reads the offering, device type and device IDs of a pack.
package net.syralia.dp.api.srvint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain text, one "key=value" a line; blank lines and lines starting with '#' are skipped:
 *   offering=Brand X
 *   devicetype=ConnectCam
 *   start=00000000-00000000-00000000-00000001
 *   end=00000000-00000000-00000000-00000010
 * or, instead of start and end, one "id=..." line per device.
 */
public class DevicePackFile {

    private String offeringName;
    private String deviceType;
    private String rangeStart;
    private String rangeEnd;
    private List deviceList = new ArrayList();

    public DevicePackFile(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line;
        int n = 0;
        while ((line = in.readLine()) != null) {
            n++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                throw new IOException("Pack file line " + n + " is not key=value: " + line);
            }
            String key = line.substring(0, eq).trim().toLowerCase();
            String value = line.substring(eq + 1).trim();
            if (key.equals("offering")) {
                offeringName = value;
            } else if (key.equals("devicetype")) {
                deviceType = value;
            } else if (key.equals("start")) {
                rangeStart = value;
            } else if (key.equals("end")) {
                rangeEnd = value;
            } else if (key.equals("id")) {
                deviceList.add(value);
            } else {
                throw new IOException("Pack file line " + n + " has unknown key: " + key);
            }
        }
        if (rangeStart != null && rangeEnd == null) {
            throw new IOException("Pack file has a start but no end");
        }
    }

    public String getOfferingName() {
        return offeringName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean containsDeviceRange() {
        return rangeStart != null;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    /** The "id" values, as strings. */
    public List getDeviceList() {
        return deviceList;
    }
}
