/*
 * Edits the scheduler entries kept in plugin.scheduler and writes them to schedulerFile after each
 * change; run calls Scheduler.MainScheduler directly. Each entry is a section holding three string
 * lists, command, date and time, which create makes empty. The sub-commands are tested in order.
 * Each one after list needs an existing entry name in args[1], except create, which needs the name
 * to be unused.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.Scheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/*
 * /mycmd-scheduler run | list | create <name> | check <name> | delete <name> | add|remove <name> command|date|time <value>
 * Entries live in scheduler.yml under scheduler.<name> (see utilities.Scheduler).
 */
public class CmdScheduler implements CommandExecutor {
	Main plugin;

	public CmdScheduler(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if (sender instanceof Player) player = (Player) sender;

		if (!plugin.checkPermissions(player, "mycommand.scheduler")) {
			sender.sendMessage(Language.NO_PERMISSIONS);
			return true;
		}
		if (args.length == 0) {
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			sender.sendMessage("| §3/§bmycmd-scheduler §3run §dStart (or restart) the scheduler");
			sender.sendMessage("| §3/§bmycmd-scheduler §3list §dShow the entries");
			sender.sendMessage("| §3/§bmycmd-scheduler §3create|check|delete <name>");
			sender.sendMessage("| §3/§bmycmd-scheduler §3add|remove <name> command|date|time <value>");
			sender.sendMessage("| §7date: dd MM yyyy (e.g. 30 12 2020, none = every day), time: HH:mm (e.g. 12:00)");
			sender.sendMessage("| §7Scheduler " + (Scheduler.ENABLED ? "§aenabled" : "§cdisabled") + " §7in config.yml (SCHEDULER.ENABLED)");
			return true;
		}
		String sub = args[0].toLowerCase();
		// path is null when no name was given. It is checked only after run and list, which don't
		// use it.
		String path = args.length > 1 ? "scheduler." + args[1] : null;

		if (sub.equals("run")) {
			Scheduler.MainScheduler();
			sender.sendMessage(Language.CHAT_PREFIX + "§aScheduler started.");
			return true;
		}
		if (sub.equals("list")) {
			// There is nothing to list when the section is missing or has no keys.
			if (plugin.scheduler.getConfigurationSection("scheduler") == null || plugin.scheduler.getConfigurationSection("scheduler").getKeys(false).isEmpty()) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo scheduled entry yet. Create a new one.");
				return true;
			}
			for (String name : plugin.scheduler.getConfigurationSection("scheduler").getKeys(false)) {
				sender.sendMessage("| §8Name: §7" + name + " §8Date: §7" + plugin.scheduler.getStringList("scheduler." + name + ".date")
						+ " §8Time: §7" + plugin.scheduler.getStringList("scheduler." + name + ".time"));
			}
			return true;
		}
		// Unknown words are rejected before the name check, so they get this message rather than a
		// usage line.
		if (!Arrays.asList("create", "check", "delete", "add", "remove").contains(sub)) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cSub-Command not found. /mycmd-scheduler");
			return true;
		}
		if (path == null) {
			sender.sendMessage("| §3/§bmycmd-scheduler §3" + sub + " <name>" + (sub.equals("add") || sub.equals("remove") ? " command|date|time <value>" : ""));
			return true;
		}
		if (sub.equals("create")) {
			// An existing entry is never overwritten by create.
			if (plugin.scheduler.isSet(path)) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cAnother entry with this name already exist!");
				return true;
			}
			// The three empty lists give the new entry all its fields at once, so check shows []
			// for each right away.
			plugin.scheduler.set(path + ".command", new ArrayList<String>());
			plugin.scheduler.set(path + ".date", new ArrayList<String>());
			plugin.scheduler.set(path + ".time", new ArrayList<String>());
			save(sender, "§2Entry " + args[1] + " created. Add a command, a time and (optional) a date.");
			return true;
		}
		if (!plugin.scheduler.isSet(path)) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cNo entry with this name is found.");
			return true;
		}
		if (sub.equals("check")) {
			sender.sendMessage("| §8Name: §7" + args[1]);
			sender.sendMessage("| §8Command: §7" + plugin.scheduler.getStringList(path + ".command"));
			sender.sendMessage("| §8Date: §7" + plugin.scheduler.getStringList(path + ".date"));
			sender.sendMessage("| §8Time: §7" + plugin.scheduler.getStringList(path + ".time"));
			return true;
		}
		if (sub.equals("delete")) {
			plugin.scheduler.set(path, null);
			save(sender, "§2Entry " + args[1] + " deleted.");
			return true;
		}
		// add / remove <name> command|date|time <value>
		if (args.length < 4 || !Arrays.asList("command", "date", "time").contains(args[2].toLowerCase())) {
			sender.sendMessage("| §3/§bmycmd-scheduler §3" + sub + " " + args[1] + " command|date|time <value>");
			return true;
		}
		String field = path + "." + args[2].toLowerCase();
		// For example, "add daily time 12:00" makes the value "12:00"; a command value may contain
		// spaces.
		String value = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
		// The list is changed and then stored again with set(field, list); remove drops only the
		// first equal string.
		List<String> list = plugin.scheduler.getStringList(field);
		if (sub.equals("add")) {
			list.add(value);
		} else if (!list.remove(value)) {
			sender.sendMessage(Language.CHAT_PREFIX + "§c" + value + " is not in the " + args[2].toLowerCase() + " list.");
			return true;
		}
		plugin.scheduler.set(field, list);
		save(sender, "§2" + args[2].toLowerCase() + " list of " + args[1] + ": §a" + list);
		return true;
	}

	/**
	 * The success message is sent only when the file was written. A failing save reports the
	 * exception message instead, while the change stays in memory.
	 */
	void save(CommandSender sender, String message) {
		try {
			plugin.scheduler.save(plugin.schedulerFile);
			sender.sendMessage(Language.CHAT_PREFIX + message);
		} catch (IOException e) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cCan't save scheduler.yml: " + e.getMessage());
		}
	}
}
