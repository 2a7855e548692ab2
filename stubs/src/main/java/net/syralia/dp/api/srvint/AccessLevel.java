// Stand-in for the host platform's access level: whether an administrator may carry out an
// operation (a signed-on administrator may carry out all).
package net.syralia.dp.api.srvint;

public class AccessLevel {

    private boolean signedOn;

    public AccessLevel(boolean signedOn) {
        this.signedOn = signedOn;
    }

    public boolean isAuthorized(Operation op) {
        return signedOn;
    }
}
