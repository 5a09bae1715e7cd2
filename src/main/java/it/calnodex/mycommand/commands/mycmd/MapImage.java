/*
 * Handles the player-only "mapimage" subcommand. After refusing non-player senders and checking
 * the "mycommand.mapimage" permission, it picks an action from args[1]. The "list" and "remove"
 * actions read or edit the "maps" section of the shared othersdb configuration themselves, while
 * "new", "get", "set" and "update" hand the work to ImageOnMaps. Removal writes othersdb back to
 * othersFile straight away. With no action given, it prints the usage help, and every path returns
 * false.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.ImageOnMaps;
import it.calnodex.mycommand.utilities.Language;

import java.io.IOException;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MapImage {
	
	/**
	 * Header line sent before the output of every action except "update", and at the top of the
	 * help listing.
	 */
	static String Title = "> §e§lMyCommand Images on a Map Utility.";
	
	/**
	 * args[0] is never read here; the action is args[1] and its parameters start at args[2].
	 */
	public static boolean RunMapImageCommand(CommandSender sender, String args[]) {
		Player player = null;
		
		if (sender instanceof Player){player = (Player) sender;}
		// Maps are created for and given to a player, so a console sender is refused before the
		// permission check.
		if (player == null) {
			sender.sendMessage(Language.CHAT_PREFIX + Language.DENY_CONSOLE_EXECUTION);
			return false;
		}
		
		if (!Main.instance.checkPermissions(player, "mycommand.mapimage")) {
			sender.sendMessage(Language.NO_PERMISSIONS);
			return false;
		}
		
		
		if (args.length > 1) {
			// An unrecognised action still gets this title, but nothing else is printed after it.
			if (!args[1].equalsIgnoreCase("update")) {
				sender.sendMessage(Title);
			}
			
			
			if (args[1].equalsIgnoreCase("new")) {
				if (args.length > 2) {
					// The file name is passed as typed; the help text says it is looked up in the
					// images folder.
					ImageOnMaps.CreateNewMap(player, args[2]);
				} else {
					sender.sendMessage("§3/§bmycmd mapimage new <filename>");
				}
			} else if (args[1].equalsIgnoreCase("list")) {
				if (Main.instance.othersdb.isSet("maps")) {
					// getKeys(false) returns only the direct children of "maps", so each key is
					// one map id, and its value, read below, is that map's file name.
					String[] Maps = Main.instance.othersdb.getConfigurationSection("maps").getKeys(false).toArray( new String[0] );
					sender.sendMessage("| §5Images stored in the config (id) :");
					
					for (String map_id : Maps) {
						sender.sendMessage("| §8ID: §7" + map_id + " §8FileName: §7" + Main.instance.othersdb.getString("maps." + map_id) + "");
					}
					
					// The branches other than a successful list fall through to the final return,
					// which also gives false.
					return false;
				} else {
					player.sendMessage(Language.CHAT_PREFIX + "§cNo map is set-up yet. Create a new one.");
				}
				
			} else if (args[1].equalsIgnoreCase("remove")) {
				if (args.length > 2) {
					if (Main.instance.othersdb.isSet("maps." + args[2])) {
						// Setting the key to null deletes it from the in-memory config. If the
						// save below throws IOException, only the stack trace is printed and no
						// confirmation is sent, but the in-memory removal stays.
						Main.instance.othersdb.set("maps." + args[2], null);
						try {
							Main.instance.othersdb.save(Main.instance.othersFile);
							sender.sendMessage("| §aRemoved from the config.");
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					} else {
						sender.sendMessage("| §cNothing found in the config file with that id.");
					}
				} else {
					sender.sendMessage("| §3/§bmycmd mapimage remove <id>");
				}
				
			} else if (args[1].equalsIgnoreCase("get")) {
				
				if (args.length > 2) {
					
					try {
						// Integer.valueOf throws NumberFormatException for input such as "abc" or
						// "3000000000", which is out of int range, so both reach the catch below.
						int id = Integer.valueOf(args[2]);
						ImageOnMaps.GetMap(player, id);
					} catch (NumberFormatException e) {
						sender.sendMessage("| §cThe map id must be a number.");
					}

				} else {
					sender.sendMessage("| §3/§bmycmd mapimage get <id>");
				}
				
				
			} else if (args[1].equalsIgnoreCase("update")) {
				
				// Both an id and a file name are needed, so "mapimage update 5 logo.png" gives
				// args.length 4.
				if (args.length > 3) {
					
					try {
						int id = Integer.valueOf(args[2]);
						// The final false matches the help text's "Change without saving"; "set"
						// below passes true for "Edit and save".
						ImageOnMaps.SetorUpdateMap(sender, id, args[3], false);
					} catch (NumberFormatException e) {
						sender.sendMessage("| §cThe map id must be a number.");
					}

				} else {
					sender.sendMessage("| §3/§bmycmd mapimage update <id> <filename>");
				}
				
				
			} else if (args[1].equalsIgnoreCase("set")) {
				
				if (args.length > 3) {
					
					try {
						int id = Integer.valueOf(args[2]);
						ImageOnMaps.SetorUpdateMap(sender, id, args[3], true);
					} catch (NumberFormatException e) {
						sender.sendMessage("| §cThe map id must be a number.");
					}

				} else {
					sender.sendMessage("| §3/§bmycmd mapimage set <id> <filename>");
				}
				
				
			}
			
			
		} else {
			
			// Reached when only the subcommand word was given, as args.length is 1 or less.
			sender.sendMessage(Title);
			sender.sendMessage("| §5Create custom map to be used in itemframes and such.");
			sender.sendMessage("| §3/§bmycmd mapimage §3list §dShow existing maps");
			sender.sendMessage("| §3/§bmycmd mapimage §3new <filename> §dCreate a new map");
			sender.sendMessage("| §3/§bmycmd mapimage §3get <id> §dGet an existing map");
			sender.sendMessage("| §3/§bmycmd mapimage §3remove <id> §dRemove a map from config");
			sender.sendMessage("| §3/§bmycmd mapimage §3set <id> <filename> §dEdit and save");
			sender.sendMessage("| §3/§bmycmd mapimage §3update <id> <filename> §dChange without saving.");
			sender.sendMessage("| §cImages need to be located in /MyCommand/images/ folder");
			sender.sendMessage("| §eImages stored in the config will be automatically loaded on server startup.");
			
			
		}
		
		

	return false;
	}
	
}
