// Stand-in for the host platform's authentication manager: remembers who signed in on the
// console and gives each identity its access level.
package net.syralia.dp.apisrvint;

import java.util.HashSet;
import java.util.Set;

import net.syralia.dp.api.srvint.AccessLevel;

public class AuthenticationManager {

    private static final AuthenticationManager instance = new AuthenticationManager();

    private final Set signedOn = new HashSet();

    public static AuthenticationManager getInstance() {
        return instance;
    }

    /** Called by the sign-in page; every signed-on administrator is authorised. */
    public synchronized void signOn(AdminIdentity id) {
        signedOn.add(id.getId());
    }

    public synchronized AccessLevel getAccessLevel(String id) {
        return new AccessLevel(signedOn.contains(id));
    }
}
