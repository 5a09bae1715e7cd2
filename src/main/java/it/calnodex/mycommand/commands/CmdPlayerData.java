/*
 * Reads and changes per-player variables through PlayerDataUtilities. The player name is turned
 * into a data id, the variable's current value is read, and a new value is computed and written
 * back. Sub-commands are tested in order: list first (its player is args[2]), then deleteaccount
 * and info, which need only a player, then the variable sub-commands. Arithmetic goes through
 * Calculate, which returns null after telling the sender why, and a null result stops the write.
 * SQLClass.SQL_USE chooses the storage for deleting and for info.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.sql.SQLClass;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.PlayerDataUtilities;
import it.calnodex.mycommand.utilities.ScriptSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/*
 * /mycmd-playerdata check|set|add|remove|multiply|divide|removevariable <player> <variable> [value]
 *                   deleteaccount <player>, info <player>
 *                   list add|remove <player> <variable> <content>  (a list value: entries joined by ", ")
 * Over PlayerDataUtilities: playerdata/<id>.yml or the SQL table PLAYERDATA, as config.yml says.
 */
public class CmdPlayerData implements CommandExecutor {
	Main plugin;

	public CmdPlayerData(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if (sender instanceof Player) player = (Player) sender;

		if (!plugin.checkPermissions(player, "mycommand.playerdata")) {
			sender.sendMessage(Language.NO_PERMISSIONS);
			return true;
		}
		// Fewer than two words means no player was named, so only the help is shown.
		if (args.length < 2) {
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			sender.sendMessage("| §3/§bmycmd-playerdata §3check <player> <variable>");
			sender.sendMessage("| §3/§bmycmd-playerdata §3set|add|remove|multiply|divide <player> <variable> <value>");
			sender.sendMessage("| §3/§bmycmd-playerdata §3removevariable <player> <variable>");
			sender.sendMessage("| §3/§bmycmd-playerdata §3info <player> §dAll the variables of a player");
			sender.sendMessage("| §3/§bmycmd-playerdata §3deleteaccount <player> §dDelete all the data of a player");
			sender.sendMessage("| §3/§bmycmd-playerdata §3list add|remove <player> <variable> <content>");
			sender.sendMessage("| §7Stored in " + (SQLClass.SQL_USE ? "the SQL database" : "playerdata/<player>.yml"));
			return true;
		}
		String sub = args[0].toLowerCase();

		if (sub.equals("list")) {
			// list needs at least five words. For example, "list add Steve homes my base" gives
			// player args[2] "Steve", variable args[3] "homes" and content "my base" from the
			// rest.
			if (args.length < 5 || !(args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove"))) {
				sender.sendMessage("| §3/§bmycmd-playerdata §3list add|remove <player> <variable> <content>");
				return true;
			}
			String id = PlayerDataUtilities.getPlayerDataId(args[2]);
			String content = String.join(" ", Arrays.copyOfRange(args, 4, args.length));
			String old = PlayerDataUtilities.getPlayerData(id, args[3]);
			List<String> list = new ArrayList<String>();
			// The stored value is split on ", " back into entries; a null or empty value starts an
			// empty list.
			if (old != null && !old.isEmpty()) {
				list.addAll(Arrays.asList(old.split(", ")));
			}
			if (args[1].equalsIgnoreCase("add")) {
				list.add(content);
			} else if (!list.remove(content)) {
				sender.sendMessage(Language.CHAT_PREFIX + "§c" + content + " is not in the list " + args[3] + " of " + args[2]);
				return true;
			}
			// Written back joined by ", ", the same separator the split above uses; removing the
			// last entry stores an empty string.
			PlayerDataUtilities.setPlayerData(id, args[3], String.join(", ", list));
			sender.sendMessage(Language.CHAT_PREFIX + "§a" + args[2] + " §2" + args[3] + " §a= §2" + String.join(", ", list));
			return true;
		}

		// For every sub-command other than list, args[1] is the player.
		String id = PlayerDataUtilities.getPlayerDataId(args[1]);

		if (sub.equals("deleteaccount") || sub.equals("deleteaccount<-")) {
			if (SQLClass.SQL_USE) {
				SQLClass.deleteALLPlayerDataContent(id);
			} else {
				// Without SQL, all the data of a player is the single file playerdata/<id>.yml, so
				// removing it deletes every variable at once.
				new File(plugin.getDataFolder() + "/playerdata/", id + ".yml").delete();
			}
			sender.sendMessage(Language.CHAT_PREFIX + "§aAll the data of " + args[1] + " deleted.");
			return true;
		}
		if (sub.equals("info")) {
			Map<String, String> data = new HashMap<String, String>();
			if (SQLClass.SQL_USE) {
				// A null map from SQL is treated like no data.
				Map<String, String> stored = SQLClass.getAllPlayerDataOfASingleUser(id);
				if (stored != null) {
					data = stored;
				}
			} else {
				FileConfiguration fc = PlayerDataUtilities.getPlayerDataFilebyPlayer(id, false);
				// In the file, variables sit under a section named by the id; a missing file or
				// section leaves the map empty.
				ConfigurationSection section = fc == null ? null : fc.getConfigurationSection(id);
				if (section != null) {
					for (String var : section.getKeys(false)) {
						data.put(var, fc.getString(id + "." + var));
					}
				}
			}
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			sender.sendMessage("| §5Player data of §d" + args[1] + " §8(" + id + ")");
			if (data.isEmpty()) {
				sender.sendMessage("| §c" + Language.PLAYERDATA_ERROR_MESSAGE);
			}
			for (Map.Entry<String, String> e : data.entrySet()) {
				sender.sendMessage("| §8" + e.getKey() + ": §7" + e.getValue());
			}
			return true;
		}
		// From here on, args[2] is the variable name; check and removevariable need nothing more.
		if (args.length < 3) {
			sender.sendMessage("| §3/§bmycmd-playerdata §3" + sub + " <player> <variable>" + (sub.equals("check") || sub.equals("removevariable") ? "" : " <value>"));
			return true;
		}
		String var = args[2];
		String old = PlayerDataUtilities.getPlayerData(id, var);

		if (sub.equals("check")) {
			// A variable that isn't set shows Language.PLAYERDATA_ERROR_MESSAGE instead of "null".
			sender.sendMessage(Language.CHAT_PREFIX + "§a" + args[1] + " §2" + var + " §a= §2" + (old == null ? Language.PLAYERDATA_ERROR_MESSAGE : old));
			return true;
		}
		if (sub.equals("removevariable")) {
			PlayerDataUtilities.setPlayerData(id, var, null);
			sender.sendMessage(Language.CHAT_PREFIX + "§aVariable " + var + " of " + args[1] + " removed.");
			return true;
		}
		// Unknown words are reported here, after check and removevariable, so they never reach the
		// value handling.
		if (!Arrays.asList("set", "add", "remove", "multiply", "divide").contains(sub)) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cSub-Command not found. /mycmd-playerdata");
			return true;
		}
		if (args.length < 4) {
			sender.sendMessage("| §3/§bmycmd-playerdata §3" + sub + " <player> <variable> <value>");
			return true;
		}
		// Every word from args[3] on is joined, so a value may contain spaces.
		String value = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
		// set stores the text as given. The other four need numbers; for example, an old value "5"
		// with "add 2" goes through Calculate.
		String result = sub.equals("set") ? value : Calculate(sender, sub, old, value);
		if (result == null) {
			return true;
		}
		PlayerDataUtilities.setPlayerData(id, var, result);
		sender.sendMessage(Language.CHAT_PREFIX + "§a" + args[1] + " §2" + var + " §a= §2" + result);
		return true;
	}

	// add/remove/multiply/divide of the old value (none = 0) by the given number; null (with a message) when not numbers
	static String Calculate(CommandSender sender, String op, String old, String value) {
		double a, b;
		try {
			// A variable that isn't set counts as 0, so "add 3" on nothing computes with 0 and 3.
			// A stored value that isn't a number fails the same way as bad input.
			a = old == null ? 0 : Double.valueOf(old);
			b = Double.valueOf(value);
		} catch (NumberFormatException e) {
			sender.sendMessage(Language.CHAT_PREFIX + "§c" + op + " needs numbers (" + old + ", " + value + ")");
			return null;
		}
		// ScriptSystem.Calculate gets the operation word and both numbers. A null from it is
		// reported as a division by zero and passed on, so the caller writes nothing.
		String r = ScriptSystem.Calculate(op, a, b);
		if (r == null) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cDivision by zero.");
		}
		return r;
	}
}
