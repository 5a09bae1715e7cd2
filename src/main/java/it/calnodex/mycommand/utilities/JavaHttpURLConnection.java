/*
 * Sends a GET or POST request and passes the response body on to a player. The body can be shown
 * as chat lines, substituted into a command the player runs, or stored as player data. main
 * chooses the method: GET runs in an asynchronous scheduler task, while POST blocks the calling
 * thread. Both read the whole body into one string and, when Save_Response is set, store it under
 * that key in SQL or in the player's yml file. runCommand returns to the main thread to make the
 * player chat the command and marks the player in CheckExecutionMode.isRunningAnCommand for the
 * length of that call.
 */
package it.calnodex.mycommand.utilities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.CheckExecutionMode;
import it.calnodex.mycommand.sql.SQLClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class JavaHttpURLConnection {

	static Logger log = Logger.getLogger("Minecraft");
	private final static String DEFAULT_USER_AGENT = "Mozilla/5.0";
	
	/**
	 * RequestMethod is matched case-insensitively and any other value is only logged. Exceptions
	 * from sendPost are caught here, but GET failures happen later inside its async task and are
	 * logged there.
	 */
	public static void main(String url, boolean GetResponse, String Save_Response,Player player, boolean ShowOutputinGame, String UserAgent, String RequestMethod, String Post_Parameters, String get_json_string, String get_run_command) throws Exception {

		log.info("[Mycmd] Starting Http " + RequestMethod + " request");
		
		if(UserAgent==null)
			UserAgent = DEFAULT_USER_AGENT; //If there is no user agent set -> user default user agent
		
		JavaHttpURLConnection http = new JavaHttpURLConnection();

		// "post" also matches, and the literal "POST" is passed on so the connection always gets
		// the upper-case method.
		if(RequestMethod.equalsIgnoreCase("POST"))
		{
			try {
				http.sendPost(url, GetResponse, Save_Response, player, ShowOutputinGame, UserAgent, "POST", Post_Parameters);
			}
			catch(Exception e)
			{
				log.info("[MyCmd] Error : " + e);
			}
		}
		else if(RequestMethod.equalsIgnoreCase("GET"))
		{
			try {
				http.sendGet(url, GetResponse, Save_Response, player, ShowOutputinGame, UserAgent, "GET", get_json_string, get_run_command);	
			}
			catch(Exception e)
			{
				log.info("[MyCmd] Error : " + e);
			}
		}
		else
		{
			log.info("[Mycmd] Request Method not Valid. Use GET or POST only");
		}
	}
	
	/**
	 * The work is scheduled as a sync task because Bukkit player actions such as chat must run on
	 * the main server thread, and sendGet calls this from an async thread.
	 */
	private void runCommand(final Player player , final String command , final String output)
	{
		Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
			
			@Override
			public void run() {
				try
				{
					if(!CheckExecutionMode.isRunningAnCommand.contains(player.getName()))
					{		
						CheckExecutionMode.isRunningAnCommand.add(player.getName());
					}
					// Every "$output" is replaced, so "say $output" with output "42" makes the
					// player chat "say 42".
					String Command_to_Run = command.replace("$output", output);
					player.chat(Command_to_Run);
					if(CheckExecutionMode.isRunningAnCommand.contains(player.getName()))
					{
						CheckExecutionMode.isRunningAnCommand.remove(player.getName());
					}
				}
				catch(Exception e) {}
			}
		});		
	}
	
	// HTTP GET request
	private void sendGet(final String url,final boolean GetResponse,final String Save_Response,final Player player,final boolean ShowOutputinGame,final String UserAgent,final String RequestMethod, final String get_json_string , final String get_run_command) throws Exception {
		// The request runs off the main thread so waiting on the network does not stall the server
		// tick.
		Main.instance.getServer().getScheduler().runTaskAsynchronously(Main.instance, new Runnable() {
			
			@Override
			public void run() {
				try
				{
					URL requestUrl = new URL(url);
					HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
			
					// optional default is GET
					con.setRequestMethod(RequestMethod);
			
					//add request header
					con.setRequestProperty("User-Agent", UserAgent);
				
					// getResponseCode sends the request and waits for the status. For error
					// statuses getInputStream throws, so the outer catch only logs and nothing is
					// shown, run or saved.
					int responseCode = con.getResponseCode();
					log.info("[Mycmd] Sending " + RequestMethod +" request to : " + url);
					log.info("[Mycmd] Response Code : " + responseCode);
		
					String inputLine;
					// readLine drops line breaks, so lines are joined with no separator; only
					// "<newline>" markers split the text for chat.
					StringBuffer response = new StringBuffer();
					try (BufferedReader in = new BufferedReader(
					        new InputStreamReader(con.getInputStream()))) {
						while ((inputLine = in.readLine()) != null) {
							response.append(inputLine);
						}
					}
			
					//print result
					if(GetResponse)
					{
						// JSON mode parses the body as an object and takes the top-level field
						// named by get_json_string. The value is used only when a command is set,
						// and nothing is shown in chat. A missing field gives null, getAsString
						// throws, and the outer catch handles it.
						if(!get_json_string.equalsIgnoreCase(""))
						{
							JsonObject jsonResponse = new JsonParser().parse(response.toString()).getAsJsonObject();
							JsonElement output = jsonResponse.getAsJsonObject().get(get_json_string);
							if(!get_run_command.equalsIgnoreCase(""))
							{
								runCommand(player, get_run_command, output.getAsString());
							}
						}
						else
						{
							log.info("[Mycmd] Page Response : " + response.toString());
							if(ShowOutputinGame)
							{
								// A body of "Hi<newline>&aOK" becomes two messages, "Hi" and
								// "§aOK", because & is turned into the § color prefix.
								for(String s: response.toString().split("<newline>"))
								{
									player.sendMessage(s.replace("&", "§"));
								}
							}
							if(!get_run_command.equalsIgnoreCase(""))
							{
								runCommand(player, get_run_command, response.toString());
							}
						}
					}
					// Saving does not depend on GetResponse, and it stores the raw body even in
					// JSON mode.
					if(Save_Response!=null)
					{
						String PLAYER_NAME_OR_UUID = "";
						// The key must match the playerdata file name, so the same
						// USE_UUID_FOR_PLAYERDATA switch decides both.
						if(Main.USE_UUID_FOR_PLAYERDATA){
							PLAYER_NAME_OR_UUID = String.valueOf(player.getUniqueId());
						}
						else
						{
							PLAYER_NAME_OR_UUID = player.getName();
						}
						
						if (SQLClass.SQL_USE)
						{
							SQLClass.setPlayerDataContent(PLAYER_NAME_OR_UUID, Save_Response, response.toString());
							log.info("[Mycmd] Saved in the mysql database as Player : "+player.getName());
						}
						else
						{
							FileConfiguration PlayerDataConfigurationFile = PlayerDataUtilities.getPlayerDataFilebyPlayer(PLAYER_NAME_OR_UUID, true);
							// The body is stored at "<name_or_uuid>.<Save_Response>", for example
							// "Steve.balance", in that player's file.
							PlayerDataConfigurationFile.set(PLAYER_NAME_OR_UUID+"."+Save_Response, response.toString());
						    try {
								File PlayerDataFile = new File ( Main.instance.getDataFolder() +"/playerdata/",PLAYER_NAME_OR_UUID+".yml");
								PlayerDataConfigurationFile.save(PlayerDataFile);
								log.info("[Mycmd] Saved in MyCommand/playerdata/" + PLAYER_NAME_OR_UUID + ".yml as player (name_or_uuid)");
					    } 
					    catch (IOException e) {
					    	log.info("[MyCmd] Error : " + e);
					    }
						}
					}
				}
				catch(Exception e)
				{
					log.info("[MyCmd] Error : " + e);
				}
			}
		});
	}

	// HTTP POST request
	private void sendPost(String url,  boolean GetResponse, String Save_Response,Player player, boolean ShowOutputinGame, String UserAgent,String RequestMethod, String Post_Parameters) throws Exception {

		// This runs on the caller's thread, so the caller blocks until the whole exchange
		// finishes.
		URL requestUrl = new URL(url);
		HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
		
		//add reuqest header
		con.setRequestMethod(RequestMethod);
		con.setRequestProperty("User-Agent", UserAgent);
		con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

		// Send post request
		con.setDoOutput(true);
		// getOutputStream opens the connection. writeBytes writes the low eight bits of each char,
		// so Post_Parameters is sent as given with no encoding added.
		DataOutputStream wr = new DataOutputStream(con.getOutputStream());
		wr.writeBytes(Post_Parameters);
		wr.flush();
		wr.close();

		int responseCode = con.getResponseCode();
		log.info("[Mycmd] Sending 'POST' request to URL : " + url);
		log.info("[Mycmd] Post parameters : " + Post_Parameters);
		log.info("[Mycmd] Response Code : " + responseCode);

		String inputLine;
		StringBuffer response = new StringBuffer();
		try (BufferedReader in = new BufferedReader(
				new InputStreamReader(con.getInputStream()))) {
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
		}

		//print result
		if(GetResponse)
		{
			log.info("[Mycmd] Page Response : " + response.toString());
			
			// POST shows the whole body as one message, with no "<newline>" split and no command
			// run.
			if(ShowOutputinGame)
				player.sendMessage(response.toString().replace("&", "§"));
		}
		
		// Saving here follows the same key and storage rules as in sendGet.
		if(Save_Response!=null)
		{
			String PLAYER_NAME_OR_UUID = "";
			if(Main.USE_UUID_FOR_PLAYERDATA){
				PLAYER_NAME_OR_UUID = String.valueOf(player.getUniqueId());
			}
			else
			{
				PLAYER_NAME_OR_UUID = player.getName();
			}
			
			if (SQLClass.SQL_USE)
			{
				SQLClass.setPlayerDataContent(PLAYER_NAME_OR_UUID, Save_Response, response.toString());
				log.info("[Mycmd] Saved in the mysql database as Player : "+player.getName());
			}
			else
			{
				FileConfiguration PlayerDataConfigurationFile = PlayerDataUtilities.getPlayerDataFilebyPlayer(PLAYER_NAME_OR_UUID, true);
				PlayerDataConfigurationFile.set(PLAYER_NAME_OR_UUID+"."+Save_Response, response.toString());
			    try {
					File PlayerDataFile = new File ( Main.instance.getDataFolder() +"/playerdata/",PLAYER_NAME_OR_UUID+".yml");
					PlayerDataConfigurationFile.save(PlayerDataFile);
					log.info("[Mycmd] Saved in MyCommand/playerdata/" + PLAYER_NAME_OR_UUID + ".yml as player (name_or_uuid)");
			    } 
			    catch (IOException e) {
			    	log.info("[MyCmd] Error : " + e);
			    }
			}
		}
	}
}
