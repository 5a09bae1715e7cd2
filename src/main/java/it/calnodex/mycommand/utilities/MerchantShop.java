/*
 * Opens a Bukkit merchant for a player from the MERCHANT command's merchant_items lines and
 * remembers, per player name, which result stacks carry commands. OpenMerchant parses each line
 * into a MerchantRecipe and opens the trade window. It then stores the player's map in
 * menu_content_and_commands for the trade listener.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.MyCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

/**
 * The MERCHANT command type: a trade menu built from merchant_items. Each line is
 * "RESULT:AMOUNT<cost>NEEDED:AMOUNT[<cost>NEEDED_2:AMOUNT][<max_uses>N][<commands>/cmd1;/cmd2"],
 * for example "DIAMOND:1<cost>EMERALD:5<max_uses>3<commands>$text$Thanks!;/spawn". The commands run
 * as the player when the trade's result is taken (InventoryListener.onVillagerTrade).
 */
public class MerchantShop {

	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Player name to the offered result stacks and their ';'-joined commands. The same ItemStack
	 * object is the recipe's result and the key, since the listener compares with equals().
	 * InventoryListener removes the player's entry when any inventory closes.
	 */
	public static HashMap<String, HashMap<ItemStack, String>> menu_content_and_commands = new HashMap<String, HashMap<ItemStack, String>>();

	public static void OpenMerchant(Player p, MyCommand cmd, String typedLine, int lunghezza) {

		String title = "Merchant";
		// merchant_title goes through ReplaceVariables.Replace with the typed line, so it may hold
		// variables; without it the title stays "Merchant".
		if (cmd.getExtraFieldsString().containsKey("merchant_title")) {
			title = ReplaceVariables.Replace(p, cmd.getExtraFieldsString().get("merchant_title"), typedLine, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
		}

		List<MerchantRecipe> recipes = new ArrayList<MerchantRecipe>();
		HashMap<ItemStack, String> contents = new HashMap<ItemStack, String>();

		if (cmd.getExtraFieldsStringList().containsKey("merchant_items")) {
			for (String line : cmd.getExtraFieldsStringList().get("merchant_items")) {
				try {
					String commands = "";
					// <commands> is cut off first, so the command text may itself contain <cost>
					// or <max_uses> without being split.
					int at = line.indexOf("<commands>");
					if (at >= 0) {
						commands = line.substring(at + "<commands>".length());
						line = line.substring(0, at);
					}
					// Without <max_uses> the trade is effectively unlimited.
					int max_uses = Integer.MAX_VALUE;
					if (line.contains("<max_uses>")) {
						String[] uses = line.split("<max_uses>");
						max_uses = Integer.valueOf(uses[1].trim());
						line = uses[0];
					}
					// For the example line this gives result DIAMOND x1, ingredient EMERALD x5,
					// max_uses 3 and commands "$text$Thanks!;/spawn".
					String[] parts = line.split("<cost>");
					ItemStack result = ItemFromString(parts[0]);
					MerchantRecipe recipe = new MerchantRecipe(result, max_uses);
					// Only parts[1] and parts[2] are used; a third <cost> is ignored, since a
					// Bukkit trade takes at most two ingredients.
					for (int i = 1; i < parts.length && i < 3; i++) {
						recipe.addIngredient(ItemFromString(parts[i]));
					}
					recipes.add(recipe);
					if (!commands.isEmpty()) {
						// Two lines with equal result stacks share one key here, so the later
						// line's commands are kept.
						contents.put(result, commands);
					}
				}
				catch (Exception e) {
					// Any parse error skips just this line; the other lines still become recipes.
					log.info("[Mycmd] Can't read this merchant item : " + line + " on command : " + cmd.getName() + " ( " + e + " )");
				}
			}
		}

		Merchant merchant = Bukkit.createMerchant(title);
		merchant.setRecipes(recipes);
		// Stored after opening: opening closes the player's earlier inventory, and that close
		// clears the player's entry.
		p.openMerchant(merchant, true);
		menu_content_and_commands.put(p.getName(), contents);
	}

	/**
	 * "MATERIAL:AMOUNT", the amount being 1 when left out.
	 */
	private static ItemStack ItemFromString(String item) {
		// An unknown material or a bad amount throws, and the caller's catch reports it.
		String[] s = item.trim().split(":");
		int amount = 1;
		if (s.length > 1) {
			amount = Integer.valueOf(s[1].trim());
		}
		return new ItemStack(Material.valueOf(s[0].trim().toUpperCase()), amount);
	}
}
