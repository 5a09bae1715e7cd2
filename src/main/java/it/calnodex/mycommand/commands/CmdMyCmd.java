/*
 * Dispatches every /mycmd sub-command: the lowercased first argument goes through a fixed chain of
 * tests, and the first match handles the command and returns. The GUI, hologram and map-image
 * handlers come before the mycommand.mycmd permission check, so they run for any sender and do
 * their own checks; everything after needs that node. Several branches fill placeholders through
 * ReplaceVariables.Replace for either the sender or a target, with JoinArgs rebuilding the text
 * from the remaining words. Every handled case returns true, so Bukkit never prints the usage
 * line.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.commands.completions.GenericCommandsCompletions;
import it.calnodex.mycommand.commands.mycmd.CommandList;
import it.calnodex.mycommand.commands.mycmd.CooldownAndTasks;
import it.calnodex.mycommand.commands.mycmd.HolographicCommands;
import it.calnodex.mycommand.commands.mycmd.MapImage;
import it.calnodex.mycommand.commands.mycmd.MiscFeatures;
import it.calnodex.mycommand.commands.mycmd.MyCmdGUI;
import it.calnodex.mycommand.commands.mycmd.MyCmdRegions;
import it.calnodex.mycommand.commands.mycmd.PlayerOptions;
import it.calnodex.mycommand.commands.mycmd.RunBungeeCommands;
import it.calnodex.mycommand.execute.types.Book;
import it.calnodex.mycommand.execute.types.DispatchText;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.Misc;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Handles /mycmd. args[0] is the sub-command word and every handler receives the whole args
 * array. With no argument it prints the help.
 */
public class CmdMyCmd implements CommandExecutor {
	/**
	 * Gives access to the permission check and the help title.
	 */
	Main plugin;

