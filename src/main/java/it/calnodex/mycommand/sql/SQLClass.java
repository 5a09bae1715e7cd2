/*
 * Holds the static MySQL settings and the single shared connection, and stores player variables in
 * the PLAYERDATA table. SetupSQL connects first and then submits the CREATE TABLE statements.
 * Writes go through SQLquery, which runs each statement as an SQLQuery task on its own executor,
 * so the caller returns before the statement runs. Reads run synchronously on the caller's thread
 * against con. Any connection failure sets SQL_USE to false. SQLdisconnect hands con to SQLEnd,
 * which closes it and reconnects unless SQL_DSC is set.
 */
package it.calnodex.mycommand.sql;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.Language;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

public class SQLClass {

	/**
	 * Fair lock; SQLEnd holds it across closing and reconnecting.
	 */
	public static ReentrantLock lock = new ReentrantLock (true);
	
	static Logger log =Logger.getLogger("Minecraft");
	
	/*
	 * SQL
	 */
	
	public static Boolean SQL_USE = false;
	/**
	 * When false, SQLEnd reconnects right after closing the connection.
	 */
	public static Boolean SQL_DSC = false;
    public static String SQL_HOST = null;
    public static String SQL_PORT = null;
    public static String SQL_USER = null;
    public static String SQL_PASS = null;
    public static String SQL_DATA = null;
    /**
     * Adds autoReconnect to the JDBC URL and starts keepAlive when connecting.
     */
    public static boolean SQL_AUTO_RECONNECT = false;
 
    /**
     * Null until SQLconnect succeeds; the read methods catch NullPointerException for that case.
     */
    public static Connection con = null;
	
    /**
     * Selects which driver class name is loaded, "com.mysql.cj.jdbc.Driver" or
     * "com.mysql.jdbc.Driver".
     */
    public static boolean USE_NEWER_DRIVER = false;
    
    
 public static void SetupSQL (){
		 if(SQL_USE){
			 SQLconnect();
        	 // The composite primary key makes each player and variable pair unique, and
        	 // setPlayerDataContent's ON DUPLICATE KEY UPDATE relies on this.
        	 SQLquery("CREATE TABLE IF NOT EXISTS `PLAYERDATA` (`PLAYER` varchar(255) NOT NULL,`VARIABLE` varchar(255) NOT NULL, `CONTENT` varchar(255), PRIMARY KEY (`PLAYER` , `VARIABLE`));");
	    	 SQLquery("CREATE TABLE IF NOT EXISTS `VARIABLES` (`VARIABLE` varchar(255) NOT NULL,`CONTENT` varchar(255), PRIMARY KEY (`VARIABLE`));");
    	 }
	}
    
    
    
    public static void SQLconnect() {
    	try {
            log.info("| Connecting to database (MySQL) ...");
            String urlParameters = "";
            if (SQL_AUTO_RECONNECT){
            	 urlParameters = "?autoReconnect=true&verifyServerCertificate=false&useSSL=true";
            	 keepAlive();
            }
            else{
            	urlParameters = "?verifyServerCertificate=false&useSSL=true";
            }
       
            if (USE_NEWER_DRIVER){
            	Class.forName("com.mysql.cj.jdbc.Driver").newInstance();
            }
            else {
            	Class.forName("com.mysql.jdbc.Driver").newInstance();
            }
            String url = "jdbc:mysql://" + SQL_HOST + ":" + SQL_PORT + "/" + SQL_DATA + urlParameters;
            con = DriverManager.getConnection(url, SQL_USER, SQL_PASS);
            log.info("| Connected.");
        } catch (ClassNotFoundException ex) {
            log.warning("[MyCmd] MySQL driver not found!");
            // With SQL_USE false, GetSqlTopPlayerData returns an empty list without querying.
            SQL_USE = false;
        } catch (SQLException ex) {
            log.warning("[MyCmd] Error while fetching MySQL connection!");
            log.warning(ex.getMessage());
            SQL_USE = false;
        }
        catch(Exception ex){
        	log.warning("[MyCmd] Unknown error while fetchting MySQL connection.");
        	SQL_USE = false;
        }
    }
    
    
    public static Connection SQLgetConnection() {
        return con;
    }
    
 
    public static void SQLquery(String query, String... values){
    	SQLQuery task = new SQLQuery(query,log,con,Main.instance,values);
    	// A new pool is made per call; shutdown still lets the submitted task run to completion.
    	ExecutorService executor = Executors.newCachedThreadPool();
    	executor.execute(task);
    	executor.shutdown();
    }
    
    public static void SQLdisconnect(){
    	SQLEnd end = new SQLEnd(Main.instance , log , con);
    	ExecutorService executor = Executors.newCachedThreadPool();
    	executor.execute(end);
    	executor.shutdown();
    }
    
    
    
