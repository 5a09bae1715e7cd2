// Stand-in for the server API: org.bukkit.command.SimpleCommandMap.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {

	/**
	 * Starts empty and stays so until something registers. Bukkit's SimpleCommandMap is built with
	 * the server and registers its built-in commands, such as version and plugins, so those never
	 * resolve here.
	 */
	protected final Map<String, Command> knownCommands = new HashMap<String, Command>();

	@Override
	public boolean register(String fallbackPrefix, Command command) {
		return register(command.getName(), fallbackPrefix, command);
	}

	@Override
	public boolean register(String label, String fallbackPrefix, Command command) {
		label = label.toLowerCase().trim();
		fallbackPrefix = fallbackPrefix.toLowerCase().trim();
		boolean registered = register(label, command, false, fallbackPrefix);
		List<String> aliases = command.getAliases();
		for (String alias : new ArrayList<String>(aliases)) {
			if (!register(alias.toLowerCase().trim(), command, true, fallbackPrefix))
				aliases.remove(alias);
		}
		if (!registered)
			command.setLabel(fallbackPrefix + ":" + label);
		command.register(this);
		return registered;
	}

	private synchronized boolean register(String label, Command command, boolean isAlias, String fallbackPrefix) {
		knownCommands.put(fallbackPrefix + ":" + label, command);
		if (isAlias && knownCommands.containsKey(label))
			return false;
		Command conflict = knownCommands.get(label);
		if (conflict != null && conflict.getLabel().equals(label))
			return false;
		if (!isAlias)
			command.setLabel(label);
		knownCommands.put(label, command);
		return true;
	}

	@Override
	public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
		String[] args = commandLine.split(" ");
		if (args.length == 0)
			return false;
		String sentCommandLabel = args[0].toLowerCase();
		Command target = getCommand(sentCommandLabel);
		if (target == null)
			return false;
		try {
			target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
		} catch (CommandException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
		}
		return true;
	}

	@Override
	public Command getCommand(String name) {
		return knownCommands.get(name.toLowerCase());
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String cmdLine) throws IllegalArgumentException {
		int spaceIndex = cmdLine.indexOf(' ');
		if (spaceIndex == -1) {
			List<String> completions = new ArrayList<String>();
			String prefix = sender instanceof org.bukkit.entity.Player ? "/" : "";
			for (Map.Entry<String, Command> e : knownCommands.entrySet()) {
				String name = e.getKey();
				if (!e.getValue().testPermissionSilent(sender))
					continue;
				if (name.regionMatches(true, 0, cmdLine, 0, cmdLine.length()))
					completions.add(prefix + name);
			}
			completions.sort(String.CASE_INSENSITIVE_ORDER);
			return completions;
		}
		String commandName = cmdLine.substring(0, spaceIndex);
		Command target = getCommand(commandName);
		if (target == null)
			return null;
		if (!target.testPermissionSilent(sender))
			return null;
		String[] args = cmdLine.substring(spaceIndex + 1).split(" ", -1);
		try {
			return target.tabComplete(sender, commandName, args);
		} catch (CommandException ex) {
			throw ex;
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception executing tab-completer for '" + cmdLine + "' in " + target, ex);
		}
	}

	@Override
	public Map<String, Command> getKnownCommands() {
		return knownCommands;
	}
}
