/*
 * Runs a command's configured alias in place of the command, with one path for a player and one
 * for the console. Both build a single line from the alias plus the words typed after the
 * command's own words. IsLoop rejects the line when it would start with the command again. A
 * player's line then goes through DispatchCommands.ExecuteCommands as a RUN_COMMAND, and the
 * console's line goes to Main.RunCommandsAsConsoleSender.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.DispatchCommands;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.CommandsType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AliasType {
	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * ALIAS for a player: runs the command's alias with the words typed after the command words
	 * appended ("/kit give" aliased to "/give $player kit", typed "/kit give starter" runs
	 * "/give Steve kit starter"). Placeholders of the alias itself are replaced, the typed words
	 * are not. It runs like a runcmd line (DispatchCommands.ExecuteCommands).
	 */
	public static void ExecuteAliasForPlayer(MyCommand command, Player player, String EventGetMessage, int lunghezza) {
		if (command.getAlias() == null) {
			log.info("[Mycmd] The alias field of the command " + command.getName() + " is empty");
			return;
		}
		String alias = ReplaceVariables.Replace(player, command.getAlias(), EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
		if (!alias.startsWith("/")) {
			alias = "/" + alias;
		}
		// Index 0 is the typed command word and lunghezza counts the extra command words, so for
		// "/kit give starter" with lunghezza 1 the tail starts at index 2 and is " starter".
		String line = alias + TypedWords(EventGetMessage.split(" "), 1 + lunghezza);
		if (IsLoop(command, line)) {
			player.sendMessage(Language.CHAT_PREFIX + "§cLoop Protection! Change the command name or command output.");
			return;
		}
		List<CommandsType> types = new ArrayList<CommandsType>();
		types.add(CommandsType.RUN_COMMAND);
		DispatchCommands.ExecuteCommands(player, line, types);
	}

	/**
	 * ALIAS from the console: the alias (without "/") plus the typed words after the command
	 * words runs as the console.
	 */
	public static void ExecuteAliasForConsole(MyCommand command, CommandSender sender, String[] args, String argumentstyped, int lunghezza) {
		if (command.getAlias() == null) {
			sender.sendMessage("[MyCmd] The alias field of the command " + command.getName() + " is empty");
			return;
		}
		// The console path does not replace placeholders; the alias is used as written.
		String alias = command.getAlias();
		if (alias.startsWith("/")) {
			// Only the leading slash is removed, because startsWith has just shown that the first
			// "/" is at index 0.
			alias = alias.replaceFirst("/", "");
		}
		String line = alias + TypedWords(args, 1 + lunghezza);
		// The slash is put back for the loop check only, so the comparison sees the same form as
		// the player path.
		if (IsLoop(command, "/" + line)) {
			sender.sendMessage("[MyCmd] Loop Protection! Change the command name or command output.");
			return;
		}
		Main.instance.RunCommandsAsConsoleSender(line);
	}

	// An alias that starts with the command's own words would run this command again.
	static boolean IsLoop(MyCommand command, String line) {
		// A trailing space on both sides matches whole words: the line counts as a loop when it
		// equals the command words or continues after them with a space, but not when a longer
		// word only shares the prefix.
		return (line + " ").toLowerCase().startsWith(command.getCommand().toLowerCase() + " ");
	}

	// The words from index "from" on, each with a leading space.
	static String TypedWords(String[] words, int from) {
		String tail = "";
		// When from is at or past the end of the array, the tail is empty and the alias runs
		// alone.
		for (int i = from; i < words.length; i++) {
			tail += " " + words[i];
		}
		return tail;
	}
}
