/*
 * Spawns and removes armor-stand text holograms: short-lived per-player messages that refresh
 * every 10 ticks until their delay runs out, and persistent named holograms read from
 * hologram_database, each made of text stands plus an optional floating item. Spawned entities are
 * tracked only by entity id in static maps keyed by player name or by world and hologram name, so
 * every removal scans world entities for those ids. SpawnHologram fills the persistent maps, and
 * removeByName and onDisable read them to despawn. Add_RemoveOrEditLine rewrites a hologram's
 * saved lines, then despawns and respawns it so the world matches the file.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HolographicFeatures {
	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Player name to the entity ids of that player's temporary stands; each Send_Holographic_Text
	 * call empties and refills the player's list.
	 */
	static HashMap<String, List<Integer>> entity_id = new HashMap<String, List<Integer>>();
	
	/**
	 * World name to hologram name to the entity ids of its text stands, filled by SpawnHologram.
	 */
	public static HashMap<String, HashMap<String, List<Integer>>> fixed_entity_ids= new HashMap<String, HashMap<String, List<Integer>>>();
	/**
	 * World name to hologram name to the entity ids of its dropped floating items, at most one per
	 * hologram.
	 */
	public static HashMap<String, HashMap<String, List<Integer>>> fixed_floatingitems_ids= new HashMap<String, HashMap<String, List<Integer>>>();

	/**
	 * Each call first removes the stands tracked for this player, so only one copy of the message
	 * is in the world at a time, then spawns one stand per line and hands the remaining delay to
	 * Remove_Message.
	 */
	public static void Send_Holographic_Text(final Player player, final List<String> Text, Long delaytimer){
		//remove the armor stands previously spawned for this player
		if (entity_id.containsKey(player.getName())){
			List<Integer> ent_id = entity_id.get(player.getName());
			for (Entity e : player.getWorld().getEntities()){
				if (e instanceof ArmorStand){
					for (final int id : ent_id){
						if (e.getEntityId()==id){
							e.remove();
						}
					}
				}
			}
			entity_id.get(player.getName()).clear();
		}else{
			final List<Integer> empty=new ArrayList<Integer>();
			entity_id.put(player.getName(), empty);
		}
		final Location loc = player.getLocation();
		//Shift the position
		String Direction = ReplaceVariables.returnDirection(loc.getYaw());
		// The anchor moves 3 blocks in the facing direction using block coordinates, so the
		// shifted axis loses its fraction; a direction string matching none of these keeps the
		// player's exact position.
		if (Direction.equalsIgnoreCase("North")) {loc.setZ(loc.getBlockZ()-3);}
		if (Direction.equalsIgnoreCase("North West")) {loc.setZ(loc.getBlockZ()-3); loc.setX(loc.getBlockX()-3);}
		if (Direction.equalsIgnoreCase("North East")) {loc.setZ(loc.getBlockZ()-3); loc.setX(loc.getBlockX()+3);}
		if (Direction.equalsIgnoreCase("South")) {loc.setZ(loc.getBlockZ()+3);}
		if (Direction.equalsIgnoreCase("South West")) {loc.setZ(loc.getBlockZ()+3); loc.setX(loc.getBlockX()-3);}
		if (Direction.equalsIgnoreCase("South East")) {loc.setZ(loc.getBlockZ()+3); loc.setX(loc.getBlockX()+3);}
		if (Direction.equalsIgnoreCase("East")) {loc.setX(loc.getBlockX()+3);}
		if (Direction.equalsIgnoreCase("West")) {loc.setX(loc.getBlockX()-3);}
		Double height = 0.0;
		//Spawning Armor Stand
		for (String s : Text){
			// Placeholders are resolved against this player on every refresh, so changing values
			// update each time the message is re-sent.
			s = ReplaceVariables.Replace(player, s, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
			Location armor_loc = new Location(Bukkit.getWorld(loc.getWorld().getName()), loc.getX(), loc.getY() - height, loc.getZ());
			ArmorStand stand = armor_loc.getWorld().spawn(armor_loc, ArmorStand.class);
			stand.setVisible(false);
			stand.setGravity(false);
			stand.setCustomName(s);
			stand.setCustomNameVisible(true);
			entity_id.get(player.getName()).add(stand.getEntityId());
			// Lines stack downward from the anchor: the first at the player's Y, the next 0.25
			// lower, and so on.
			height += 0.25;
		}
		//refresh or remove after a delay
		Remove_Message(player, Text, delaytimer);
	}
	/**
	 * The task always runs 10 ticks later and either re-sends with 10 less delay or removes the
	 * stands. For example, a delay of 25 spawns the message, then re-sends it with 15, then with
	 * 5, and 10 ticks after that removes it, since 5 is below 10.
	 */
	public static void Remove_Message(final Player fp, final List<String> Text, final Long delay){
		Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
			@Override
			public void run() {
				if (delay<10){
					removeByplayer(fp);
				}else{
					Send_Holographic_Text(fp, Text, (delay-10));
				}
			}
		}, (10));
	}
	/**
	 * Removes the temporary stands of players who are still online, searching only their current
	 * world, then every persistent hologram and floating item, and logs only the temporary-stand
	 * count.
	 */
	public static void onDisable(){
		int count = 0;
		if (!entity_id.isEmpty()){
			for (final String player_name : entity_id.keySet()){
				List<Integer> ent_id = entity_id.get(player_name);
				Player player = Bukkit.getPlayer(player_name);
				if (player!=null){
					for (Entity e : player.getWorld().getEntities()){
						if (e instanceof ArmorStand){
							for (final int id : ent_id){
								if (e.getEntityId()==id){
									e.remove();
									count++;
									// The inner loop stops after one match, so each stand is
									// counted at most once.
									break;
								}
							}
						}
					}
				}
			}
		}
		removeByName("", true);
		fixed_entity_ids.clear();
		if (count>0){
			log.info("| Holographics entities removed : "+count);
		}
	}
	
	/**
	 * Despawns the player's stands but leaves their ids in entity_id; the next
	 * Send_Holographic_Text clears that list.
	 */
	public static void removeByplayer(Player player){
		if (!entity_id.isEmpty()){
			// Removes only this player's tracked stands that are in this player's world.
			for (final String player_name : entity_id.keySet()){
				List<Integer> ent_id = entity_id.get(player_name);
				if (player!=null && player_name.equals(player.getName())){
					for (Entity e : player.getWorld().getEntities()){
						if (e instanceof ArmorStand){
							for (final int id : ent_id){
								if (e.getEntityId()==id){
									e.remove();
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Removes every armor stand in a cube of half-width radius around loc, whether or not it is
	 * tracked; SpawnHologram uses this to clear leftovers before spawning.
	 */
	public static void removeAllStandsByLocation(Location loc, int radius){
		for (Entity e : loc.getWorld().getNearbyEntities(loc, radius, radius, radius)){
			if (e instanceof ArmorStand){
				e.remove();
			}
		}
	}
	public static void removeAllItemsByLocation(Location loc, int radius){
		for (Entity e : loc.getWorld().getNearbyEntities(loc, radius, radius, radius)){
			if (e instanceof Item){
				e.remove();
			}
		}
	}
	/**
	 * Hologram names match case-insensitively; with remove_all true the name is ignored. The
	 * tracking maps are not changed here, so the ids stay listed until SpawnHologram overwrites
	 * them.
	 */
	public static void removeByName(String name, boolean remove_all){
		if (!fixed_entity_ids.isEmpty()){
			for (final String worlds : fixed_entity_ids.keySet()){
				for (final String holos : fixed_entity_ids.get(worlds).keySet()){
					if (holos.equalsIgnoreCase(name) || remove_all){
						for (final int ent_id : fixed_entity_ids.get(worlds).get(holos)){
							for (Entity e : Bukkit.getWorld(worlds).getEntities()){
								if (e instanceof ArmorStand){
									if (e.getEntityId()==ent_id){
										e.remove();
									}
								}
							}
						}
					}
				}
			}
		}
		if (!fixed_floatingitems_ids.isEmpty()){
			for (final String worlds : fixed_floatingitems_ids.keySet()){
				for (final String holos : fixed_floatingitems_ids.get(worlds).keySet()){
					if (holos.equalsIgnoreCase(name) || remove_all){
						for (final int ent_id : fixed_floatingitems_ids.get(worlds).get(holos)){
							for (Entity e : Bukkit.getWorld(worlds).getEntities()){
								if (e instanceof Item){
									if (e.getEntityId()==ent_id){
										e.remove();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Runs 100 ticks after being scheduled, and any exception during respawning is logged as one
	 * line instead of propagating.
	 */
	public static void onStartup_Task(){
		Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
			@Override
			public void run() {
				try{
					if (RespawnAlltheHolograms()>0){
						log.info("[MyCmd] Respawning "+RespawnAlltheHolograms()+" holograms");
					}	
				}
				catch (Exception e){
					log.info("[MyCmd] Holograms : An ERROR occurred while spawning the holograms");
				}
			}
		},100);
	}
	/**
	 * The returned count is the number of top-level keys in hologram_database, including names
	 * that SpawnHologram skips for having no location, no loaded world or no text.
	 */
	public static int RespawnAlltheHolograms(){
		String[] holo_names = Main.instance.hologram_database.getConfigurationSection("").getKeys(false).toArray(new String[0]);
		int index = 0;
		for (final String name : holo_names){
			SpawnHologram(name);
			index++;
		}
		return index;
	}
	public static void SpawnHologram(String holoname){
		// The location is stored as colon-separated "world:x:y:z", so index 0 is the world name
		// and indices 1 to 3 are parsed as doubles.
		if (Main.instance.hologram_database.isSet(holoname+".loc")){
			String sl = Main.instance.hologram_database.getString(holoname+".loc");
			String world_name = sl.split(":")[0];
			Double x = Double.valueOf(sl.split(":")[1]), y = Double.valueOf(sl.split(":")[2]), z = Double.valueOf(sl.split(":")[3]);
			
			List<Integer> ent_ids = new ArrayList<Integer>();
			List<Integer> items_ids = new ArrayList<Integer>();
			
			//INITIAL DATA
			if (!fixed_entity_ids.containsKey(world_name)){
				HashMap<String, List<Integer>> holo_and_id_list = new HashMap<String, List<Integer>>();
				holo_and_id_list.put(holoname, ent_ids);
				fixed_entity_ids.put(world_name, holo_and_id_list);
			}
			if (!fixed_floatingitems_ids.containsKey(world_name)){
				HashMap<String, List<Integer>> holo_and_item_id_list = new HashMap<String, List<Integer>>();
				holo_and_item_id_list.put(holoname, items_ids);
				fixed_floatingitems_ids.put(world_name, holo_and_item_id_list);
			}
			//ENTITIES_IDs
			List<String> text = new ArrayList<String>();
			World world = Bukkit.getWorld(world_name);
			if (world==null){
				log.info("[MyCmd] The destination of "+holoname+" hologram can't be find. Is the world loaded?");
				return;
			}
			Location cleararea_loc = new Location(world, x, y, z);
			// Anything left from an earlier spawn within 2 blocks is cleared first, so respawning
			// does not stack duplicates.
			removeAllStandsByLocation(cleararea_loc, 2);//removing nearby stands and items
			removeAllItemsByLocation(cleararea_loc, 2);
			if (Main.instance.hologram_database.isSet(holoname+".text")){
				text = Main.instance.hologram_database.getStringList(holoname+".text");
			}else{
				// A hologram with no text spawns nothing, not even its floating item, but the area
				// has already been cleared.
				return;
			}
			Double height = 0.0;
			int lenght = 0;
			for (String line : text){
				Location loc = new Location(world, x, y-height, z);
				ArmorStand stand = loc.getWorld().spawn(loc, ArmorStand.class);
				// There is no player here, so placeholders resolve with a null player.
				line = ReplaceVariables.Replace(null, line, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
				stand.setCustomName(line);
				stand.setCustomNameVisible(true);
				stand.setBasePlate(false);
				stand.setSmall(true);
				stand.setCanPickupItems(false);
				stand.setGravity(false);
				stand.setVisible(false);
				
				ent_ids.add(stand.getEntityId());
				
				height +=0.25;
				lenght++;
			}
			//ITEMS_IDs
			if (Main.instance.hologram_database.isSet(holoname+".floating_item")){
				// After the loop height equals 0.25 times the line count, so this resets it to 0.
				// With 3 lines, 0.75 minus 0.75 places the item stand at the hologram's base Y,
				// the same height as the first line.
				height -= 0.25*lenght;
				Location loc = new Location(world, x, y-height, z);
				ArmorStand stand = loc.getWorld().spawn(loc, ArmorStand.class);
				stand.setBasePlate(false);
				stand.setVisible(false);
				stand.setGravity(false);
				ItemStack is = Main.instance.hologram_database.getItemStack(holoname+".floating_item");
				Item item = loc.getWorld().dropItem(loc, is);
				// The largest possible pickup delay keeps players from collecting the displayed
				// item.
				item.setPickupDelay(Integer.MAX_VALUE);
				// The item rides the gravity-less stand so it stays in place; only the item's id
				// is tracked, not the carrier stand's.
				stand.setPassenger(item);
				items_ids.add(item.getEntityId());
			}
			//MORE INITIAL DATA
			fixed_entity_ids.get(world_name).put(holoname, ent_ids);
			fixed_floatingitems_ids.get(world_name).put(holoname, items_ids);
		}else{
			return;
		}
	}
	
	/**
	 * line_n counts from 1. ADD appends newline; EDIT replaces line line_n; any other mode, such
	 * as REMOVE, drops that line. A line_n outside 1 to the line count leaves the text as it was
	 * for EDIT and REMOVE.
	 */
	public static void Add_RemoveOrEditLine(Player player, String holoname, String newline, int line_n, String mode){
		List<String> new_texts = new ArrayList<String>();
		List<String> text= new ArrayList<String>();
		if (Main.instance.hologram_database.isSet(holoname+".text")){
			text = Main.instance.hologram_database.getStringList(holoname+".text");
		}
		if (mode.equalsIgnoreCase("ADD")){
			for (String s : text){
				new_texts.add(s);
			}
			// Placeholders are resolved with the editing player before saving, so the stored line
			// holds their values at this moment, not the placeholders.
			newline = ReplaceVariables.Replace(player, newline, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
			new_texts.add(newline);
		}else{
			int index = 1;
			for (String s : text){
				if (index==line_n){
					if (mode.equalsIgnoreCase("EDIT")){
						newline = ReplaceVariables.Replace(player, newline, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
						new_texts.add(newline);
					}
				}else{
					new_texts.add(s);
				}
				index++;
			}
		}
		Main.instance.hologram_database.set(holoname+".text", new_texts);
		try {
			Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
			if (mode.equalsIgnoreCase("REMOVE")){
				player.sendMessage("§3Line §b"+line_n+"§3 removed with success");
			}else if (mode.equalsIgnoreCase("EDIT")){
				player.sendMessage("§3Line §b"+line_n+"§3 modified with success");
			}else{
				player.sendMessage("§aAdded and saved with success");
			}
		} catch (IOException e) {
			// A failed save only prints the stack trace; the in-memory config still holds the new
			// lines, and the hologram is still respawned from it below.
			e.printStackTrace();
		}
		// The old entities are removed by their tracked ids before SpawnHologram spawns the new
		// text.
		removeByName(holoname, false);
		SpawnHologram(holoname);
	}
	/**
	 * Builds an untracked hologram above the block the player looks at, up to 300 blocks away.
	 * With 4 lines the stands sit at block Y plus 4, 3.75, 3.5 and 3.25, so the first line is on
	 * top. The stands are not recorded, so only location-based removal clears them.
	 */
	public static void Holographic_Message(Player player, List<String> Lines){
		Block block = player.getTargetBlock(null, 300);
		Double d = (double) Lines.size();
		//Spawning Armor Stand
		for (String line : Lines){
			Location loc = new Location(block.getWorld(), block.getX(), block.getY()+d, block.getZ());
			ArmorStand stand = loc.getWorld().spawn(loc, ArmorStand.class);
			try {
				line = ReplaceVariables.Replace(player, line, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			stand.setCustomName(line);
			stand.setCustomNameVisible(true);
			stand.setGravity(false);
			stand.setVisible(false);
			d -= 0.25;
		}
	}
	/**
	 * Searches boxes 64 blocks tall whose horizontal half-width grows from 0 to 9, and reports
	 * each hologram name once, using the location of the first of its stands found.
	 */
	public static void Show_Near_List_Name(Player player){
		boolean found = false;
		List<String> shown = new ArrayList<String>();
		int i = 0;
		while (i<10){
			for (Entity e : player.getNearbyEntities(i, 64, i)){
				if (e.getType().equals(EntityType.ARMOR_STAND) && fixed_entity_ids.containsKey(player.getWorld().getName())){
					for (String holos : fixed_entity_ids.get(player.getWorld().getName()).keySet()) {
						for (int id : fixed_entity_ids.get(player.getWorld().getName()).get(holos)){
							ArmorStand stand = (ArmorStand) e;
							if (id==stand.getEntityId() && !shown.contains(holos)){
								shown.add(holos);
								player.sendMessage(Language.CHAT_PREFIX+"§3Hologram §b"+holos+" §3found at X§8(§7"+e.getLocation().getBlockX()+"§8)§3 Y§8(§7"+e.getLocation().getBlockY()+"§8) §3Z§8(§7"+e.getLocation().getBlockZ()+"§8)");
								found = true;
								break;
							}
						}
					}
					// Once an armor stand is found in a world that has tracked holograms, the rest
					// of the entities in this box are skipped and the search moves to the next,
					// larger box.
					break;
				}
			}
			i++;
		}
		if (!found){
			player.sendMessage(Language.CHAT_PREFIX+"§cNothing found. §6Go near the Hologram and retry.");
		}
	}
	/**
	 * Flips the visibility of every armor stand within 9 blocks horizontally and 64 vertically,
	 * tracked or not, so calling it twice restores the original state.
	 */
	public static void Make_Near_Stand_Visible(Player player){
		boolean found = false;
		List<Entity> toggled = new ArrayList<Entity>();
		int i = 0;
		while (i<10){
			// A stand found in several boxes is toggled only in the first box that contains it.
			for (Entity e : player.getNearbyEntities(i, 64, i)){
				if (e.getType().equals(EntityType.ARMOR_STAND) && !toggled.contains(e)){
					toggled.add(e);
					ArmorStand stand = (ArmorStand) e;
					if (stand.isVisible()){
						stand.setVisible(false);
					}else{
						stand.setVisible(true);
					}
					player.sendMessage(Language.CHAT_PREFIX+"§aEntity at X("+e.getLocation().getBlockX()+") Y("+e.getLocation().getBlockY()+") Z("+e.getLocation().getBlockZ()+") is now visible.");
					found = true;
				}
			}
			i++;
		}
		if (!found){
			player.sendMessage(Language.CHAT_PREFIX+"§cNothing found. §6Go near the Hologram and retry.");
		}
	}
}
