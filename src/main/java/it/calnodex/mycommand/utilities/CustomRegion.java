/*
 * Keeps the named cuboid regions in the static map mycmdRegions, which loadRegionsFromDb fills
 * from othersdb, and answers whether a player stands in them. Each region holds two corner
 * locations in any order. contains compares block coordinates against the min and max of each
 * axis, inclusive at both ends. findRegionName and inAllowedRegionFromList only read the map, so
 * they see the regions of the last load.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/*
 * The cuboid regions of /mycmd region, stored in othersdb as "region.<name>" = "world:x1:y1:z1:x2:y2:z2"
 * (block coordinates, corners as set). Used by the allowed_mycmd_regions option and $mycmdregionname.
 */
public class CustomRegion {

	public static HashMap<String, CustomRegion> mycmdRegions = new HashMap<String, CustomRegion>();

	private final Location point1;
	private final Location point2;

	public CustomRegion(Location point1, Location point2) {
		this.point1 = point1;
		this.point2 = point2;
	}

	public Location getPoint1() {
		return point1;
	}

	public Location getPoint2() {
		return point2;
	}

	// A new Location each time (callers change it)
	public Location getCenter() {
		// Corners at x 0 and 10 give 10 / 2.0 + 0.5 = 5.5, the middle of block 5; Y gets no
		// half-block offset.
		return new Location(point1.getWorld(), (point1.getBlockX() + point2.getBlockX()) / 2.0 + 0.5,
				(point1.getBlockY() + point2.getBlockY()) / 2.0, (point1.getBlockZ() + point2.getBlockZ()) / 2.0 + 0.5);
	}

	public boolean contains(Location loc) {
		// Worlds are compared by name, so a region never contains a location in another world.
		if (!loc.getWorld().getName().equals(point1.getWorld().getName())) {
			return false;
		}
		return between(loc.getBlockX(), point1.getBlockX(), point2.getBlockX())
				&& between(loc.getBlockY(), point1.getBlockY(), point2.getBlockY())
				&& between(loc.getBlockZ(), point1.getBlockZ(), point2.getBlockZ());
	}

	static boolean between(int v, int a, int b) {
		// Math.min and Math.max make the corner order irrelevant: between(5, 10, 0) is true, and
		// both ends count.
		return v >= Math.min(a, b) && v <= Math.max(a, b);
	}

	// Reads every region.<name> of othersdb again; a name with "." (a nested key) and regions of worlds that are not loaded are skipped
	public static void loadRegionsFromDb() {
		// Clearing first means a region removed from othersdb disappears on reload.
		mycmdRegions.clear();
		if (Main.instance.othersdb.getConfigurationSection("region") == null) {
			return;
		}
		for (String name : Main.instance.othersdb.getConfigurationSection("region").getKeys(false)) {
			if (!Main.instance.othersdb.isString("region." + name)) {
				continue;
			}
			// The parts are the world, then x1 y1 z1 x2 y2 z2: "world:0:60:0:10:70:10" gives
			// corners (0,60,0) and (10,70,10).
			String[] parts = Main.instance.othersdb.getString("region." + name).split(":");
			World world = Bukkit.getWorld(parts[0]);
			if (world == null) {
				continue;
			}
			Location l1 = new Location(world, Integer.valueOf(parts[1]), Integer.valueOf(parts[2]), Integer.valueOf(parts[3]));
			Location l2 = new Location(world, Integer.valueOf(parts[4]), Integer.valueOf(parts[5]), Integer.valueOf(parts[6]));
			mycmdRegions.put(name, new CustomRegion(l1, l2));
		}
	}

	// The names of the regions the player is in, joined by ", "; "" when none
	public static String findRegionName(Player player) {
		List<String> names = new ArrayList<String>();
		for (String name : mycmdRegions.keySet()) {
			if (mycmdRegions.get(name).contains(player.getLocation())) {
				names.add(name);
			}
		}
		return String.join(", ", names);
	}

	// True when the player is in one of the regions, else the error message (or a default) is sent
	public static boolean inAllowedRegionFromList(List<String> names, Player player, String errorMessage) {
		for (String name : names) {
			// Names missing from the map are skipped rather than failing the check, and the first
			// region that contains the player ends the search.
			if (mycmdRegions.containsKey(name) && mycmdRegions.get(name).contains(player.getLocation())) {
				return true;
			}
		}
		if (errorMessage == null) {
			player.sendMessage(Language.CHAT_PREFIX + "§cYou can't use this command here.");
		} else {
			player.sendMessage(ReplaceVariables.Replace(player, errorMessage, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true));
		}
		return false;
	}
}
