/*
 * Opens an anvil prompt built from a command's extra fields and runs the command's anvil_commands
 * as the player once a text is submitted. CreateGUI fills the title, the starting text and both
 * items through ReplaceVariables, using the same typedLine and lunghezza. It then builds an
 * AnvilGUI whose handler fills each command line and passes the batch to EventCommandExecuter.
 * ItemFromString turns an anvil_left_item or anvil_right_item string into an ItemStack.
 */
package it.calnodex.mycommand.utilities.anvilgui;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The ANVIL_GUI command type: an anvil prompt whose typed text replaces "$output" in the
 * anvil_commands lines, which then run as the player.
 */
public class CreateAndOpen {

	static Logger log = Logger.getLogger("Minecraft");

	public static void CreateGUI(final Player p, final MyCommand cmd, final String typedLine, final int lunghezza) {

		String title = "MyCommand";
		if (cmd.getExtraFieldsString().containsKey("anvil_title")) {
			title = ReplaceVariables.Replace(p, cmd.getExtraFieldsString().get("anvil_title"), typedLine, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
		}
		// Defaults when the fields are absent: the title MyCommand, a single space as the starting
		// text, plain paper on the left and no right item.
		String text = " ";
		if (cmd.getExtraFieldsString().containsKey("anvil_slot_text")) {
			text = ReplaceVariables.Replace(p, cmd.getExtraFieldsString().get("anvil_slot_text"), typedLine, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
		}
		ItemStack left = new ItemStack(Material.PAPER);
		if (cmd.getExtraFieldsString().containsKey("anvil_left_item")) {
			left = ItemFromString(p, cmd, cmd.getExtraFieldsString().get("anvil_left_item"), typedLine, lunghezza);
		}
		ItemStack right = null;
		if (cmd.getExtraFieldsString().containsKey("anvil_right_item")) {
			right = ItemFromString(p, cmd, cmd.getExtraFieldsString().get("anvil_right_item"), typedLine, lunghezza);
		}

		final List<String> commands = new ArrayList<String>();
		if (cmd.getExtraFieldsStringList().containsKey("anvil_commands")) {
			// The lines are copied when the prompt opens, so editing the command afterwards does
			// not change what this prompt runs. Without anvil_commands the list is empty, and the
			// anvil still closes after a submit.
			commands.addAll(cmd.getExtraFieldsStringList().get("anvil_commands"));
		}

		new AnvilGUI.Builder().onClick((slot, stateSnapshot) -> {
			List<String> torun = new ArrayList<String>();
			// Variables and arguments are replaced before the typed text goes in.
			for (String line : commands) {
				line = ReplaceVariables.Replace(stateSnapshot.getPlayer(), line, typedLine, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
				// Because $output is filled last, the typed text goes in exactly as typed and
				// never passes through ReplaceVariables. Example: the line "/msg $output" with the
				// typed text hello becomes "/msg hello".
				torun.add(line.replace("$output", stateSnapshot.getText()));
			}
			EventCommandExecuter.Execute(stateSnapshot.getPlayer(), torun, ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.OTHER);
			// Every submit closes the prompt on the next tick.
			return AnvilGUI.Response.close();
		}).text(text).itemLeft(left).itemRight(right).title(title).plugin(Main.instance).open(p);
	}

	/**
	 * "ITEM_NAME:AMOUNT:ENCHANTED(true/false):lore;line 2", for example
	 * "STONE:1:true:Write Here your lore;Line 2". Enchanted items glow through a hidden enchant.
	 */
	private static ItemStack ItemFromString(Player p, MyCommand cmd, String item, String typedLine, int lunghezza) {
		String[] s = item.split(":");
		ItemStack is = new ItemStack(Material.PAPER);
		try {
			is = new ItemStack(Material.valueOf(s[0].trim().toUpperCase()), s.length > 1 ? Integer.valueOf(s[1].trim()) : 1);
			ItemMeta im = is.getItemMeta();
			if (s.length > 2 && s[2].trim().equalsIgnoreCase("true")) {
				im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				// The enchant is there only for the glow; HIDE_ENCHANTS keeps it out of the
				// tooltip.
				im.addEnchant(Enchantment.FIRE_ASPECT, 1, true);
			}
			if (s.length > 3) {
				String lore = ReplaceVariables.Replace(p, s[3], typedLine, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
				// The lore part is filled through ReplaceVariables and then split on ';', giving
				// one lore line per part.
				im.setLore(Arrays.asList(lore.split(";")));
			}
			is.setItemMeta(im);
		}
		catch (Exception e) {
			// An unknown material or a non-numeric amount fails before the new item is created, so
			// the result is plain paper and the problem is only logged.
			log.info("[Mycmd] Can't read this anvil item : " + item + " on command : " + cmd.getName() + " ( " + e + " )");
		}
		return is;
	}
}
