// Stand-in for the host platform's device member: the identifier of a device an account belongs to.
package net.syralia.dp.apicomp;

import net.syralia.dp.apiint.APIDeviceIdentifier;

public class DeviceMember extends APIDeviceIdentifier {

    public DeviceMember(String id) {
        super(id);
    }
}
