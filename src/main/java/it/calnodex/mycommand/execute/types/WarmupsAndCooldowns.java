/*
 * Tracks per-player command warmups and cooldowns in static maps keyed by player name, counted
 * down by Bukkit repeating tasks that run every 20 ticks and subtract 20 on each run. SetWarmUp
 * queues a full command, and when its time reaches zero the warmup task runs it and, if a cooldown
 * was requested, passes it to SetCooldown. SetCooldown records the command's first word so later
 * calls for that word are refused until CooldownsTask counts it out. Each task cancels itself and
 * resets its id to -1 once its map is empty, and the next caller schedules a new one.
 * saveOnDisable writes the remaining cooldowns to the pending-cooldowns config, onEnable reads
 * them back, clears them from the file and restarts the countdown, and two helpers turn tick or
 * second counts into text for time placeholders.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.commands.CmdEdit;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * All state is static and shared by both scheduled tasks and the public methods, so it outlives
 * any single call and is only touched from the main server thread through sync tasks.
 */
public class WarmupsAndCooldowns {
	//Part 0: Variables Common
	public static HashMap<String,HashMap<String,Long>> WarmUpPlayerlist = new HashMap<String,HashMap<String,Long>>();
	/**
	 * Warmups map player name to the full command text (slash and arguments included) and its
	 * remaining ticks; cooldowns map player name to only the command's first word and its
	 * remaining ticks.
	 */
	public static HashMap<String,HashMap<String,Long>> CoolDownPlayerlist = new HashMap<String,HashMap<String,Long>>();
	/**
	 * Cooldowns waiting for a warmup to finish, per player, each encoded as one
	 * semicolon-separated string that the warmup task splits apart again.
	 */
	public static HashMap<String,ArrayList<String>> SetCooldownAfterWarmUp = new HashMap<String,ArrayList<String>>();
	static Logger log = Logger.getLogger("Minecraft");
	
