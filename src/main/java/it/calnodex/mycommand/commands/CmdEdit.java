/*
 * Every edit takes one path. onCommand finds the MyCommand by name or ID and picks its command
 * file from Main.commands_Configuration. It then sets "name.option" in that loaded
 * FileConfiguration, and SaveAndReload writes the file to commands/ and calls
 * ReloadConfigFile("onlycmd"), which rereads every file and rebuilds Plugin_Commands. The type of
 * a value is decided by which of the four option lists contains the option, and creating a command
 * uses the same path with a file chosen by NewCommandFile. Because the change is made in memory
 * before saving, a failed save leaves it only in that object, and the next reload drops it.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.Language;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /mycmd-edit: changes one option of a custom command in its command file, saves the file
 * and reloads the commands.
 * - /mycmd-edit <name|ID> <option> <value>
 * - /mycmd-edit <name|ID> <list option> add|remove <line>, clear, or <position> <line>
 * - /mycmd-edit <new name> command </newcommand> creates a new command
 * - /mycmd-edit info | examples | remove <name|ID>
 * The option lists say how each option is stored; the GUI editor and the tab completer read them.
 */
public class CmdEdit implements CommandExecutor {

	static Main plugin;

	public CmdEdit(Main plugin) {
		CmdEdit.plugin = plugin;
	}

	/** Options stored as text. */
	public static List<String> ConfigOptionsString = new ArrayList<String>(Arrays.asList("type", "command", "alias",
			"command_description", "permission-node", "permission-error", "error-message", "error_message",
			"success-message", "cooldown-message", "itemcost", "delaytimer_format", "executefor", "execute_mode",
			"execute_mode_bypass_node", "text_style", "placeholders_replace_mode", "broadcast_message_permission_node",
			"regex_pattern", "regex_error_message", "tab_completer_display_mode", "iconmenu_title", "iconmenu_type",
			"iconmenu_mode", "iconmenu_autofill", "anvil_title", "anvil_slot_text", "anvil_left_item",
			"anvil_right_item", "scoreboard_name", "scoreboard_rendertype", "bar_color", "bar_style", "bar_flag",
			"server_name", "location_name", "merchant_title", "answer", "escape-parameter", "exit-message",
			"incorrect-answer", "url", "http_request_method", "post_parameters", "user_agent", "save_output_as",
			"get_json_string", "get_run_command", "book_title", "book_author", "log_filename", "leaderboard_text",
			"playerdata_value", "title.effect_type"));

	/** Options stored as true or false. */
	public static List<String> ConfigOptionsBoolean = new ArrayList<String>(Arrays.asList("permission-required",
			"register", "registered", "overlay", "require_all_arguments", "show_bypass_message",
			"book_add_to_inventory", "get_output", "show_output_ingame", "task_run_immediately",
			"task_run_when_offline", "task_show_debug"));

	/** Options stored as whole numbers. */
	public static List<String> ConfigOptionsInteger = new ArrayList<String>(Arrays.asList("cost", "iconmenu_size",
			"delaytimer", "cooldown", "warmup", "required_args", "broadcast_radius", "disable_on_length",
			"scoreboard_refresh_ticks", "bar_percentage", "bar_seconds", "task_repeat_every_sec", "task_run_n_times",
			"leaderboard_size", "title.fadein", "title.fadeout"));

	/** Options stored as lists of lines. */
	public static List<String> ConfigOptionsArrayString = new ArrayList<String>(Arrays.asList("text", "runcmd",
			"aliases", "allowed_worlds", "allowed_mycmd_regions", "allowed_wg_regions", "blocked_wg_regions",
			"disable_on", "tab_completer", "iconmenu_commands", "iconmenu_itemflags", "iconmenu_options",
			"anvil_commands", "scoreboard_text", "scoreboard_title", "pattern", "pattern_material", "merchant_items",
			"sign_layout", "sign_commands"));