	/**
	 * Returns a map from variable to content, or null when the player has no rows or the query
	 * fails.
	 */
	public static HashMap<String,String> getAllPlayerDataOfASingleUser(String PlayerName_or_UUID){
		try (PreparedStatement stmt = con.prepareStatement("SELECT `VARIABLE`,`CONTENT` FROM `PLAYERDATA` WHERE `PLAYER` = ?")) {
			stmt.setString(1, PlayerName_or_UUID);
			ResultSet r = stmt.executeQuery();
		    HashMap<String,String> variables = new HashMap<String, String>();
			// The first next() tells an empty result, which returns null, apart from a non-empty
			// one.
			if (r.next()) {
				variables.put(r.getString("VARIABLE"), r.getString("CONTENT"));
				while (r.next()) {
					variables.put(r.getString("VARIABLE"), r.getString("CONTENT"));
		     	}
				r.close();
		     	return variables;
		 	}
			r.close();
	        return null;
	        } catch (SQLException ex) {
			System.err.println("SELECT `VARIABLE`,`CONTENT` FROM `PLAYERDATA` WHERE `PLAYER` = '" + PlayerName_or_UUID+ "';");
	        System.err.println("MySQL-Error: " + ex.getMessage());
	        return null;
	        }
			
		catch (NullPointerException ex) {
			System.err.println("Error while performing a query. (NullPointerException)");
	        return null;
	        }
	}
	
	
	/**
	 * A missing row gives Language.PLAYERDATA_ERROR_MESSAGE, while an error gives null, so callers
	 * can tell the two apart.
	 */
	public static String getPlayerDataSingleContent(String PlayerName_or_UUID,String Variable_Name){
		try (PreparedStatement stmt = con.prepareStatement("SELECT `CONTENT` FROM `PLAYERDATA` WHERE `PLAYER` = ? AND `VARIABLE` = ?")) {
			stmt.setString(1, PlayerName_or_UUID);
			stmt.setString(2, Variable_Name);
			ResultSet r = stmt.executeQuery();
			
		    if (r.next()) {
		    	String Content = r.getString("CONTENT");
				r.close();
		     	return Content;
		 	}
			r.close();
	        return Language.PLAYERDATA_ERROR_MESSAGE;
	        } catch (SQLException ex) {
	        	System.err.println("SELECT `CONTENT` FROM `PLAYERDATA` WHERE `PLAYER` = '" + PlayerName_or_UUID+ "' AND `VARIABLE` = '" + Variable_Name + "';");
	        	System.err.println("MySQL-Error: " + ex.getMessage());
	        return null;
	        }
			
		catch (NullPointerException ex) {
			System.err.println("Error while performing a query. (NullPointerException)");
	        return null;
	        }
		
	}
	
	public static void setPlayerDataContent(String Player_Name,String Content_Name,String Value){
		// Value is bound twice: once for the inserted row and once for the update when the key
		// already exists.
		SQLquery("INSERT INTO `PLAYERDATA` (PLAYER,VARIABLE,CONTENT) VALUES (?,?,?) "
				+ "ON DUPLICATE KEY UPDATE `CONTENT` = ?;", Player_Name, Content_Name, Value, Value);
	 }
	
	public static void removePlayerDataContent(String Player_Name, String Content_Name){
		SQLquery("DELETE FROM `PLAYERDATA` WHERE `PLAYER` = ? AND `VARIABLE` = ?;", Player_Name, Content_Name);
	}
	
	public static void deleteALLPlayerDataContent(String Player_Name){
		SQLquery("DELETE FROM `PLAYERDATA` WHERE `PLAYER` = ?;", Player_Name);
	}
	
	public static void setPlayerDataContentToAllAccountAtOnce(String Content_Name,String Value){
		// Only updates existing rows, so a player who never had this variable gets no row.
		SQLquery("UPDATE `PLAYERDATA` SET `CONTENT` = ? " + 
				 "WHERE `VARIABLE` = ?;", Value, Content_Name);
	}
	
	public static List<String> GetSqlTopPlayerData(int size , String var_name){
		
		List<String> Classifica = new ArrayList<String>();
		if(SQL_USE){ 
			// CONTENT+0 makes MySQL compare contents as numbers. Example: "10" ranks above "9",
			// though it ranks below as text. Each entry has the form "player:variable:content",
			// such as "Steve:coins:10".
			try (PreparedStatement stmt = con.prepareStatement("SELECT PLAYER,VARIABLE,CONTENT FROM PLAYERDATA WHERE VARIABLE=? GROUP BY PLAYER ORDER BY CONTENT+0 DESC LIMIT " + size)) {
			stmt.setString(1, var_name);
			ResultSet r = stmt.executeQuery();
			
		    if (r.next()) {
		    	Classifica.add(r.getString("PLAYER") + ":" + r.getString("VARIABLE") + ":" + r.getString("CONTENT") );
		    	for(int i = 0; r.next(); i++){
		    		Classifica.add(r.getString("PLAYER") + ":" + r.getString("VARIABLE") + ":" + r.getString("CONTENT") );
		   	   }
		 	}
		    else{
		    		// An empty result still returns a one-element list holding the error message.
		    		Classifica.add(Language.PLAYERDATA_ERROR_MESSAGE);
		    }
			r.close();
		    return Classifica;
	        } catch (SQLException ex) {
	        System.err.println("SELECT PLAYER,CONTENT FROM PLAYERDATA WHERE VARIABLE='\"+var_name+\"' GROUP BY PLAYER ORDER BY CONTENT DESC LIMIT X;");
	        System.err.println("MySQL-Error: " + ex.getMessage());
	        return null;
	        }
			
		catch (NullPointerException ex) {
			System.err.println("Error while performing a query. (NullPointerException)");
	        return null;
	        }
		}
		// Reached only when SQL_USE is false, giving an empty list.
		return Classifica;
	}
		
	/**
	 * A synchronous repeating task first runs after 400 ticks, then every 96000 ticks (20 seconds
	 * and 80 minutes at 20 ticks per second). Each run does a throwaway lookup so the connection
	 * gets used; its exceptions are ignored.
	 */
	public static void keepAlive(){
		Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask ( Main.instance,
				new Runnable(){
					@Override
					public void run(){
						try{
							SQLClass.log.info("[MyCmd] Checking MySql Connection");
							getPlayerDataSingleContent("Dummy","Nothing");
							} catch (Exception e) {
								
							}
						}
					},
					400L,
					96000L);
	}
}
