// Stand-in for the host platform's console user: the signed-in administrator, with the
// preferences the console screens read.
package net.syralia.dp.webadmin;

import java.util.HashMap;
import java.util.Map;

import net.syralia.dp.webadmin.userprefs.AttributeFormatPreference;
import net.syralia.dp.webadmin.userprefs.DeviceIdFormatPreference;

public class User {

    private String username;
    private String password;
    /** Preferences by the simple name of their class; a new user has the defaults. */
    private Map preferences = new HashMap();

    public User(String username, String password) {
        this.username = username;
        this.password = password;
        setPreference(new AttributeFormatPreference());
        setPreference(new DeviceIdFormatPreference());
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public Object getPreference(String name) {
        return preferences.get(name);
    }

    public void setPreference(Object preference) {
        String name = preference.getClass().getName();
        preferences.put(name.substring(name.lastIndexOf('.') + 1), preference);
    }
}
