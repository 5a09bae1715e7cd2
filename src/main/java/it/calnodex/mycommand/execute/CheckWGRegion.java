/*
 * Gates a custom command on the WorldGuard regions at the player's location. Both checks get the
 * region ids from getRegionNames and compare them with the configured list, ignoring case. On a
 * failed check they send the configured error, or a default one, through sendError. No state is
 * kept: each call queries WorldGuard again, and when the WorldGuard plugin is absent the id list
 * is empty.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/*
 * WorldGuard regions: blocked_wg_regions and allowed_wg_regions.
 * isOutsideBlockedRegions returns true when the player is NOT inside any of the listed regions (the caller goes on).
 * isInAllowedRegion returns true when the player is inside at least one of them.
 * Without WorldGuard nobody is inside a region: blocked regions never block, allowed regions never allow.
 */
public class CheckWGRegion {

	static Logger log = Logger.getLogger("Minecraft");

	public static boolean isOutsideBlockedRegions(List<String> regions, Player player, String errorMessage) {

		// One match among all regions at the location is enough to block, so an empty configured
		// list always lets the player through.
		for (String id : getRegionNames(player)) {
			for (String r : regions) {
				if (r.equalsIgnoreCase(id)) {
					sendError(player, errorMessage);
					return false;
				}
			}
		}
		return true;
	}

	public static boolean isInAllowedRegion(List<String> regions, Player player, String errorMessage) {

		// This only warns: the check still runs, finds no region ids and fails below.
		if (!worldGuardEnabled()) {
			log.warning("[MyCmd] allowed_wg_regions is set but WorldGuard is not installed.");
		}

		for (String id : getRegionNames(player)) {
			for (String r : regions) {
				if (r.equalsIgnoreCase(id)) {
					return true;
				}
			}
		}
		// Also reached when regions is empty, so an empty allowed list denies everyone.
		sendError(player, errorMessage);
		return false;
	}

	// Ids of the WorldGuard regions at the player's location (empty without WorldGuard). Also used by $wgregionname.
	public static List<String> getRegionNames(Player player) {
		List<String> names = new ArrayList<String>();
		if (!worldGuardEnabled()) {
			return names;
		}
		// The query is built for the player's current location, adapted to WorldEdit's type, so
		// the result is only as current as the call.
		ApplicableRegionSet set = WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
				.getApplicableRegions(BukkitAdapter.adapt(player.getLocation()));
		for (ProtectedRegion region : set) {
			names.add(region.getId());
		}
		return names;
	}

	static boolean worldGuardEnabled() {
		return Bukkit.getPluginManager().getPlugin("WorldGuard") != null;
	}

	static void sendError(Player player, String errorMessage) {
		if (errorMessage == null) {
			player.sendMessage(Language.CHAT_PREFIX + "§cYou can't use this command in this region.");
		} else {
			// A custom message gets its placeholders replaced for the player, with an empty typed
			// message and length 0.
			player.sendMessage(ReplaceVariables.Replace(player, errorMessage, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true));
		}
	}
}
