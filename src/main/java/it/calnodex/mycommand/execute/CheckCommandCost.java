/*
 * Charges a player for a custom command. The item cost is paid in two passes, so items are removed
 * only after every entry has been found in the inventory. The money cost is checked against the
 * balance before anything is withdrawn, and Deposit gives money back. count and take share
 * matches(), so what is counted and what is removed follow the same rule.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.Language;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/*
 * What running a command costs.
 * itemcost: "MATERIAL:AMOUNT[:Display name]" entries joined by ";" — all of them must be in the inventory, then they are taken.
 * cost: money through the economy (Main.instance.economy); Deposit gives it back when the command could not run.
 */
public class CheckCommandCost {

	static Logger log = Logger.getLogger("Minecraft");

	public static boolean CheckItemCost(MyCommand command, Player player) {

		// Each entry is split on ":" into material, amount and an optional display name. For
		// example, "DIAMOND:2:&bGem;STONE" means two diamonds named "§bGem" plus one stone of any
		// name.
		String[] entries = command.getItemCost().split(";");
		Material[] materials = new Material[entries.length];
		int[] amounts = new int[entries.length];
		String[] names = new String[entries.length];

		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].trim().split(":");
			materials[i] = Material.matchMaterial(parts[0].trim());
			// An unknown material stops the whole cost before any check or removal, and is logged
			// with the command name.
			if (materials[i] == null) {
				log.warning("[MyCmd] The itemcost of the command " + command.getName() + " has an unknown item: " + parts[0]);
				player.sendMessage(Language.CHAT_PREFIX + "§cThis command has an invalid item cost.");
				return false;
			}
			amounts[i] = parts.length > 1 ? Integer.valueOf(parts[1].trim()) : 1;
			// & is turned into the § colour sign, so the name must equal the item's display name
			// exactly, colours included.
			names[i] = parts.length > 2 ? parts[2].replace("&", "§") : null;
		}

		// Check every entry first, take nothing unless all of them are there
		for (int i = 0; i < entries.length; i++) {
			if (count(player, materials[i], names[i]) < amounts[i]) {
				player.sendMessage(Language.CHAT_PREFIX + "§cYou need §4" + amounts[i] + " " + materials[i].name()
						+ (names[i] != null ? " §c(" + names[i] + "§c)" : "") + " §cto use this command.");
				return false;
			}
		}

		// Every entry has already passed the count check, so take runs for each one without
		// checking again.
		for (int i = 0; i < entries.length; i++) {
			take(player, materials[i], names[i], amounts[i]);
		}
		// Pushes the changed inventory to the client so that the removed items disappear from
		// view.
		player.updateInventory();
		return true;
	}

	public static boolean CheckCost(MyCommand command, Player player) {

		double cost = command.getCost();
		// A zero or negative cost means the command is free, and the economy is never touched.
		if (cost <= 0) {
			return true;
		}

		// The balance is compared first so the player is never charged part of the cost. For
		// example, a balance of 5 against a cost of 10 sends the price and withdraws nothing.
		if (Main.instance.economy.getBalance(player) < cost) {
			player.sendMessage(Language.CHAT_PREFIX + "§cYou don't have enough money. This command costs §4" + Main.instance.economy.format(cost));
			return false;
		}

		Main.instance.economy.withdrawPlayer(player, cost);
		player.sendMessage(Language.CHAT_PREFIX + "§aYou paid §2" + Main.instance.economy.format(cost));
		return true;
	}

	public static void Deposit(Player player, Double amount) {
		// The cost is passed on even when no economy took it
		if (Main.instance.economy == null) {
			return;
		}
		Main.instance.economy.depositPlayer(player, amount);
		player.sendMessage(Language.CHAT_PREFIX + "§aRefunded §2" + Main.instance.economy.format(amount));
	}

	/**
	 * An item matches only when its material is the same. When a name is given, the item must also
	 * have meta whose display name equals it; with a null name, any item of that material matches.
	 */
	static boolean matches(ItemStack item, Material material, String name) {
		if (item == null || item.getType() != material) {
			return false;
		}
		if (name == null) {
			return true;
		}
		return item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(name);
	}

	// The items of that material (and display name, when not null) in the inventory
	public static int count(Player player, Material material, String name) {
		int total = 0;
		// Every slot is counted, and empty slots are null, which matches() rejects.
		for (ItemStack item : player.getInventory().getContents()) {
			if (matches(item, material, name)) {
				total += item.getAmount();
			}
		}
		return total;
	}

	// Takes that many of them, slot by slot
	public static void take(Player player, Material material, String name, int amount) {
		ItemStack[] contents = player.getInventory().getContents();
		// Slots are scanned in order until the amount is used up. A larger stack is reduced, while
		// a stack that is equal or smaller is cleared from its slot and its size subtracted. For
		// example, taking 5 from stacks of 3 and 4 clears the first stack and leaves 2 in the
		// second.
		for (int slot = 0; slot < contents.length && amount > 0; slot++) {
			ItemStack item = contents[slot];
			if (!matches(item, material, name)) {
				continue;
			}
			if (item.getAmount() > amount) {
				item.setAmount(item.getAmount() - amount);
				amount = 0;
			} else {
				amount -= item.getAmount();
				player.getInventory().setItem(slot, null);
			}
		}
	}
}