	/** The type names LoadCommands accepts. */
	public static List<String> AllCommandsTypes = new ArrayList<String>(Arrays.asList("TEXT", "BROADCAST_TEXT",
			"RAW_TEXT", "BROADCAST_RAW_TEXT", "MINIMESSAGE", "ACTION_BAR", "BROADCAST_ACTION_BAR", "TITLE",
			"BROADCAST_TITLE", "BAR_API_TEXT", "BAR_API_BROADCAST_TEXT", "HOLOGRAPHIC_TEXT",
			"BROADCAST_HOLOGRAPHIC_TEXT", "RUN_COMMAND", "RUN_CONSOLE", "RUN_COMMAND_RANDOM", "RUN_CONSOLE_RANDOM",
			"RUN_AS_OPERATOR", "RUN_COMMAND_TASK", "ALIAS", "ICON_MENU", "ANVIL_GUI", "SIGN_MENU", "MERCHANT",
			"BOOK", "RAW_BOOK", "SCOREBOARD", "EXP_BAR", "LEADERBOARD", "BLOCK_PATTERN", "TELEPORT", "BUNGEE_TP",
			"CALL_URL", "LIVE_CHAT", "COOLDOWN", "WARMUP", "WARMUP_AND_COOLDOWN", "ADD_PERMISSION", "ADD_COST",
			"OVERLAY"));

	/**
	 * Names for the executefor option; onCommand stores that option as plain text.
	 */
	public static List<String> ExecuteForTypes = new ArrayList<String>(Arrays.asList("SENDER", "ONLINE_PLAYERS",
			"ALL", "WORLD_PLAYERS"));

	/**
	 * Names for the execute_mode option; onCommand stores it as plain text as well.
	 */
	public static List<String> ExecuteModeTypes = new ArrayList<String>(Arrays.asList("NORMAL", "BLOCK_ONLY",
			"FROM_ANOTHER_COMMAND", "NPC_ONLY", "EVENT_ONLY", "CONSOLE_ONLY", "HOLOGRAMS"));

	/**
	 * Creates an empty file. A command file goes into the commands folder and is added to the
	 * loaded command files; any other file goes into the data folder.
	 */
	public static void CreateNewFile(String fileName, boolean commandFile) throws IOException {
		// fileName is used as given, so "kits.yml" with commandFile true ends up at <data
		// folder>/commands/kits.yml.
		File folder = commandFile ? new File(Main.instance.getDataFolder(), "commands") : Main.instance.getDataFolder();
		folder.mkdirs();
		File file = new File(folder, fileName);
		// createNewFile leaves an existing file untouched and its result is ignored, so on an
		// existing file this just loads that file's content into the map.
		file.createNewFile();
		if (commandFile) {
			// Putting the file in the map lets NewCommandFile and SaveAndReload find it without
			// reloading every file.
			Main.instance.commands_Configuration.put(fileName, YamlConfiguration.loadConfiguration(file));
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		Player player = null;
		if (sender instanceof Player) player = (Player) sender;

		// Returning false makes Bukkit print the command's usage.
		if (!command.getName().equalsIgnoreCase("mycmd-edit")) {
			return false;
		}
		// The console and command blocks pass a null player and so always pass this check.
		if (!Main.instance.checkPermissions(player, "mycommand.edit")) {
			sender.sendMessage(Language.NO_PERMISSIONS);
			return true;
		}

		if (args.length == 0) {
			sender.sendMessage(Main.instance.MYCMD_HEAD_TITLE);
			sender.sendMessage("§e/mycmd-edit §6<name|ID> <option> <value>");
			sender.sendMessage("§e/mycmd-edit §6<name|ID> <list option> add|remove <line>");
			sender.sendMessage("§e/mycmd-edit §6<name|ID> <list option> clear");
			sender.sendMessage("§e/mycmd-edit §6<name|ID> <list option> <position> <line>");
			sender.sendMessage("§e/mycmd-edit §6<new name> command </newcommand> §7(new command)");
			sender.sendMessage("§e/mycmd-edit §6info §7| §6examples §7| §6remove <name|ID>");
			return true;
		}

		// Each fixed word is matched only at its exact argument count, so a command named info can
		// still be edited with /mycmd-edit info type TEXT.
		if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
			sender.sendMessage(Main.instance.MYCMD_HEAD_TITLE);
			sender.sendMessage("§bText options : §7" + String.join(", ", ConfigOptionsString));
			sender.sendMessage("§bNumber options : §7" + String.join(", ", ConfigOptionsInteger));
			sender.sendMessage("§btrue/false options : §7" + String.join(", ", ConfigOptionsBoolean));
			sender.sendMessage("§bList options : §7" + String.join(", ", ConfigOptionsArrayString));
			sender.sendMessage("§bTypes : §7" + String.join(", ", AllCommandsTypes));
			return true;
		}

		if (args.length == 1 && args[0].equalsIgnoreCase("examples")) {
			sender.sendMessage(Main.instance.MYCMD_HEAD_TITLE);
			sender.sendMessage("§e/mycmd-edit hello command /hello §7(creates the command hello)");
			sender.sendMessage("§e/mycmd-edit hello type TEXT");
			sender.sendMessage("§e/mycmd-edit hello text add &aHello $player!");
			sender.sendMessage("§e/mycmd-edit hello text 1 &aWelcome $player!");
			sender.sendMessage("§e/mycmd-edit hello text remove &aWelcome $player!");
			sender.sendMessage("§e/mycmd-edit hello cooldown 10");
			sender.sendMessage("§e/mycmd-edit hello permission-required false");
			sender.sendMessage("§e/mycmd-edit remove hello §7(deletes the command)");
			return true;
		}

		if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
			MyCommand mycmd = FindCommand(args[1]);
			if (mycmd == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cCommand not found : §4" + args[1]);
				return true;
			}
			// Setting the command's top-level key to null removes its whole section from the
			// loaded file before it is saved.
			Main.instance.commands_Configuration.get(mycmd.getFileName()).set(mycmd.getName(), null);
			if (SaveAndReload(sender, mycmd.getFileName())) {
				sender.sendMessage(Language.CHAT_PREFIX + "§aCommand §2" + mycmd.getName() + " §aremoved from §2" + mycmd.getFileName());
			}
			return true;
		}

