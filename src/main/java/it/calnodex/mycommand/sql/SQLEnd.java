/*
 * Thread that closes the shared connection while holding SQLClass.lock. Afterwards it calls
 * SQLClass.SQLconnect unless SQL_DSC is set, so the same class serves both final shutdown and
 * reconnection. Close errors, including a null connection, are logged, and the lock is released
 * either way.
 */
package it.calnodex.mycommand.sql;

import it.calnodex.mycommand.Main;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

public class SQLEnd extends Thread  {
private Logger log;
private Connection con;
public SQLEnd(Main plugin , Logger log , Connection con){
	setDaemon(false);
	this.log = log;
	this.con = con;
}

@Override
public void run()
  {
	SQLClass.lock.lock();
	try
	    {
		  log.warning("|(MyCmd) Disconnecting from database (MySQL) ...");
		  con.close();
		  }
	catch (SQLException ex)
	    {
		  log.warning("[MyCmd] An Error occurred while closing the connection...");
		  log.warning(ex.getMessage());
		}
	catch (NullPointerException ex){
		log.warning("[MyCmd] An Error occurred while closing the connection...");
	}
	if (!SQLClass.SQL_DSC){
		   log.info("[MyCmd] Reconnecting to database (MySQL) ...");
		   SQLClass.SQLconnect();
	   }
	SQLClass.lock.unlock();
}

}
