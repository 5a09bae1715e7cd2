/*
 * Runs the commands stored for a clicked sign, using ItemsListener's path format and
 * RunBlockCommands, so launchby and the cooldown work as they do for other blocks.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Runs the commands of a [MYCMD] sign (set with /mycmd-signset, kept in blockdatabase under
 * "sign.<world>.x<X>y<Y>z<Z>.command") as the player who right-clicks it, with the interaction
 * cooldown of the other blocks.
 */
public class SignsListener implements Listener {

	Main plugin;

	public SignsListener(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onSignClick(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		if (!Main.FIX_FOR_VERY_OLDS_VERSION && event.getHand() == EquipmentSlot.OFF_HAND)
			return;
		Block block = event.getClickedBlock();
		// Matches every material ending in "_SIGN", e.g. OAK_SIGN and OAK_WALL_SIGN.
		if (!block.getType().name().endsWith("_SIGN"))
			return;
		String entry = ItemsListener.BlockPath("sign", block.getLocation());
		List<String> commands = plugin.blockdatabase.getStringList(entry + ".command");
		if (commands.isEmpty())
			return;
		// The sign is not opened for editing by the click.
		event.setCancelled(true);
		// A click during the cooldown only gets the delay message, since the event is already
		// cancelled.
		ItemsListener.RunBlockCommands(event.getPlayer(), entry, commands, EventCommandExecuter.RunningFromEvent.BLOCKSET);
	}
}