	//Part 1: Save to disk all the cooldowns on Disable
	public static void saveOnDisable(){
		if(!CoolDownPlayerlist.isEmpty()){
			try {
				// The save file is created through CmdEdit only when it is missing, and a failure
				// there is printed but does not stop the save attempt.
				if(!Main.instance.pending_cooldowns_File.exists())CmdEdit.CreateNewFile("saved_cooldowns.yml",false);
			} catch (IOException e) {
				e.printStackTrace();
			}
			//save.
			Iterator<String> players_it = CoolDownPlayerlist.keySet().iterator();
			int count = 0;
			while(players_it.hasNext()){
				String PlayerName = players_it.next();
				Iterator<String> commands = CoolDownPlayerlist.get(PlayerName).keySet().iterator();
				while(commands.hasNext()){
					String command_in_cooldown = commands.next();
					// Each cooldown becomes a config path other_plugin_commands.<player>.<label>
					// holding the remaining ticks, and count tracks how many entries were written
					// for the log line.
					Main.instance.pending_cooldowns_FC.set("other_plugin_commands."+PlayerName+"."+command_in_cooldown, CoolDownPlayerlist.get(PlayerName).get(command_in_cooldown));
					count++;
				}
			}
			try {
				Main.instance.pending_cooldowns_FC.save(Main.instance.pending_cooldowns_File);
				log.info("| "+count+" (other) commands in cooldown saved.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//Part 2: Launch the cooldown loop, and restore saved commands.
	public static void onEnable(){
		String[] saved_players;
		if(Main.instance.pending_cooldowns_File.exists()){
			// With the file present but no saved section, there is nothing to restore, so the
			// method returns before starting the cooldown task.
			if(!Main.instance.pending_cooldowns_FC.isSet("other_plugin_commands"))return;
			saved_players = Main.instance.pending_cooldowns_FC.getConfigurationSection("other_plugin_commands").getKeys(false).toArray(new String[0]);
			int count = 0;
			for(String player : saved_players){
				for(String cmd : Main.instance.pending_cooldowns_FC.getConfigurationSection("other_plugin_commands."+player).getKeys(false).toArray(new String[0])){
					// The value 20 is replaced by getInt; if the read or insert throws, that one
					// entry is skipped and the loop continues with the next command.
					long time = 20;
					try{
						time = Main.instance.pending_cooldowns_FC.getInt("other_plugin_commands."+player+"."+cmd);
						HashMap<String, Long> Command_and_Time = CoolDownPlayerlist.get(player);
						if(Command_and_Time == null){
							Command_and_Time = new HashMap<String,Long>();
							CoolDownPlayerlist.put(player, Command_and_Time);
						}
						Command_and_Time.put(cmd, time);
						count++;
					}catch(Exception oops){
						oops.printStackTrace();
					}
				}
				// Clearing the player's section after copying it means a later save of the file
				// will not restore the same cooldowns a second time.
				Main.instance.pending_cooldowns_FC.set("other_plugin_commands."+player, null);
			}
			try {
				Main.instance.pending_cooldowns_FC.save(Main.instance.pending_cooldowns_File);
				log.info("| "+count+" (other) commands in cooldown added.");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Restored entries only count down once the task is running, so it is started here
			// after the map has been filled.
			CooldownsTask();
		}
	}
	//Part 3: Warm Up
	static int CooldownTaskID = -1;
	/**
	 * A task id of -1 means no repeating task is scheduled for that map; each task resets its id
	 * to -1 when it cancels itself.
	 */
	static int WarmUPTaskID = -1;
	public static boolean SetWarmUp(Player player,Long WarmUpTime,String comandoperintero,String SuccessMessage,boolean setCooldown,Long CooldownTime,boolean show_bypass_message){
		//Check that player is not in WarmUp
		if(WarmUpPlayerlist.containsKey(player.getName())){
			Iterator<String> it=WarmUpPlayerlist.get(player.getName()).keySet().iterator();
			while(it.hasNext()){
				String commandCheck = it.next();
				// Only the first word is compared, so a pending /home a also blocks /home b; the
				// message shows the remaining ticks divided by 20, truncated to whole seconds.
				if(commandCheck.split(" ")[0].equals(comandoperintero.split(" ")[0])){
					player.sendMessage(String.format(Language.WARMUP3,(WarmUpPlayerlist.get(player.getName()).get(commandCheck)/20)));
					return false;
				}
			}
		}
		//End Check.
		String DelayedCommand = comandoperintero.replaceFirst("/", "");
		//If the player can bypass the warmup, run the command now and exit
		if(Main.instance.checkPermissions(player, "mycommand.bypass.warmup")){
			// Bypassing runs the command at once and returns false, so no warmup or cooldown is
			// recorded for this call.
			if(show_bypass_message)player.sendMessage(Language.CHAT_PREFIX+Language.WARMUP2);
			player.performCommand(DelayedCommand);
			return false;
		}
		//Continue, add player+command to warmup list
		if(WarmUpPlayerlist.containsKey(player.getName())){
			WarmUpPlayerlist.get(player.getName()).put(comandoperintero, WarmUpTime);
		}else{
			HashMap<String, Long> Command_and_Time = new HashMap<String, Long>();
			Command_and_Time.put(comandoperintero, WarmUpTime);
			WarmUpPlayerlist.put(player.getName(), Command_and_Time);
		}
		//Add the cooldowns if needed
		if(setCooldown){
			// The cooldown is not set now but parked until the warmup ends; its label is the first
			// word of the command, slash included, matching how the warmup task compares it.
			if(SetCooldownAfterWarmUp.containsKey(player.getName())){
				// Stored as "label;ticks;show_bypass_message;message"; a null message becomes the
				// text "null" here and is turned back into null when the warmup ends.
				SetCooldownAfterWarmUp.get(player.getName()).add(comandoperintero.split(" ")[0]+";"+CooldownTime+";"+show_bypass_message+";"+SuccessMessage);
			}else{
				ArrayList<String> commandList = new ArrayList<String>();
				commandList.add(comandoperintero.split(" ")[0]+";"+CooldownTime+";"+show_bypass_message+";"+SuccessMessage);
				SetCooldownAfterWarmUp.put(player.getName(), commandList);
			}
		}
		//End Cooldowns addition
		player.sendMessage(Language.CHAT_PREFIX+String.format(Language.WARMUP1,(WarmUpTime/20)));
		// The repeating task is created only when none is queued, so repeated calls share one
		// countdown; it starts after 20 ticks and repeats every 20.
		if(WarmUPTaskID == -1 || !Main.instance.getServer().getScheduler().isQueued(WarmUPTaskID)){
			WarmUPTaskID = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable(){
				public void run(){
					ArrayList<String> PlayersToRemove = new ArrayList<String>();
					// New times are first computed into a separate map, and the second pass
					// iterates that copy, which lets it remove finished commands from the live
					// inner maps without breaking iteration.
					HashMap<String,HashMap<String,Long>> Updated_Command_and_Time = new HashMap<String,HashMap<String,Long>>();
					for(String player : WarmUpPlayerlist.keySet()){
						HashMap<String,Long> Command_and_Time = WarmUpPlayerlist.get(player);
						HashMap<String,Long> Updated_Times = new HashMap<String,Long>();
						for(String command : Command_and_Time.keySet()){
							Long time = Command_and_Time.get(command);
							time -= 20;
							Updated_Times.put(command,time);
						}
						Updated_Command_and_Time.put(player, Updated_Times);
					}
					for(String player : WarmUpPlayerlist.keySet()){
						HashMap<String,Long> Updated_Times = Updated_Command_and_Time.get(player);
						for(String command : Updated_Times.keySet()){
							// A command finishes once its time is at or below zero; for example
							// 100 ticks becomes 80, 60, 40, 20 and 0, so it runs on the fifth
							// pass, while 30 ticks runs on the second pass at -10.
							if(Updated_Times.get(command) <= 0){
								Player OnlinePlayer = Bukkit.getPlayer(player);
								if(OnlinePlayer != null && OnlinePlayer.isOnline()){
									OnlinePlayer.performCommand(command.replaceFirst("/", ""));
									if(SetCooldownAfterWarmUp.containsKey(OnlinePlayer.getName())){
										Iterator<String> it = SetCooldownAfterWarmUp.get(OnlinePlayer.getName()).iterator();
										while(it.hasNext()){
										String entry = it.next();
										// Only the first parked cooldown whose label matches the
										// command's first word, ignoring case, is applied and
										// removed, so a second queued copy stays for a later
										// finish.
										if(entry.split(";")[0].equalsIgnoreCase(command.split(" ")[0])){
											Long cooldowntime =  Long.valueOf(entry.split(";")[1]);
											// Splitting with a limit of 4 keeps any semicolons
											// inside the success message as part of the fourth
											// field.
											String SuccessMsg = entry.split(";", 4)[3];
											if(SuccessMsg.equals("null"))SuccessMsg = null;
											// ExecuteCommand is false because the command was just
											// performed above; the stored bypass flag is passed on
											// so the bypass message behaves as it would have at
											// request time.
											SetCooldown(OnlinePlayer, cooldowntime, entry.split(";")[0], SuccessMsg, false,Boolean.valueOf(entry.split(";")[2]));
											SetCooldownAfterWarmUp.get(OnlinePlayer.getName()).remove(entry);
											break;
											}
										}
									}
								}else if(SetCooldownAfterWarmUp.containsKey(player)){
									SetCooldownAfterWarmUp.get(player).removeIf(entry -> entry.split(";")[0].equalsIgnoreCase(command.split(" ")[0]));
								}
								WarmUpPlayerlist.get(player).remove(command);
							}else{
								WarmUpPlayerlist.get(player).put(command, Updated_Times.get(command));
							}
						}
					}
					// Players left with no pending commands are collected first and removed
					// afterwards, since removing keys while iterating the key set would fail.
					for(String player : WarmUpPlayerlist.keySet()){
						if(WarmUpPlayerlist.get(player).isEmpty()){
							PlayersToRemove.add(player);
						}
					}
					for(String player : PlayersToRemove){
						if(WarmUpPlayerlist.containsKey(player)){
							WarmUpPlayerlist.remove(player);
						}
					}
					// Once no warmups remain the task stops itself; the -1 reset makes the next
					// SetWarmUp schedule a fresh task.
					if(WarmUpPlayerlist.isEmpty()){
						Main.instance.getServer().getScheduler().cancelTask(WarmUPTaskID);
						WarmUPTaskID = -1;
					}
				}
			},20L,20L);
		}
		return true;
	}
	//Part 4: Cooldowns.
	public static boolean SetCooldown(Player player,Long delaytimer,String comandoperintero,String SuccessMessage,boolean ExecuteCommand,boolean show_bypass_message){
		if(CoolDownPlayerlist.containsKey(player.getName())){
			// Cooldowns are looked up by first word only, so any arguments do not matter; a hit
			// reports the remaining time through TranslateTicksintoTime and returns false.
			if(CoolDownPlayerlist.get(player.getName()).containsKey(comandoperintero.split(" ")[0])){
				//Player is still in cooldown for this command
				String message = Language.COOLDOWN1;
				Long ticks_remaining = CoolDownPlayerlist.get(player.getName()).get(comandoperintero.split(" ")[0]);
				message = TranslateTicksintoTime(message, ticks_remaining);
				player.sendMessage(message);
				return false;
			}
		}
		String comandodaeseguire = "";
		//Run the command now if requested
		if(ExecuteCommand){
			comandodaeseguire = comandoperintero.replaceFirst("/", "");
			player.performCommand(comandodaeseguire);
		}
		// The command runs and the success message is sent before the bypass check, so a player
		// with the bypass permission still gets both but no cooldown is stored.
		if(SuccessMessage != null){
		SuccessMessage = ReplaceVariables.Replace(player, SuccessMessage, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
		player.sendMessage(SuccessMessage);
		}
		if(Main.instance.checkPermissions(player, "mycommand.bypass.cooldown")){
			if(show_bypass_message)player.sendMessage(Language.COOLDOWN2);
			return false;
		}
		//Continue, add player+command to cooldown list
		if(CoolDownPlayerlist.containsKey(player.getName())){
			// An existing entry for this label cannot exist here, because that case returned
			// above, so put always starts a fresh countdown of delaytimer ticks.
			CoolDownPlayerlist.get(player.getName()).put(comandoperintero.split(" ")[0], delaytimer);
		}else{
			HashMap<String, Long> Command_and_Time = new HashMap<String, Long>();
			Command_and_Time.put(comandoperintero.split(" ")[0], delaytimer);
			CoolDownPlayerlist.put(player.getName(), Command_and_Time);
		}
		// Called on every stored cooldown; it does nothing when the countdown task is already
		// queued.
		CooldownsTask();
		return true;
		}
	//Part 5: Cooldown countdown task
	public static void CooldownsTask(){
		// Same two-pass countdown as the warmup task but with no action at zero: expired labels
		// are simply removed, and the task cancels itself when no player has cooldowns left.
		if(CooldownTaskID == -1 || !Main.instance.getServer().getScheduler().isQueued(CooldownTaskID)){
			CooldownTaskID = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable(){
				public void run(){
					ArrayList<String> PlayersToRemove = new ArrayList<String>();
					HashMap<String,HashMap<String,Long>> Updated_Command_and_Time = new HashMap<String,HashMap<String,Long>>();
					for(String player : CoolDownPlayerlist.keySet()){
						HashMap<String,Long> Command_and_Time = CoolDownPlayerlist.get(player);
						HashMap<String,Long> Updated_Times = new HashMap<String,Long>();
						for(String command : Command_and_Time.keySet()){
							Long time = Command_and_Time.get(command);
							time -= 20;
							Updated_Times.put(command,time);
						}
						Updated_Command_and_Time.put(player, Updated_Times);
					}
					for(String player : CoolDownPlayerlist.keySet()){
						HashMap<String,Long> Updated_Times = Updated_Command_and_Time.get(player);
						for(String command : Updated_Times.keySet()){
							if(Updated_Times.get(command) <= 0){
								CoolDownPlayerlist.get(player).remove(command);
							}else{
								CoolDownPlayerlist.get(player).put(command, Updated_Times.get(command));
							}
						}
					}
					for(String player : CoolDownPlayerlist.keySet()){
						if(CoolDownPlayerlist.get(player).isEmpty()){
							PlayersToRemove.add(player);
						}
					}
					for(String player : PlayersToRemove){
						if(CoolDownPlayerlist.containsKey(player)){
							CoolDownPlayerlist.remove(player);
						}
					}
					if(CoolDownPlayerlist.isEmpty()){
						Main.instance.getServer().getScheduler().cancelTask(CooldownTaskID);
						CooldownTaskID = -1;
						//ending task...
					}
				}
			},20L,20L);
		}
	}
	public static String TranslateTicksintoTime(String message,Long ticks_remaining){
		//Translate Cooldown to human readable message
		int days = 0;
		// Assumes 20 ticks per second: 1728000 ticks is one day, 72000 one hour and 1200 one
		// minute; for example 75000 ticks gives 1 hour, then 3000 left gives 2 minutes, then 600
		// left gives 30 seconds.
		while(ticks_remaining >= 1728000){
			ticks_remaining -= 1728000;
			days++;
		}
		int hours = 0;
		while(ticks_remaining >= 72000){
			ticks_remaining -= 72000;
			hours++;
		}
		int minutes = 0;
		while(ticks_remaining >= 1200){
			ticks_remaining -= 1200;
			minutes++;
		}
		// Leftover ticks below one minute are divided by 20 and truncated, so 39 ticks shows as 1
		// second.
		int seconds = (int) (ticks_remaining/20);
		// A unit of zero removes its placeholder, exactly one uses the singular text and anything
		// larger the plural.
		if(days == 0){
			message = message.replace("$days", "");
		}else if(days == 1){
			message = message.replace("$days", days+Language.TIME_DAY);
		}else{
			message = message.replace("$days", days+Language.TIME_DAYS);
		}
		if(hours == 0){
			message = message.replace("$hours", "");
		}else if(hours == 1){
			message = message.replace("$hours", hours+Language.TIME_HOUR);
		}else{
			message = message.replace("$hours", hours+Language.TIME_HOURS);
		}
		if(minutes == 0){
			message = message.replace("$minutes", "");
		}else if(minutes == 1){
			message = message.replace("$minutes", minutes+Language.TIME_MINUTE);
		}else{
			message = message.replace("$minutes", minutes+Language.TIME_MINUTES);
		}
		// Seconds are always written, even when zero, so a message never ends up without any time
		// shown.
		if(seconds == 1){
			message = message.replace("$seconds", seconds+Language.TIME_SECOND);
		}else{
			message = message.replace("$seconds", seconds+Language.TIME_SECONDS);
		}
		return message;
	}
	public static String TranslateSecondsintoTime(String message,int seconds){
		//Translate Cooldown to human readable message
		int days = 0;
		// Same breakdown as the tick version but in plain seconds; for example 3725 seconds gives
		// 1 hour, 2 minutes and 5 seconds.
		while(seconds >= 86400){
			seconds -= 86400;
			days++;
		}
		int hours = 0;
		while(seconds >= 3600){
			seconds -= 3600;
			hours++;
		}
		int minutes = 0;
		while(seconds >= 60){
			seconds -= 60;
			minutes++;
		}
		if(days == 0){
			message = message.replace("$days", "");
		}else if(days == 1){
			message = message.replace("$days", days+Language.TIME_DAY);
		}else{
			message = message.replace("$days", days+Language.TIME_DAYS);
		}
		if(hours == 0){
			message = message.replace("$hours", "");
		}else if(hours == 1){
			message = message.replace("$hours", hours+Language.TIME_HOUR);
		}else{
			message = message.replace("$hours", hours+Language.TIME_HOURS);
		}
		if(minutes == 0){
			message = message.replace("$minutes", "");
		}else if(minutes == 1){
			message = message.replace("$minutes", minutes+Language.TIME_MINUTE);
		}else{
			message = message.replace("$minutes", minutes+Language.TIME_MINUTES);
		}
		if(seconds == 1){
			message = message.replace("$seconds", seconds+Language.TIME_SECOND);
		}else{
			message = message.replace("$seconds", seconds+Language.TIME_SECONDS);
		}
		return message;
	}
}
