/*
 * Puts each custom command marked for registration into the server's command map as a
 * RegisteredCommand under the "mycommand" prefix, and runs it when the server calls it.
 * registerCommand skips a name already held by a RegisteredCommand. When the command runs, it
 * looks up the MyCommand of the same name in LoadCommands.Plugin_Commands at that moment, so edits
 * made by a reload are picked up without registering again. It then hands that command and the
 * typed line to the player dispatcher or to the console path. Tab completion is passed to a
 * CustomCommandsCompletions built from Main.instance, so the plugin must be enabled before a
 * command is created.
 */
package it.calnodex.mycommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import it.calnodex.mycommand.commands.completions.CustomCommandsCompletions;
import it.calnodex.mycommand.execute.DispatchCommands;
import it.calnodex.mycommand.listener.ConsoleListener;

/**
 * Registers a custom command ("register: true") in the server's command map, so that it is known to
 * the server, shows in tab completion and can be reached through aliases and performCommand.
 */
public class CommandRegister {

	/**
	 * Registers the command under the fallback prefix "mycommand". LoadCommands runs again on every
	 * reload: a name registered by an earlier load is left as it is ("register: true require plugin/server restart!").
	 */
	public static boolean registerCommand(String name, String permission, String description, List<String> aliases,
			HashMap<Integer, List<String>> tabCompletions, String permissionMessage) {

		CommandMap commandMap = Bukkit.getServer().getCommandMap();
		// instanceof is false for a missing entry and for another plugin's command, so only an
		// earlier RegisteredCommand of this name stops the registration.
		if (commandMap.getCommand("mycommand:" + name) instanceof RegisteredCommand)
			return false;

		RegisteredCommand command = new RegisteredCommand(name, description, aliases);
		command.setPermission(permission);
		command.setPermissionMessage(permissionMessage);

		// Bukkit's register returns false when the plain name was already taken and only the
		// prefixed "mycommand:name" label could be claimed.
		return commandMap.register("mycommand", command);
	}

	/**
	 * The registered command: runs the MyCommand whose "command" is this command's name.
	 */
	static class RegisteredCommand extends Command {

		final CustomCommandsCompletions completer = new CustomCommandsCompletions(Main.instance);

		protected RegisteredCommand(String name, String description, List<String> aliases) {
			// The aliases are copied into a new list, and the usage string is "/" plus the name,
			// for example "/warp".
			super(name, description, "/" + name, new ArrayList<String>(aliases));
		}

		@Override
		public boolean execute(CommandSender sender, String label, String[] args) {

			// testPermission sends the permission message itself on failure; returning true keeps
			// Bukkit from also printing the usage.
			if (!testPermission(sender))
				return true;

			MyCommand cmd = findMyCommand();
			// Returning false makes Bukkit print the usage when no loaded MyCommand has this name
			// any more.
			if (cmd == null)
				return false;

			// Rebuilds the typed line: label "hi" with args [a, b] gives "hi a b", and the player
			// path receives it with a leading "/".
			String typed = label;
			for (String arg : args)
				typed += " " + arg;

			if (sender instanceof Player) {
				DispatchCommands.ExecuteMyCommandCommands((Player) sender, cmd, "/" + label, "/" + typed, 0);
			} else {
				// The console path gets label and args as one word array, ["hi", "a", "b"] in the
				// example above, together with its own copy of the commands to run.
				List<String> words = new ArrayList<String>();
				words.add(label);
				words.addAll(Arrays.asList(args));
				List<String> runcmd = new ArrayList<String>(cmd.getCommandsToRun());
				ConsoleListener.ExecuteCommandFromConsole(cmd, sender, words.toArray(new String[0]), typed, 0, runcmd, false);
			}
			return true;
		}

		@Override
		public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
			// A null from the completer is turned into an empty list, so the server always
			// receives a list.
			List<String> list = completer.onTabComplete(sender, this, alias, args);
			if (list == null)
				return new ArrayList<String>();
			return list;
		}

		private MyCommand findMyCommand() {
			for (MyCommand mycmd : LoadCommands.Plugin_Commands) {
				// Compares the command line with its first "/" removed, ignoring case, so "/Warp"
				// matches the name "warp"; a command line of several words such as "/kit give"
				// never equals a single-word name.
				if (mycmd.getCommand() != null && mycmd.getCommand().replaceFirst("/", "").equalsIgnoreCase(getName()))
					return mycmd;
			}
			return null;
		}
	}

}
