/*
 * Executes one SQL statement on a separate thread. run() holds SQLClass.lock while it prepares the
 * statement, binds the string values and executes it. It unlocks in finally, so a failure never
 * leaves the lock held.
 */
package it.calnodex.mycommand.sql;

import it.calnodex.mycommand.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.logging.Logger;

/*
 * Runs one of SQLClass's statements (CREATE TABLE, INSERT, UPDATE, DELETE) off the server thread,
 * holding SQLClass.lock like SQLEnd does.
 */
public class SQLQuery extends Thread {

	private String query;
	private Logger log;
	private Connection con;
	private String[] values;

	public SQLQuery(String query, Logger log, Connection con, Main plugin, String... values) {
		setDaemon(false);
		this.query = query;
		this.log = log;
		this.con = con;
		this.values = values;
	}

	@Override
	public void run() {
		SQLClass.lock.lock();
		try (PreparedStatement stmt = con.prepareStatement(query)) {
			// JDBC parameters start at 1, so values[0] fills the first '?'.
			for (int i = 0; i < values.length; i++)
				stmt.setString(i + 1, values[i]);
			stmt.execute();
		} catch (SQLException ex) {
			log.warning("[MyCmd] An error occurred running the query: " + query);
			log.warning(ex.getMessage());
		} catch (NullPointerException ex) {
			log.warning("[MyCmd] No database connection for the query: " + query);
		} finally {
			SQLClass.lock.unlock();
		}
	}
}