	public CmdMyCmd(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if (sender instanceof Player) player = (Player)sender;

		// Any other command name returns false, so Bukkit shows that command's usage; this
		// executor serves mycmd only.
		if (!command.getName().equalsIgnoreCase("mycmd")) return false;

		if (args.length == 0) {
			ShowHelp(sender, player);
			return true;
		}

		// Lowercased once so every comparison below ignores case, while args[0] stays as typed for
		// the handlers.
		String sub = args[0].toLowerCase();

		// Sub-commands with their own handler in commands/mycmd; these three check their own node.
		if (sub.equals("gui") || sub.equals("opengui")) { MyCmdGUI.Run(sender, args); return true; }
		if (sub.equals("hologram")) { HolographicCommands.Run(sender, args); return true; }
		if (sub.equals("mapimage")) { MapImage.RunMapImageCommand(sender, args); return true; }

		// For the console, player is null and goes to checkPermissions unchanged.
		if (!plugin.checkPermissions(player, "mycommand.mycmd")) {
			sender.sendMessage(Language.NO_PERMISSIONS);
			return true;
		}

		if (sub.equals("list")) {
			// A bare "list" shows the first page through ShowPage0; with more words, the whole
			// args go to CommandList.Run.
			if (args.length == 1) CommandList.ShowPage0(sender, args);
			else CommandList.Run(sender, args);
			return true;
		}
		if (sub.equals("region")) { MyCmdRegions.runCommand(sender, args); return true; }
		if (sub.equals("playeroptions")) { PlayerOptions.Run(sender, args); return true; }
		if (sub.equals("editcooldown")) { CooldownAndTasks.RunCooldownCmd(sender, args); return true; }
		if (sub.equals("tasks")) { CooldownAndTasks.RunTasksCmd(sender, args); return true; }
		if (sub.equals("bungee")) { RunBungeeCommands.Run(sender, args); return true; }
		if (sub.equals("locations")) { MiscFeatures.RunLocations(sender, args); return true; }
		if (sub.equals("replacer")) { MiscFeatures.RunReplacer(sender, args); return true; }

		if (sub.equals("check")) {
			if (args.length < 2) {
				sender.sendMessage("§3/§bmycmd §3check <command_name>");
				return true;
			}
			// Finds the command by name, then reads its raw section from the configuration of the
			// file it was loaded from, keyed by getFileName.
			MyCommand mycmd = LoadCommands.returnCommandByName(args[1]);
			if (mycmd == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo command found with this name : " + args[1]);
				return true;
			}
			ConfigurationSection section = Main.instance.commands_Configuration.get(mycmd.getFileName()).getConfigurationSection(mycmd.getName());
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			sender.sendMessage("§bCommand name : §3" + mycmd.getName() + " §8(§7" + mycmd.getFileName() + "§8)");
			// Only the direct keys are listed (getKeys(false)), so a nested section prints through
			// its toString.
			for (String key : section.getKeys(false)) {
				sender.sendMessage("§e" + key + "§8: §7" + section.get(key));
			}
			return true;
		}

		if (sub.equals("placeholders")) {
			// The placeholder list is the one the tab completer offers after "/mycmd tell".
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			sender.sendMessage("§bAvailable placeholders §8(§7test them with /mycmd tell§8)");
			// Asks the tab completer as if the user had typed "/mycmd tell " with an empty last
			// word, so the list shown is exactly what completion offers there.
			for (String ph : new GenericCommandsCompletions(plugin).onTabComplete(sender, command, label, new String[] {"tell", ""})) {
				sender.sendMessage("§8- §e" + ph);
			}
			return true;
		}

		if (sub.equals("tell")) {
			if (args.length < 2) {
				sender.sendMessage("§3/§bmycmd §3tell <text>");
				return true;
			}
			// Shows the text back to the sender with the placeholders filled, to test them.
			sender.sendMessage(ReplaceVariables.Replace(player, JoinArgs(args, 1), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true));
			return true;
		}

		if (sub.equals("btell")) {
			if (args.length < 2) {
				sender.sendMessage("§3/§bmycmd §3btell <broadcast_message>");
				return true;
			}
			// Placeholders are filled once, for the sender, so every online player receives the
			// same text.
			String message = ReplaceVariables.Replace(player, JoinArgs(args, 1), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
			for (Player p : Bukkit.getOnlinePlayers()) {
				p.sendMessage(message);
			}
			return true;
		}

		if (sub.equals("tellto") || sub.equals("telltoast")) {
			if (args.length < 3) {
				sender.sendMessage("§3/§bmycmd §3" + sub + " <player_name> <message>");
				return true;
			}
			// Only online players are found, so an offline name gives null.
			Player target = Bukkit.getPlayer(args[1]);
			if (target == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cPlayer not found.");
				return true;
			}
			// Placeholders are filled for the player who receives the message.
			String message = ReplaceVariables.Replace(target, JoinArgs(args, 2), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
			if (sub.equals("tellto")) {
				target.sendMessage(message);
			} else {
				// The toast is an advancement made for this message: granted, then revoked and
				// removed from the server a few ticks later.
				NamespacedKey key = new NamespacedKey(Main.instance, "toast" + System.currentTimeMillis());
				Misc.AddAdvancement(key, message);
				// AddAdvancement must have run first, because Bukkit.getAdvancement looks up the
				// key it just registered.
				target.getAdvancementProgress(Bukkit.getAdvancement(key)).awardCriteria("IMPOSSIBLE");
				Misc.RevokeAdvancementFromPlayer(key, target);
				Misc.RemoveAdvancementFromServer(key);
			}
			return true;
		}

		// The sub-commands below act on or around the sending player.
		if (sub.equals("tellnear") || sub.equals("compass") || sub.equals("firework") || sub.equals("books")) {
			// Grouping the console check here lets each of the four branches below use player
			// without testing it for null.
			if (player == null) {
				sender.sendMessage(Language.CHAT_PREFIX + Language.DENY_CONSOLE_EXECUTION);
				return true;
			}
		}

		if (sub.equals("tellnear")) {
			if (args.length < 3) {
				sender.sendMessage("§3/§bmycmd §3tellnear <radius> <message>");
				return true;
			}
			int radius = 0;
			try {
				// Integer.valueOf accepts whole numbers only, so "10.5" or "ten" lands in the
				// catch; a negative number is passed on unchanged.
				radius = Integer.valueOf(args[1]);
			} catch (NumberFormatException e) {
				sender.sendMessage("§cThe radius must be a number. §dExample : /mycmd tellnear 10 Hello");
				return true;
			}
			String message = ReplaceVariables.Replace(player, JoinArgs(args, 2), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
			DispatchText.broadcastNearbyPlayers(player, message, radius, false, null);
			return true;
		}

		if (sub.equals("compass")) {
			Misc.TrackingCompass(player, 300);
			return true;
		}

		if (sub.equals("firework")) {
			Misc.spawnRandomFirework(player);
			return true;
		}

		if (sub.equals("books")) {
			// make needs at least four words. For example, "books make welcome text" gives args[2]
			// = "welcome" and args[3] = "text", and extra words are ignored. run needs only two
			// words.
			if (args.length > 3 && args[1].equalsIgnoreCase("make")) {
				Book.CreateABookFromACommand(player, args[2], args[3]);
			} else if (args.length > 1 && args[1].equalsIgnoreCase("run")) {
				Book.RunBookInHandTextAsCommands(player);
			} else {
				sender.sendMessage("§3/§bmycmd books §3make <ID> text|runcmd §dGive a book with the text or runcmd of a command");
				sender.sendMessage("§3/§bmycmd books §3run §dRun the lines of the book in hand as commands");
			}
			return true;
		}

		sender.sendMessage("§5? Sub-command not found. Type §b/mycmd §5to show the help");
		return true;
	}

	/**
	 * Joins args from the given index with single spaces.
	 */
	static String JoinArgs(String[] args, int from) {
		// from must be a valid index. The first word starts the string and each later word is
		// added after a space; for example, {"tell", "a", "b"} with from 1 gives "a b". Callers
		// check the length first, because from == args.length would throw
		// ArrayIndexOutOfBoundsException.
		String message = args[from];
		for (int x = from + 1; x < args.length; x++) message += " " + args[x];
		return message;
	}

	private void ShowHelp(CommandSender sender, Player player) {
		sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
		// Each row holds the syntax shown and its description. The first word of the syntax is the
		// sub-command put into the click action.
		String[][] help = {
				{"gui", "Open the GUI editor"},
				{"list", "List the custom commands"},
				{"check <name>", "Show the options of a command"},
				{"tell <text>", "Test a text with placeholders"},
				{"tellto <player> <message>", "Send a message to a player"},
				{"telltoast <player> <message>", "Send a toast message to a player"},
				{"tellnear <radius> <message>", "Send a message to the nearby players"},
				{"btell <message>", "Broadcast a message"},
				{"placeholders", "Show the placeholders"},
				{"playeroptions <method> <values...>", "Test a PlayerOptions method"},
				{"hologram", "Holograms"},
				{"mapimage", "Images on maps"},
				{"region", "Custom cuboid regions"},
				{"locations", "Saved locations"},
				{"replacer", "PlaceholderAPI replacers"},
				{"editcooldown", "Edit active cooldowns"},
				{"tasks", "Active tasks"},
				{"books", "Books from commands"},
				{"compass", "Track the nearest player"},
				{"firework", "Spawn a random firework"},
				{"bungee", "BungeeCord tools"}};
		for (String[] line : help) {
			// For example, "tellnear <radius> <message>" gives "tellnear".
			String word = line[0].split(" ")[0];
			// Clickable lines go only to a player on Spigot; the console, and players on other
			// servers, get plain text.
			if (Main.RUNNING_ON_SPIGOT && player != null) {
				// Lines that take arguments suggest the command; the others run it.
				if (line[0].contains("<")) {
					// The suggested command ends with a space so the user can type the arguments
					// straight after it.
					RawText.sendRaw(player, "| §b/mycmd §3" + line[0] + " §d§o(" + line[1] + ");&0[&e*&0]$random_colorClick to suggest;/mycmd " + word + " ", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
				} else {
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd §3" + line[0] + " §d§o(" + line[1] + ");&0[&e*&0]$random_colorClick to execute;/mycmd " + word, ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
				}
			} else {
				sender.sendMessage("| §b/mycmd §3" + line[0] + " §d§o(" + line[1] + ")");
			}
		}
	}
}
