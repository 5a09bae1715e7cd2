// Stand-in for the server API: org.bukkit.command.Command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {

	private String name;
	private String label;
	private List<String> activeAliases;
	private CommandMap commandMap;
	protected String usageMessage;
	private String permission;
	private String permissionMessage;

	protected Command(String name) {
		this(name, "", "/" + name, new ArrayList<String>());
	}

	protected Command(String name, String description, String usageMessage, List<String> aliases) {
		this.name = name;
		this.label = name;
		this.usageMessage = usageMessage == null ? "/" + name : usageMessage;
		this.activeAliases = new ArrayList<String>(aliases);
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	/** Default completion: names of online players matching the last word. */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		if (args.length == 0)
			return new ArrayList<String>();
		String last = args[args.length - 1].toLowerCase();
		List<String> names = new ArrayList<String>();
		// Unlike Bukkit, which leaves out players the sending player cannot see, this stub offers
		// every online player whose name matches.
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.getName().toLowerCase().startsWith(last))
				names.add(p.getName());
		names.sort(String.CASE_INSENSITIVE_ORDER);
		return names;
	}

	public String getName() {
		return name;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public boolean testPermission(CommandSender target) {
		if (testPermissionSilent(target))
			return true;
		if (permissionMessage == null) {
			target.sendMessage("§cI'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
		} else if (permissionMessage.length() != 0) {
			for (String line : permissionMessage.replace("<permission>", permission).split("\n"))
				target.sendMessage(line);
		}
		return false;
	}

	public boolean testPermissionSilent(CommandSender target) {
		if (permission == null || permission.length() == 0)
			return true;
		for (String p : permission.split(";"))
			if (target.hasPermission(p))
				return true;
		return false;
	}

	public String getLabel() {
		return label;
	}

	public boolean setLabel(String name) {
		if (name == null)
			name = "";
		if (!isRegistered()) {
			this.label = name;
			return true;
		}
		return false;
	}

	public boolean register(CommandMap commandMap) {
		if (allowChangesFrom(commandMap)) {
			this.commandMap = commandMap;
			return true;
		}
		return false;
	}

	private boolean allowChangesFrom(CommandMap commandMap) {
		return this.commandMap == null || this.commandMap == commandMap;
	}

	public boolean isRegistered() {
		return commandMap != null;
	}

	public List<String> getAliases() {
		return activeAliases;
	}

	public Command setAliases(List<String> aliases) {
		if (!isRegistered())
			this.activeAliases = new ArrayList<String>(aliases);
		return this;
	}

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	public Command setDescription(String description) {
		// The description is ignored in this stub, whereas Bukkit stores it and returns it from
		// getDescription.
		return this;
	}

	public Command setUsage(String usage) {
		this.usageMessage = usage == null ? "" : usage;
		return this;
	}

	@Override
	public String toString() {
		return getClass().getName() + '(' + name + ')';
	}
}
