// Stand-in for the host platform's attribute-format preference: the attribute columns a user
// shows in the device list (a new user: the host's own device columns).
package net.syralia.dp.webadmin.userprefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttributeFormatPreference {

    private List attributeNames = new ArrayList(Arrays.asList(new String[] { "core:deviceId",
        "core:deviceType", "core:restricted", "core:lastUsed", "core:hostName", "core:ipAddr",
        "core:fwVersion", "core:connStatus" }));

    public List getAttributeNames() {
        return attributeNames;
    }

    public void setAttributeNames(List attributeNames) {
        this.attributeNames = attributeNames;
    }
}
