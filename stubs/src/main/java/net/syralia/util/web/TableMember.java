// Stand-in for the host platform's web table row: the entries of one row (or the rows of a
// table part), with the row's identifier.
package net.syralia.util.web;

import java.util.ArrayList;

public class TableMember extends ArrayList {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
