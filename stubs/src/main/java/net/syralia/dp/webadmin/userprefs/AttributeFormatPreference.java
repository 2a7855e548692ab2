// Stand-in for the host platform's attribute-format preference: the attribute columns a user
// shows in the device list.
package net.syralia.dp.webadmin.userprefs;

import java.util.ArrayList;
import java.util.List;

public class AttributeFormatPreference {

    private List attributeNames = new ArrayList();

    public List getAttributeNames() {
        return attributeNames;
    }

    public void setAttributeNames(List attributeNames) {
        this.attributeNames = attributeNames;
    }
}
