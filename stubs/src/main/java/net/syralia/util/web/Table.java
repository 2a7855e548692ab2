// Stand-in for the host platform's web table: a titled table of a header row and body rows for
// the console's list views.
package net.syralia.util.web;

public class Table {

    private String title;
    private TableMember header = new TableMember();
    private TableMember body = new TableMember();

    public Table(String title) {
        this.title = title;
    }

    public TableMember getHeader() {
        return header;
    }

    public TableMember getBody() {
        return body;
    }

    /** Every body row must have as many cells as the header. */
    public void validate() throws Exception {
        for (int i = 0; i < body.size(); i++) {
            if (((TableMember) body.get(i)).size() != header.size())
                throw new Exception("Row " + (i + 1) + " does not match the table header");
        }
    }
}
