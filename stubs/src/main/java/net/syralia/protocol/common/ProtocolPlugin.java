// Stand-in for the host platform's protocol plug-in: gives the device identifier factory for its device types.
package net.syralia.protocol.common;

public class ProtocolPlugin {

    private DeviceIdentifierFactory factory = new DeviceIdentifierFactory();

    public DeviceIdentifierFactory getDeviceIdentifierFactory() {
        return factory;
    }
}
