/*
 * Moves a player to a named location stored in othersdb. Teleport reads location_name from the
 * command's extra fields, and getSavedLocation turns the stored string back into a Location.
 * LocationToString writes the string that getSavedLocation parses, so both must keep the same
 * order of fields and the ':' separator.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.Language;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Saved locations live in Main.instance.othersdb as "locations.<name>" = "world:x:y:z:yaw:pitch"
 * (one plain string, like the "world:x:y:z" of holograms and regions). /mycmd locations writes
 * and reads them through LocationToString and getSavedLocation.
 */
public class TeleportCommand {

	/**
	 * TELEPORT: moves the player to the saved location named by location_name.
	 */
	public static void Teleport(MyCommand command, Player player) {
		String name = command.getExtraFieldsString().get("location_name");
		if (name == null) {
			player.sendMessage(Language.CHAT_PREFIX + "§cThe location_name field of this command is empty.");
			return;
		}
		Location location = getSavedLocation(name);
		if (location == null) {
			player.sendMessage(Language.CHAT_PREFIX + "§cThe location §e" + name + "§c does not exist.");
			return;
		}
		player.teleport(location);
	}

	// The saved location "locations.<name>", or null when it is not set, malformed or its world is not loaded.
	public static Location getSavedLocation(String name) {
		// A missing key gives too few parts, so the length test below returns null.
		String[] parts = Main.instance.othersdb.getString("locations." + name, "").split(":");
		// The world is checked before any number is parsed, so a location in an unloaded world
		// gives null rather than an error.
		if (parts.length < 6 || Bukkit.getWorld(parts[0]) == null) {
			return null;
		}
		try {
			return new Location(Bukkit.getWorld(parts[0]), Double.valueOf(parts[1]), Double.valueOf(parts[2]), Double.valueOf(parts[3]), Float.valueOf(parts[4]), Float.valueOf(parts[5]));
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public static String LocationToString(Location loc) {
		// Doubles and floats print with their decimals, e.g. world, 10.5, 64, -3, 90, 0 give
		// "world:10.5:64.0:-3.0:90.0:0.0", which getSavedLocation reads back unchanged.
		return loc.getWorld().getName() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ() + ":" + loc.getYaw() + ":" + loc.getPitch();
	}
}
