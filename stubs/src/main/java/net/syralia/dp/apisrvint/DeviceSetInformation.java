// Stand-in for the host platform's device set: a range (start ID and count) or a list of IDs to provision together.
package net.syralia.dp.apisrvint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.apicomp.DeviceInfo;
import net.syralia.dp.connection.ProtocolPluginRegistry;
import net.syralia.protocol.common.Identifier;
import net.syralia.protocol.common.ProtocolPlugin;

/**
 * A range is counted with the ID factory of the set's device type, so setType comes before
 * iterator(). IDs put on the excluded list are left out when the set is provisioned.
 */
public class DeviceSetInformation {

    private Identifier rangeStart;
    private int count;
    private List deviceList;
    private String type;
    private boolean restricted = false;
    private List excludedList = new ArrayList();

    public DeviceSetInformation(Identifier rangeStart, int count) {
        this.rangeStart = rangeStart;
        this.count = count;
    }

    public DeviceSetInformation(List deviceList) {
        this.deviceList = deviceList;
    }

    public Iterator iterator() {
        if (deviceList != null) {
            return deviceList.iterator();
        }
        ProtocolPlugin pp = ProtocolPluginRegistry.getInstance().get(type);
        if (pp == null) {
            throw new RuntimeException("No protocol found that understands the '" + type + "' device type");
        }
        return pp.getDeviceIdentifierFactory().createDeviceIDIterator(rangeStart.toString(), count);
    }

    public int size() {
        return deviceList != null ? deviceList.size() : count;
    }

    /** The first device of the set with the set's type. */
    public DeviceInfo getDeviceInfo() {
        Identifier first = deviceList != null ? (Identifier) deviceList.get(0) : rangeStart;
        return new DeviceInfo(first, type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void excludedListAdd(Identifier id) {
        excludedList.add(id);
    }

    public int excludedListSize() {
        return excludedList.size();
    }

    public List getExcludedList() {
        return excludedList;
    }
}
