// Stand-in for the host platform's configuration database: hands out connections to the host's H2 database.
package net.syralia.dp.db;

import java.sql.Connection;
import java.sql.SQLException;

import net.syralia.util.db.DB;

public class ConfigDB {

    public Connection getConnection() throws SQLException {
        return DB.getConnection();
    }
}
