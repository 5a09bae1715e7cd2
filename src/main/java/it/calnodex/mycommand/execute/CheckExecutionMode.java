/*
 * Lets a command run only when it is started in the way its execute_mode requires. Each mode is
 * tested by looking for the player's name in a set kept by EventCommandExecuter or in
 * isRunningAnCommand, or by reading the console flag. A player who fails the test may still pass
 * through the command's execute_mode_bypass_node permission. Otherwise the custom or default error
 * is sent.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;

import org.bukkit.entity.Player;

/*
 * execute_mode: where a command may be started from.
 * isRunningAnCommand holds the names of the players for whom a command line is being run by the plug-in itself
 * (runcmd lines, icon menus, sign menus, ...), ConsoleIsExecuting is raised while the console runs a command for players.
 */
public class CheckExecutionMode {

	/**
	 * Shared by name with the code that runs commands for players. FROM_ANOTHER_COMMAND passes
	 * only while a player's name is in this list.
	 */
	public static ArrayList<String> isRunningAnCommand = new ArrayList<String>();
	public static boolean ConsoleIsExecuting = false;

	public static boolean Check(MyCommand command, Player player) {

		String name = player.getName();
		boolean allowed = false;

		switch (command.getExecuteMode()) {
		case NORMAL:
			allowed = true;
			break;
		case BLOCK_ONLY:
			// BLOCK_ONLY accepts both a block and an item frame as the source.
			allowed = EventCommandExecuter.RunByBlock.contains(name) || EventCommandExecuter.RunByItemFrame.contains(name);
			break;
		case FROM_ANOTHER_COMMAND:
			allowed = isRunningAnCommand.contains(name);
			break;
		case NPC_ONLY:
			allowed = EventCommandExecuter.iSThePlayerIsRunningTheCommandFromTheNPC.contains(name);
			break;
		case EVENT_ONLY:
			allowed = EventCommandExecuter.iSThePlayerIsRunningTheCommandFromTheEVENT.contains(name);
			break;
		case CONSOLE_ONLY:
			// CONSOLE_ONLY reads the global flag and ignores the player's name, so it passes for
			// every player while the console is running a command.
			allowed = ConsoleIsExecuting;
			break;
		case HOLOGRAMS_ONLY:
			allowed = EventCommandExecuter.RunByHologram.contains(name);
			break;
		}

		if (allowed) {
			return true;
		}

		// The bypass is tested only after the mode fails, and only when the command defines a
		// bypass node.
		if (command.getExtraFieldsString().containsKey("execute_mode_bypass_node")
				&& Main.instance.checkPermissions(player, command.getExtraFieldsString().get("execute_mode_bypass_node"))) {
			return true;
		}

		if (command.getErrorMessage() != null) {
			player.sendMessage(ReplaceVariables.Replace(player, command.getErrorMessage(), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true));
		} else {
			player.sendMessage(Language.CHAT_PREFIX + "§cThis command can't be executed in this way. (" + command.getExecuteMode().name() + ")");
		}
		return false;
	}
}
