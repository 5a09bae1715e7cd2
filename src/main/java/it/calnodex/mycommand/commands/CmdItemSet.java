/*
 * Lets a player build and manage the item set list. "on" and "off" switch whether set commands
 * run, and that flag is stored in the main config. The other sub-commands edit the in-memory list
 * LoadItems.ItemSetItems and copy it to or from plugin.itemsetconfig. Changes to the list stay in
 * memory until "save" writes them under a set name. That name also becomes the "loaded" key the
 * constructor reads back. Save writes one of the two files depending on its flag, so each branch
 * must pass the flag that matches the config it changed.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.itemset.ItemSetClass;
import it.calnodex.mycommand.itemset.LoadItems;
import it.calnodex.mycommand.utilities.Language;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Handles /mycmd-itemset. An item set is a list of materials, each with an optional name and lore
 * and a command for the right and the left click, kept in plugin.itemsetconfig under
 * "itemset.<set>.<MATERIAL>.name|lore|on_rightclick|on_leftclick". One set at a time is loaded
 * (LoadItems.ItemSetItems); its name is kept under "loaded" so it is loaded again at start.
 * "/<command>" sets the right-click command of the item in hand in the loaded list, "save <set>"
 * writes the list.
 */
public class CmdItemSet implements CommandExecutor {

	/**
	 * Gives access to both configurations, their files and the permission check; it is set once by
	 * the constructor.
	 */
	Main plugin;