		// From here on args[0] names a command and args[1] is the option; three words is the
		// fewest that can hold an option and its value.
		if (args.length < 3) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cUsage: §e/mycmd-edit <name|ID> <option> <value>");
			return true;
		}

		String option = args[1];
		MyCommand mycmd = FindCommand(args[0]);
		String name;
		String fileName;

		// The option is compared case-sensitively, here and against the option lists, so "Command"
		// neither creates a command nor matches any option.
		if (mycmd == null) {
			// An unknown name with the command option makes a new command.
			if (!option.equals("command")) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cCommand not found : §4" + args[0]);
				sender.sendMessage(Language.CHAT_PREFIX + "§eCreate it with §6/mycmd-edit " + args[0] + " command /" + args[0]);
				return true;
			}
			name = args[0];
			// The name is kept as typed. /mycmd-edit hello command /hello creates the section
			// hello with hello.command set to "/hello" in the chosen file.
			fileName = NewCommandFile();
			if (fileName == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cCan't create the command file.");
				return true;
			}
		}
		else {
			name = mycmd.getName();
			fileName = mycmd.getFileName();
		}

		FileConfiguration fc = Main.instance.commands_Configuration.get(fileName);
		// An option containing a dot, such as title.fadein, becomes a nested path:
		// hello.title.fadein.
		String path = name + "." + option;
		String value = String.join(" ", Arrays.copyOfRange(args, 2, args.length));

		// List options are checked first, so the order of these tests decides the type of an
		// option that appears in more than one list.
		if (ConfigOptionsArrayString.contains(option)) {
			// Works on a copy so a rejected action leaves the file's list unchanged; getStringList
			// returns an empty list for a missing path, so add can start a new option.
			List<String> lines = new ArrayList<String>(fc.getStringList(path));
			String action = args[2];
			// For "text 2 &aWelcome $player!" the action is "2" and the line "&aWelcome $player!";
			// with exactly three arguments the line is empty.
			String line = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
			// clear needs no line, which is why it is tested before the argument count.
			if (action.equalsIgnoreCase("clear")) {
				lines.clear();
			}
			else if (args.length < 4) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cUsage: §e/mycmd-edit " + name + " " + option + " add|remove|clear|<position> <line>");
				return true;
			}
			else if (action.equalsIgnoreCase("add")) {
				lines.add(line);
			}
			else if (action.equalsIgnoreCase("remove")) {
				// remove deletes only the first equal line and compares exactly, colour codes and
				// case included.
				if (!lines.remove(line)) {
					sender.sendMessage(Language.CHAT_PREFIX + "§cThis line isn't in §4" + option + "§c : §f" + line);
					return true;
				}
			}
			else {
				int position;
				try {
					position = Integer.valueOf(action);
				}
				catch (NumberFormatException e) {
					sender.sendMessage(Language.CHAT_PREFIX + "§cUse add, remove, clear or a line position.");
					return true;
				}
				// Positions are 1-based: on a list of 3 lines, 1 to 3 are accepted and 4 is
				// refused; an empty list refuses every position, so add is the only way to start
				// one.
				if (position < 1 || position > lines.size()) {
					sender.sendMessage(Language.CHAT_PREFIX + "§cThe position must be between 1 and " + lines.size() + ".");
					return true;
				}
				// Replaces the line in place; the list keeps its length.
				lines.set(position - 1, line);
			}
			fc.set(path, lines);
		}
		else if (ConfigOptionsInteger.contains(option)) {
			try {
				// The whole rest of the line must parse, so "10 sec" fails and nothing is set.
				fc.set(path, Integer.valueOf(value));
			}
			catch (NumberFormatException e) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cThis field must be a number!");
				return true;
			}
		}
		else if (ConfigOptionsBoolean.contains(option)) {
			if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cThis field must be true or false!");
				return true;
			}
			// Stored as a Boolean rather than text, so the YAML holds a plain true or false.
			fc.set(path, Boolean.valueOf(value));
		}
		else if (ConfigOptionsString.contains(option)) {
			// Text options take every word after the option joined by single spaces: error-message
			// &cNo! Try again stores "&cNo! Try again".
			fc.set(path, value);
		}
		else {
			sender.sendMessage(Language.CHAT_PREFIX + "§cUnknown option : §4" + option + " §c(see §e/mycmd-edit info§c)");
			return true;
		}

		// Reached only after a valid change; every earlier return leaves the command file unsaved.
		if (SaveAndReload(sender, fileName)) {
			if (mycmd == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§aNew command §2" + name + " §acreated in §2" + fileName);
			}
			// fc still refers to the configuration changed above; the reload has put a fresh copy
			// in the map, but this one holds the value just written.
			sender.sendMessage(Language.CHAT_PREFIX + "§aCommand §2" + name + "§a : §2" + option + " §aset to §f"
					+ String.valueOf(fc.get(path)));
		}
		return true;
	}

	/**
	 * By name, ignoring case, or by ID (the position number).
	 */
	private static MyCommand FindCommand(String nameOrID) {
		for (MyCommand mycmd : LoadCommands.Plugin_Commands) {
			// Returns the first match in load order, so a command named "3" and the command with
			// ID 3 compete and the one loaded earlier wins.
			if (mycmd.getName().equalsIgnoreCase(nameOrID) || String.valueOf(mycmd.getPosition()).equals(nameOrID)) {
				return mycmd;
			}
		}
		return null;
	}

	/**
	 * New commands go into commands.yml, or else the first command file; with no command file
	 * commands.yml is made.
	 */
	private static String NewCommandFile() {
		// The key match is exact, so "Commands.yml" does not count; otherwise the first key in the
		// map is the file that sorts first, since LoadCommandFiles fills the map in sorted order.
		if (Main.instance.commands_Configuration.containsKey("commands.yml")) {
			return "commands.yml";
		}
		if (!Main.instance.commands_Configuration.isEmpty()) {
			return Main.instance.commands_Configuration.keySet().iterator().next();
		}
		// Reached only when the commands folder holds no .yml file at all.
		try {
			CreateNewFile("commands.yml", true);
			return "commands.yml";
		}
		catch (IOException e) {
			return null;
		}
	}

	private static boolean SaveAndReload(CommandSender sender, String fileName) {
		try {
			// The map key is also used as the file name inside commands/, so it must be the bare
			// name that LoadCommandFiles and CreateNewFile store.
			Main.instance.commands_Configuration.get(fileName).save(new File(new File(Main.instance.getDataFolder(), "commands"), fileName));
		}
		catch (IOException e) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cCan't save " + fileName + " : " + e.getMessage());
			return false;
		}
		// The reload runs only after a successful save; it rereads every command file from disk
		// and replaces every FileConfiguration in the map.
		Main.instance.ReloadConfigFile("onlycmd");
		return true;
	}
}
