/*
 * Turns player clicks into command runs. onPlayerInteract first tries the item-set command of the
 * item in hand, then looks up the clicked block under its BlockPath, and onPlayerInteractEntity
 * does the same for item frames. Both block paths go through RunBlockCommands, which applies the
 * shared interaction cooldown and picks player or console from launchby before handing the list to
 * EventCommandExecuter. SignsListener uses BlockPath and RunBlockCommands too, and they read the
 * static plugin field, so an ItemsListener must have been constructed first.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.itemset.ItemSetClass;
import it.calnodex.mycommand.itemset.LoadItems;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.SignAndBlockCooldowns;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Runs the commands set with /mycmd-blockset on a block ("block.<world>.x<X>y<Y>z<Z>" of
 * blockdatabase: command for a right click or a physical one, command_left_click, launchby
 * player|console, cancel_event) when its material is in the matching BLOCKS.MATERIAL list, those of
 * an item frame ("item_frame.<world>.x..y..z..") when ITEMFRAME_LISTENER is on, and the command of
 * the loaded item set for the item in hand when ITEMSET_ENABLED.
 */
public class ItemsListener implements Listener {

	/**
	 * Static so the static helpers can reach the databases; every new ItemsListener overwrites it.
	 */
	static Main plugin;

	public ItemsListener(Main plugin) {
		ItemsListener.plugin = plugin;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Skipping the off hand keeps one click from running the commands twice, since the event
		// fires once per hand.
		if (!Main.FIX_FOR_VERY_OLDS_VERSION && event.getHand() == EquipmentSlot.OFF_HAND)
			return;
		Player player = event.getPlayer();
		// The item set is checked before the block, so it also works on clicks in the air and can
		// run alongside a block's commands on the same click.
		if (Main.ITEMSET_ENABLED && event.getItem() != null)
			RunItemSet(player, event.getItem(), event.getAction());

		Block block = event.getClickedBlock();
		if (block == null)
			return;
		String key;
		// The block's material must be in the list for that action; right clicks and physical
		// triggers both read ".command".
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && plugin.InteractItemsRightClick.contains(block.getType()))
			key = ".command";
		else if (event.getAction() == Action.PHYSICAL && plugin.InteractItemsPhysical.contains(block.getType()))
			key = ".command";
		else if (event.getAction() == Action.LEFT_CLICK_BLOCK && plugin.InteractItemsLeftClick.contains(block.getType()))
			key = ".command_left_click";
		else
			return;
		// For example a block at 10, 64, -3 in "world" reads "block.world.x10y64z-3.command".
		String entry = BlockPath("block", block.getLocation());
		List<String> commands = plugin.blockdatabase.getStringList(entry + key);
		if (commands.isEmpty())
			return;
		// A click during the cooldown is cancelled whatever cancel_event says, so the block itself
		// does nothing either.
		if (!RunBlockCommands(player, entry, commands, EventCommandExecuter.RunningFromEvent.BLOCKSET)) {
			event.setCancelled(true);
			return;
		}
		// A missing cancel_event reads as false and the block reacts normally.
		if (plugin.blockdatabase.getBoolean(entry + ".cancel_event"))
			event.setCancelled(true);
	}

	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
		if (!Main.ITEMFRAME_LISTENER || !(event.getRightClicked() instanceof ItemFrame))
			return;
		if (!Main.FIX_FOR_VERY_OLDS_VERSION && event.getHand() == EquipmentSlot.OFF_HAND)
			return;
		// The frame entity's position is floored to whole block coordinates to build the path.
		String entry = BlockPath("item_frame", event.getRightClicked().getLocation());
		List<String> commands = plugin.blockdatabase.getStringList(entry + ".command");
		if (commands.isEmpty())
			return;
		// The frame keeps its item as it is when it runs commands.
		event.setCancelled(true);
		RunBlockCommands(event.getPlayer(), entry, commands, EventCommandExecuter.RunningFromEvent.ITEMFRAMES);
	}

	// "block.world.x10y64z-3", as CmdBlockSet writes it (CmdSignSet writes "sign..." with it)
	public static String BlockPath(String kind, Location loc) {
		return kind + "." + loc.getWorld().getName() + ".x" + loc.getBlockX() + "y" + loc.getBlockY() + "z" + loc.getBlockZ();
	}

	/**
	 * False (and the delay message) when the player clicked a moment ago.
	 */
	static boolean RunBlockCommands(Player player, String entry, List<String> commands, EventCommandExecuter.RunningFromEvent rfe) {
		// The cooldown set is checked before anything runs. With INTERACTION_SEC 0 no player is
		// ever added, so no click is ever refused.
		if (SignAndBlockCooldowns.isOnInteractionCooldown.contains(player)) {
			player.sendMessage(String.format(Language.CHAT_PREFIX + Language.NPCS_DELAY, SignAndBlockCooldowns.INTERACTION_SEC));
			return false;
		}
		if (SignAndBlockCooldowns.INTERACTION_SEC != 0)
			SignAndBlockCooldowns.AddInteractionCooldown(player);
		// A missing launchby, or any value other than "console", runs the commands as the player.
		ExecuteByType type = ExecuteByType.PLAYER;
		String launchby = plugin.blockdatabase.getString(entry + ".launchby");
		if (launchby != null && launchby.equalsIgnoreCase("console"))
			type = ExecuteByType.CONSOLE;
		EventCommandExecuter.Execute(player, commands, type, rfe);
		return true;
	}

	/**
	 * The item must be of a material of the loaded set and carry the set's name and lore when the
	 * set gives them (& colour codes allowed).
	 */
	static void RunItemSet(Player player, ItemStack item, Action action) {
		// The set is looked up by material only; the name and lore checks below narrow it down.
		ItemSetClass set_item = LoadItems.ReturnItemSetClassByItem(item.getType());
		if (set_item == null)
			return;
		ItemMeta meta = item.getItemMeta();
		if (set_item.getName() != null) {
			// Stored names use '&' codes while the item carries '§', so "&aWand" matches a display
			// name of "§aWand"; the match must be exact.
			if (meta == null || !meta.hasDisplayName() || !meta.getDisplayName().equals(set_item.getName().replace("&", "§")))
				return;
		}
		if (set_item.getLore() != null && !set_item.getLore().isEmpty()) {
			List<String> lore = new ArrayList<String>();
			for (String line : set_item.getLore())
				lore.add(line.replace("&", "§"));
			// List equality needs the same lines in the same order and the same count, so one
			// extra lore line stops the command.
			if (meta == null || !meta.hasLore() || !meta.getLore().equals(lore))
				return;
		}
		String command;
		// Physical actions run no item-set command.
		if (action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK)
			command = set_item.geton_RightClick();
		else if (action == Action.LEFT_CLICK_AIR || action == Action.LEFT_CLICK_BLOCK)
			command = set_item.geton_LeftClick();
		else
			return;
		// There is no command for this kind of click; the notice is sent only when Empty_Message
		// is on.
		if (command == null) {
			if (LoadItems.Empty_Message)
				player.sendMessage(Language.CHAT_PREFIX + "§7No command for this click on this item.");
			return;
		}
		EventCommandExecuter.Execute(player, Arrays.asList(command), ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.OTHER);
	}
}