	public CmdItemSet(Main plugin) {
		this.plugin = plugin;
		// Restores the set named by "loaded" as soon as the executor is built; null is passed for
		// the player because no one issued a command here.
		if (plugin.itemsetconfig.isSet("loaded"))
			LoadItems.Load(plugin.itemsetconfig.getString("loaded"), null);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if (sender instanceof Player)
			player = (Player) sender;
		// player is null for the console and goes to checkPermissions as is, so checkPermissions
		// decides how the console is treated.
		if (!plugin.checkPermissions(player, "mycommand.itemset")) {
			sender.sendMessage(Language.CHAT_PREFIX + Language.NO_PERMISSIONS);
			return true;
		}
		if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			sender.sendMessage("| §b/mycmd-itemset §3on|off §d§o(Run the item set commands or not)" + (Main.ITEMSET_ENABLED ? " §a(on)" : " §c(off)"));
			sender.sendMessage("| §b/mycmd-itemset §3/command §d§o(Right click command of the item in hand)");
			sender.sendMessage("| §b/mycmd-itemset §3remove §d§o(Remove the item in hand from the list)");
			sender.sendMessage("| §b/mycmd-itemset §3save <set> §d§o(Save the list as a set)");
			sender.sendMessage("| §b/mycmd-itemset §3load <set> §d§o(Load a saved set)");
			sender.sendMessage("| §b/mycmd-itemset §3reset §d§o(Empty the list)");
			sender.sendMessage("| §b/mycmd-itemset §3list §d§o(Saved sets and the loaded list)");
			return true;
		}
		if (args[0].equalsIgnoreCase("on") || args[0].equalsIgnoreCase("off")) {
			// "on" in any case enables and "off" disables. The flag belongs to config.yml, not to
			// the item set file, which is why Save is called with true.
			Main.ITEMSET_ENABLED = args[0].equalsIgnoreCase("on");
			plugin.config.set("ITEMSET.ENABLED", Main.ITEMSET_ENABLED);
			Save(sender, true);
			sender.sendMessage(Language.CHAT_PREFIX + (Main.ITEMSET_ENABLED ? "§aItem set on." : "§cItem set off."));
		} else if (args[0].equalsIgnoreCase("reset")) {
			// Clearing "loaded" as well means the next start leaves the list empty instead of
			// reloading the last set.
			LoadItems.ItemSetItems.clear();
			plugin.itemsetconfig.set("loaded", null);
			Save(sender, false);
			sender.sendMessage(Language.CHAT_PREFIX + "§eThe item set list is now empty.");
		} else if (args[0].equalsIgnoreCase("load")) {
			if (args.length < 2) {
				sender.sendMessage(Language.CHAT_PREFIX + "§dUse §b/mycmd-itemset §3load <set>");
				return true;
			}
			// Load runs before the section check, so even a name with no saved set is passed to
			// it; only a set that exists in the file is recorded as "loaded".
			LoadItems.Load(args[1], player);
			if (plugin.itemsetconfig.isSet("itemset." + args[1])) {
				plugin.itemsetconfig.set("loaded", args[1]);
				Save(sender, false);
			}
		} else if (args[0].equalsIgnoreCase("save")) {
			if (args.length < 2) {
				sender.sendMessage(Language.CHAT_PREFIX + "§dUse §b/mycmd-itemset §3save <set>");
				return true;
			}
			// An empty list is refused because the next steps delete the stored set first, and
			// saving nothing would just erase it.
			if (LoadItems.ItemSetItems.isEmpty()) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cThe item set list is empty.");
				return true;
			}
			String set = "itemset." + args[1];
			// Deleting the whole section first drops materials removed from the list since the
			// last save, so the file ends up matching the list exactly.
			plugin.itemsetconfig.set(set, null);
			for (ItemSetClass item : LoadItems.ItemSetItems) {
				// Entries are keyed by material name, so two entries with the same material write
				// to the same path and the later one wins.
				String path = set + "." + item.getItem().name();
				plugin.itemsetconfig.set(path + ".name", item.getName());
				// Lore is written only when there is some. Name and both click commands are always
				// set, and setting a null value leaves no key in a Bukkit configuration.
				if (item.getLore() != null && !item.getLore().isEmpty())
					plugin.itemsetconfig.set(path + ".lore", item.getLore());
				plugin.itemsetconfig.set(path + ".on_rightclick", item.geton_RightClick());
				plugin.itemsetconfig.set(path + ".on_leftclick", item.geton_LeftClick());
			}
			// The saved set becomes the loaded one, so the constructor restores it at the next
			// start.
			plugin.itemsetconfig.set("loaded", args[1]);
			Save(sender, false);
			sender.sendMessage(Language.CHAT_PREFIX + "§aSaved as §b" + args[1]);
		} else if (args[0].equalsIgnoreCase("list")) {
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			String sets = "";
			if (plugin.itemsetconfig.isConfigurationSection("itemset"))
				sets = String.join(", ", plugin.itemsetconfig.getConfigurationSection("itemset").getKeys(false));
			sender.sendMessage("§9Saved sets : §3" + sets);
			sender.sendMessage("§9Loaded list" + (Main.ITEMSET_ENABLED ? "" : " §c(off)") + " :");
			// The loop walks the strings from Debug and takes the click commands from ItemSetItems
			// at the same index i.
			List<String> items = LoadItems.Debug();
			for (int i = 0; i < items.size(); i++) {
				ItemSetClass item = LoadItems.ItemSetItems.get(i);
				sender.sendMessage("§b- §e" + items.get(i) + "§7right: §f" + item.geton_RightClick() + " §7left: §f" + item.geton_LeftClick());
			}
			if (items.isEmpty())
				sender.sendMessage("| Empty.");
		} else if (args[0].equalsIgnoreCase("remove") || args[0].startsWith("/")) {
			// Both branches read the main hand, which only a player has.
			if (player == null) {
				sender.sendMessage("[MyCmd] You can't run this command from the console.");
				return true;
			}
			ItemStack hand = player.getInventory().getItemInMainHand();
			// An empty hand counts as no item, so nothing can be bound to or removed for AIR.
			if (hand == null || hand.getType() == Material.AIR) {
				sender.sendMessage("§cHold the item in your hand, and retry.");
				return true;
			}
			Material mat = hand.getType();
			if (args[0].equalsIgnoreCase("remove")) {
				if (LoadItems.RemoveASpecificMaterial(mat))
					sender.sendMessage(Language.CHAT_PREFIX + "§e" + mat.name() + " removed from the list.");
				else
					sender.sendMessage(Language.CHAT_PREFIX + "§c" + mat.name() + " is not in the list.");
				return true;
			}
			// All args are joined, so the first word keeps its "/". For example, {"/give", "@p",
			// "1"} becomes "/give @p 1".
			String line = String.join(" ", args);
			// For a material already in the list, only the right-click command is replaced; name,
			// lore and left click are kept.
			ItemSetClass item = LoadItems.ReturnItemSetClassByItem(mat);
			if (item != null) {
				item.setOn_RightClick(line);
			} else {
				// A new entry copies display name and lore from the item in hand. No display name
				// gives a null name, no lore gives an empty list, and the left-click command
				// starts as null.
				ItemMeta meta = hand.getItemMeta();
				String name = meta != null && meta.hasDisplayName() ? meta.getDisplayName() : null;
				List<String> lore = meta != null && meta.hasLore() ? meta.getLore() : new ArrayList<String>();
				LoadItems.ItemSetItems.add(new ItemSetClass(mat, name, lore, line, null));
			}
			sender.sendMessage(Language.CHAT_PREFIX + "§aRight click on §e" + mat.name() + "§a runs §b" + line);
			sender.sendMessage(Language.CHAT_PREFIX + "§dSave the list with §b/mycmd-itemset save <set>");
		} else {
			sender.sendMessage(Language.CHAT_PREFIX + "§cSub-command not found. §b/mycmd-itemset help");
		}
		return true;
	}

	/**
	 * config true writes plugin.config to configFile; false writes the item set config to
	 * itemsetFile. An IOException is only reported to the sender, and the in-memory change stays.
	 */
	void Save(CommandSender sender, boolean config) {
		try {
			if (config)
				plugin.config.save(plugin.configFile);
			else
				plugin.itemsetconfig.save(plugin.itemsetFile);
		} catch (IOException e) {
			sender.sendMessage("§cAn error occurred while saving. IOException");
		}
	}
}
