// Stand-in for the host platform's device-ID format preference: how many digits a user's
// device IDs are shown with.
package net.syralia.dp.webadmin.userprefs;

public class DeviceIdFormatPreference {

    private int length = 32;

    public int getLength() {
        return length;
    }
}
