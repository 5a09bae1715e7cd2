package it.calnodex.mycommand.sql;

import it.calnodex.mycommand.Main;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

/*
 * Runs one of SQLClass's statements (CREATE TABLE, INSERT, UPDATE, DELETE) off the server thread,
 * holding SQLClass.lock like SQLEnd does.
 */
public class SQLQuery extends Thread {

	private String query;
	private Logger log;
	private Connection con;

	public SQLQuery(String query, Logger log, Connection con, Main plugin) {
		setDaemon(false);
		this.query = query;
		this.log = log;
		this.con = con;
	}

	@Override
	public void run() {
		SQLClass.lock.lock();
		try {
			Statement stmt = con.createStatement();
			stmt.execute(query);
			stmt.close();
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
