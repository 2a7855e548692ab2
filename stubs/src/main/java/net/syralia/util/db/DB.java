// Stand-in for the host platform's database access: one H2 in-memory database holding the host's
// core tables (managed devices and device types).
package net.syralia.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DB {

    public static final String URL = "jdbc:h2:mem:host;DB_CLOSE_DELAY=-1";

    private static boolean created = false;

    /**
     * Opens a connection to the host database, creating the core tables on first use.
     * ManagedDevice.status: bit 1 registered, bit 2 restricted.
     */
    public static synchronized Connection getConnection() throws SQLException {
        Connection c = DriverManager.getConnection(URL, "sa", "");
        if (!created) {
            Statement st = c.createStatement();
            st.execute("CREATE TABLE IF NOT EXISTS DeviceType (name VARCHAR(64) PRIMARY KEY)");
            st.execute("CREATE TABLE IF NOT EXISTS ManagedDevice (ID VARCHAR(64) PRIMARY KEY, "
                + "type VARCHAR(64), status INT DEFAULT 0 NOT NULL, lka VARCHAR(255), "
                + "hostname VARCHAR(255), lastused TIMESTAMP)");
            st.close();
            created = true;
        }
        return c;
    }

    /** Quotes an element (column) name as an SQL identifier: d_on gives "d_on". */
    public static String elemQuote(String name) {
        return "\"" + name + "\"";
    }

    /** Reads a string column of the current row, null when the value is NULL. */
    public static String getString(ResultSet result, int index) throws SQLException {
        return result.getString(index);
    }
}
