/*
 * Handles the player-only "region" subcommand for cuboid regions. Each player's two corners are
 * kept in Region_pos1 and Region_pos2, keyed by player name, until "create" turns them into a
 * colon-separated string stored under "region.<name>" in othersdb. The "list", "check" and "tpto"
 * actions read the in-memory CustomRegion.mycmdRegions map, while "create" and "delete" check the
 * othersdb config. Here only "create" and "reload" call loadRegionsFromDb to rebuild that map. The
 * "sm" action registers a SelectionMode listener the first time it is used, then toggles the
 * player's name in that listener's set.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.SelectionMode;
import it.calnodex.mycommand.utilities.CustomRegion;
import it.calnodex.mycommand.utilities.Language;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MyCmdRegions {
	
	/**
	 * Logger named "Minecraft"; here it only reports the one-time listener registration.
	 */
	static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Corner points keyed by player name. Entries are overwritten by a later pos1 or pos2 and are
	 * not cleared after a region is created, so the same corners can be reused for another name.
	 */
	public static HashMap<String, Location> Region_pos1 = new HashMap<String, Location>();
	public static HashMap<String, Location> Region_pos2 = new HashMap<String, Location>();
	/**
	 * Static, so the SelectionMode listener is registered at most once in the process however many
	 * players run "sm"; nothing here resets it.
	 */
	private static boolean listener_registered = false;
	
	
	public static boolean runCommand(CommandSender sender, String args[]) {
		
		Player player = null;
		if (sender instanceof Player) {
			player = (Player)sender;
		}
		
		if (player == null) {
			sender.sendMessage(Language.CHAT_PREFIX + Language.DENY_CONSOLE_EXECUTION);
			return false;
		}
		
		
		// Sent for every player invocation, before the action is examined, so it also tops the
		// help listing.
		sender.sendMessage("> §5§lMyCommand Custom Cuboid regions.");
		
		if (args.length > 1) {
			
			if (args[1].equalsIgnoreCase("list")) {
				
				if (CustomRegion.mycmdRegions.isEmpty() == false) {
					
					for (String region : CustomRegion.mycmdRegions.keySet()) {
						
						// Shows the block coordinates of both corners, but only point 1's world
						// name.
						String boundaries = "§6(§e" + CustomRegion.mycmdRegions.get(region).getPoint1().getBlockX() + "§6, §e" + CustomRegion.mycmdRegions.get(region).getPoint1().getBlockY() + "§6, §e" + CustomRegion.mycmdRegions.get(region).getPoint1().getBlockZ() + "§6) to (§e" + CustomRegion.mycmdRegions.get(region).getPoint2().getBlockX() + "§6, §e" + CustomRegion.mycmdRegions.get(region).getPoint2().getBlockY() + "§6, §e" + CustomRegion.mycmdRegions.get(region).getPoint2().getBlockZ() + "§6)" + " §8World: §7" + CustomRegion.mycmdRegions.get(region).getPoint1().getWorld().getName();
						sender.sendMessage("| §8ID: §7" + region + " §8Bounds: §7" + boundaries + "");
					}
					
					return true;
				}
				
				player.sendMessage(Language.CHAT_PREFIX + "§cNo region exist yet. Create a new one.");
				return true;
			} else if (args[1].equalsIgnoreCase("check")) {
				
				// An empty result means the player is in no region; any other result is shown
				// exactly as returned.
				String regions = CustomRegion.findRegionName(player);
				
				if (regions.equalsIgnoreCase("")) {
					player.sendMessage(Language.CHAT_PREFIX + "§cYou're not in a mycmd region");
				} else {
					player.sendMessage(Language.CHAT_PREFIX + "§aYou're currently inside those regions : §2" + regions);
				}
				
				return true;
			} else if (args[1].equalsIgnoreCase("pos1") || args[1].equalsIgnoreCase("pos2")) {
				
				if (args[1].equalsIgnoreCase("pos1")) {
					// Stores the player's full current location, while the confirmation below
					// prints only its block coordinates.
					Region_pos1.put(player.getName(), player.getLocation());
				} else {
					Region_pos2.put(player.getName(), player.getLocation());
				}
				
				sender.sendMessage(Language.CHAT_PREFIX + "§2" + args[1] + " set up to X:§a " + player.getLocation().getBlockX() + " §2Y:§a " + player.getLocation().getBlockY() + " §2Z:§a " + player.getLocation().getBlockZ());
				// The prompt appears once both corners exist, in either order, including on later
				// pos1 or pos2 updates.
				if (Region_pos1.containsKey(player.getName()) && Region_pos2.containsKey(player.getName())) {
					sender.sendMessage(Language.CHAT_PREFIX + "§2Both position are set up!");
					sender.sendMessage(Language.CHAT_PREFIX + "§2Type §a/mycmd region create <name> §2to create a new region");
				}	
				return true;
				
				
			} else if (args[1].equalsIgnoreCase("create")) {
				
				if (Region_pos1.containsKey(player.getName()) && Region_pos2.containsKey(player.getName())) {
					
					// The serialized string below records a single world name, so corners from
					// different worlds are refused.
					if (Region_pos1.get(player.getName()).getWorld().getName() != Region_pos2.get(player.getName()).getWorld().getName()) {
						sender.sendMessage(Language.CHAT_PREFIX + "§cSomething went wrong! Pos1 and Pos2 are located in 2 different worlds!");
						return false;
					}
					
					if (args.length > 2) {
						
						// Uniqueness is checked against the config, not against the in-memory
						// mycmdRegions map.
						if (Main.instance.othersdb.isSet("region." + args[2])) {
							sender.sendMessage(Language.CHAT_PREFIX + "§cAnother region with this name already exist!");
							return false;
						}
						
						
						// Format is world:x1:y1:z1:x2:y2:z2 from block coordinates. For example,
						// corners (10, 64, -5) and (20, 70, 5) in world "world" give
						// "world:10:64:-5:20:70:5".
						String s_region = Region_pos1.get(player.getName()).getWorld().getName() + ":" + Region_pos1.get(player.getName()).getBlockX() + ":" + Region_pos1.get(player.getName()).getBlockY() + ":" + Region_pos1.get(player.getName()).getBlockZ() + ":" + Region_pos2.get(player.getName()).getBlockX() + ":" + Region_pos2.get(player.getName()).getBlockY() + ":" + Region_pos2.get(player.getName()).getBlockZ();
						
						Main.instance.othersdb.set("region." + args[2], s_region);
						
						try {
							Main.instance.othersdb.save(Main.instance.othersFile);
							
							sender.sendMessage(Language.CHAT_PREFIX + "§2Region " + args[2] + " created successfully.");
						} catch (IOException e) {
							sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while saving. IOException");
						}
						
						// Runs even when the save failed, so the loaded regions follow the
						// in-memory config rather than the file.
						CustomRegion.loadRegionsFromDb();
						return true;
					}
					
					sender.sendMessage("| §3/§bmycmd region §3create <name>");
					return true;
				}
				
				sender.sendMessage(Language.CHAT_PREFIX + "§cYou need to setup the 2 cuboid point with §4/mycmd region pos1 §cand §4/mycmd region pos2");
				return false;
				
				
			} else if (args[1].equalsIgnoreCase("delete")) {
				
				if (args.length > 2) {
					if (!Main.instance.othersdb.isSet("region." + args[2])) {
						sender.sendMessage(Language.CHAT_PREFIX + "§cNo region with this name is found in the database.");
						return false;
					}
					
					// Only the config entry is removed and saved here, so mycmdRegions keeps the
					// region until loadRegionsFromDb next runs, for example through the "reload"
					// action.
					Main.instance.othersdb.set("region." + args[2], null);
					
					
					try {
						Main.instance.othersdb.save(Main.instance.othersFile);
						sender.sendMessage(Language.CHAT_PREFIX + "§2Region " + args[2] + " deleted.");
					} catch (IOException e) {
						sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while saving. IOException");
					}
					
					return true;
				}
				
				sender.sendMessage("| §3/§bmycmd region §3delete <name>");
				return true;
			} else if (args[1].equalsIgnoreCase("reload")) {
				
				CustomRegion.loadRegionsFromDb();
				sender.sendMessage("§aRegions reloaded.");
				return true;
				
			} else if (args[1].equalsIgnoreCase("tpto")) {
				if (args.length > 2) {
					if (CustomRegion.mycmdRegions.containsKey(args[2])) {
						// Uses the region's centre for X and Z, then raises Y to the highest block
						// at that column so the player lands on the surface.
						Location loc = CustomRegion.mycmdRegions.get(args[2]).getCenter();
						loc.setY(loc.getWorld().getHighestBlockYAt(loc));
						// The current location is recorded under the player's name before
						// teleporting.
						MiscFeatures.PlayerPreviousLocation.put(player.getName(), player.getLocation());
						
						player.teleport(loc);
						player.sendMessage("§bTeleported to " + args[2]);
					} else {
						sender.sendMessage("§cThis region name doesn't exist");
					}
				} else {
					sender.sendMessage("§3/§bmycmd region §3tpto <name>");
				}
				
				return true;
			} else if (args[1].equalsIgnoreCase("sm")) {
				
				// The listener is created and registered lazily here, on the first "sm" from any
				// player.
				if (!listener_registered) {
					SelectionMode SMListener = new SelectionMode();
					Main.instance.getServer().getPluginManager().registerEvents(SMListener, Main.instance);
					log.info("[MyCmd] Selection mode listener registered.");
					listener_registered = true;
				}
				
				
				
				// Toggles membership: a second "sm" by the same player turns selection mode off.
				if (SelectionMode.players_in_selection_mode.contains(player.getName())) {
					SelectionMode.players_in_selection_mode.remove(player.getName());
					sender.sendMessage("§cSelection Mode - Deactivated");
				} else {
					SelectionMode.players_in_selection_mode.add(player.getName());
					sender.sendMessage("§aSelection Mode - Activated");
					sender.sendMessage("§aLeft Click = Pos1 §2Right Click = Pos2");
				}
				
				return true;
			} else {
				// Falls through to the final return false, as does the help listing.
				sender.sendMessage("§cSub-Command not found. /mycmd region.");
			}
			
		} else {
			sender.sendMessage("| §d Create them to use later in a command. PH $mycmdregionname");
			sender.sendMessage("| §3/§bmycmd region §3sm §dTurn On-Off the Selection mode.");
			sender.sendMessage("| §3/§bmycmd region §3list §dShow existing regions");
			sender.sendMessage("| §3/§bmycmd region §3check §dCheck if you're in a region");
			sender.sendMessage("| §3/§bmycmd region §3pos1 §dSet up point 1");
			sender.sendMessage("| §3/§bmycmd region §3pos2 §dSet up point 2");
			sender.sendMessage("| §3/§bmycmd region §3create <name> §dCreate a new region");
			sender.sendMessage("| §3/§bmycmd region §3delete <name> §dDelete a region");
			sender.sendMessage("| §3/§bmycmd region §3tpto <name> §dTeleport at the center");
			sender.sendMessage("| §3/§bmycmd region §3reload §dReload the regions");
		}
		
		
		return false;
		
	}
	
}
