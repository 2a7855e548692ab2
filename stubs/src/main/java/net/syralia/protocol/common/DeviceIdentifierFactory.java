// Stand-in for the host platform's device identifier factory: makes ID iterators for a device type.
package net.syralia.protocol.common;

public class DeviceIdentifierFactory {

    /** count IDs, the first being startId. */
    public DeviceIDIterator createDeviceIDIterator(String startId, int count) {
        return new DeviceIDIterator(startId, count);
    }

    /** startId to endId, both included. */
    public DeviceIDIterator createDeviceIDIterator(String startId, String endId) {
        return new DeviceIDIterator(startId, endId);
    }
}
