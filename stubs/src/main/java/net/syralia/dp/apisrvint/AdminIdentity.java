// Stand-in for the host platform's administrator identity: a user name and password; the
// name is the identity's ID.
package net.syralia.dp.apisrvint;

public class AdminIdentity {

    private String username;
    private String password;

    public AdminIdentity(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getId() {
        return username;
    }
}
