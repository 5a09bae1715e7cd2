/*
 * Checks whether a player may run a custom command, using its permission settings, and sends the
 * command's permission error when the check fails.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import org.bukkit.entity.Player;

/*
 * The first gate of every custom command: permission-required (default true),
 * permission-node (default mycommand.cmd.<name or position>) and permission-error.
 * Returns false, after sending the permission error, when the player may not run it.
 */
public class CheckCommandPermissions {

	public static boolean Check(Player player, MyCommand command) {

		if (!command.isPermissionRequired()) {
			return true;
		}

		if (Main.instance.checkPermissions(player, command.getPermissionNode())) {
			return true;
		}

		// The error text goes through the variable replacer with an empty typed message, so it can
		// hold player placeholders but no typed arguments.
		player.sendMessage(ReplaceVariables.Replace(player, command.getPermissionErrorMessage(), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true));
		return false;
	}
}
