/*
 * Lets a command run only in its allowed worlds. On any other world it sends the command's error
 * message, after variable replacement, or a default line.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import org.bukkit.entity.Player;

/*
 * allowed_worlds: the command runs only in the listed worlds (names compared ignoring case).
 */
public class CheckCommandWorld {

	public static boolean Check(MyCommand command, Player player) {

		// A command whose allowed list is empty is refused in every world.
		for (String world : command.getAllowedWorlds()) {
			if (world.equalsIgnoreCase(player.getWorld().getName())) {
				return true;
			}
		}

		String Error = Language.CHAT_PREFIX + "§cYou can't use this command in this world.";
		if (command.getErrorMessage() != null) {
			Error = ReplaceVariables.Replace(player, command.getErrorMessage(), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
		}
		player.sendMessage(Error);
		return false;
	}
}
