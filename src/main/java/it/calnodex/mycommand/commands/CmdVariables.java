/*
 * Manages global custom variables for players and the console. set, check and remove go through
 * ScriptSystem, while list reads ReplaceVariables.getCustomVariables(). Any unknown or incomplete
 * sub-command falls through to the help text, which also says whether the variables live in SQL or
 * in others.yml.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.sql.SQLClass;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.ScriptSystem;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/*
 * /mycmd-variables set <name> <value> | check <name> | remove <name> | list
 * Global custom variables: every occurrence of <name> in a command line is replaced by its value (so a name carries
 * its own marker, e.g. $servername). Kept in the SQL table VARIABLES or in others.yml under variables.<name>.
 */
public class CmdVariables implements CommandExecutor {
	Main plugin;

	public CmdVariables(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The sender stays null for the console, and that null is what the permission check
		// receives.
		Player player = null;
		if (sender instanceof Player) player = (Player) sender;

		if (!plugin.checkPermissions(player, "mycommand.variables")) {
			sender.sendMessage(Language.NO_PERMISSIONS);
			return true;
		}
		// With no arguments the sub-command is an empty string. It matches no branch, so the help
		// text at the end is shown.
		String sub = args.length > 0 ? args[0].toLowerCase() : "";

		if (sub.equals("list")) {
			Map<String, String> vars = ReplaceVariables.getCustomVariables();
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			if (vars.isEmpty()) {
				sender.sendMessage("| §cNo variable yet. /mycmd-variables set <name> <value>");
			}
			for (Map.Entry<String, String> v : vars.entrySet()) {
				sender.sendMessage("| §8" + v.getKey() + ": §7" + v.getValue());
			}
			return true;
		}
		// Each branch also requires its own arguments. For example, "set" with only a name falls
		// through to the help text instead of storing an empty value.
		if (sub.equals("set") && args.length > 2) {
			// The value keeps every word after the name, so "set $servername My Server" stores "My
			// Server" under "$servername".
			String value = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
			ScriptSystem.setVariable(args[1], value);
			sender.sendMessage(Language.CHAT_PREFIX + "§aVariable §2" + args[1] + " §a= §2" + value);
			return true;
		}
		if (sub.equals("check") && args.length > 1) {
			String value = ScriptSystem.getVariable(args[1]);
			// An unset variable shows the language's player-data error text in place of a value.
			sender.sendMessage(Language.CHAT_PREFIX + "§aVariable §2" + args[1] + " §a= §2" + (value == null ? Language.PLAYERDATA_ERROR_MESSAGE : value));
			return true;
		}
		if (sub.equals("remove") && args.length > 1) {
			// The existence check comes first so that a missing name gets its own message. Removal
			// is a set with a null value.
			if (ScriptSystem.getVariable(args[1]) == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo variable with this name.");
				return true;
			}
			ScriptSystem.setVariable(args[1], null);
			sender.sendMessage(Language.CHAT_PREFIX + "§aVariable §2" + args[1] + " §aremoved.");
			return true;
		}
		sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
		sender.sendMessage("| §5Global variables, replaced in every command line. Use them with a marker, e.g. $servername");
		sender.sendMessage("| §3/§bmycmd-variables §3set <name> <value>");
		sender.sendMessage("| §3/§bmycmd-variables §3check <name>");
		sender.sendMessage("| §3/§bmycmd-variables §3remove <name>");
		sender.sendMessage("| §3/§bmycmd-variables §3list");
		sender.sendMessage("| §7Stored in " + (SQLClass.SQL_USE ? "the SQL database" : "others.yml") + ", shown by %mycommand_variables_<name>%");
		return true;
	}
}
