/*
 * Records region corners for players in selection mode. A left click on a block stores pos1 and a
 * right click stores pos2 in MyCmdRegions' maps, keyed by player name. Once both are present, the
 * player is told how to create the region.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.commands.mycmd.MyCmdRegions;
import it.calnodex.mycommand.utilities.Language;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/*
 * Selection mode of /mycmd region sm: for the players in it, a left click on a block sets pos1 and a right click pos2
 * (MyCmdRegions.Region_pos1 / Region_pos2). Registered once, when the first player turns it on.
 */
public class SelectionMode implements Listener {

	public static Set<String> players_in_selection_mode = new HashSet<String>();

	@EventHandler
	public void onSelect(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		// Clicks in the air have no block and are ignored.
		if (!players_in_selection_mode.contains(player.getName()) || event.getClickedBlock() == null) {
			return;
		}
		// Skipping the off hand keeps one click from being recorded twice.
		if (!Main.FIX_FOR_VERY_OLDS_VERSION && event.getHand() == EquipmentSlot.OFF_HAND) {
			return;
		}
		String pos;
		Location loc = event.getClickedBlock().getLocation();
		if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
			pos = "pos1";
			MyCmdRegions.Region_pos1.put(player.getName(), loc);
		} else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			pos = "pos2";
			MyCmdRegions.Region_pos2.put(player.getName(), loc);
		} else {
			return;
		}
		// Cancelled so the click neither breaks nor uses the block.
		event.setCancelled(true);
		player.sendMessage(Language.CHAT_PREFIX + "§2" + pos + " set up to X:§a " + loc.getBlockX() + " §2Y:§a " + loc.getBlockY() + " §2Z:§a " + loc.getBlockZ());
		// Positions persist between clicks, so the hint repeats on every later click while both
		// are stored.
		if (MyCmdRegions.Region_pos1.containsKey(player.getName()) && MyCmdRegions.Region_pos2.containsKey(player.getName())) {
			player.sendMessage(Language.CHAT_PREFIX + "§2Both position are set up!");
			player.sendMessage(Language.CHAT_PREFIX + "§2Type §a/mycmd region create <name> §2to create a new region");
		}
	}
}
