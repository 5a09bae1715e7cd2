/*
 * Builds the in-memory list of custom commands from every loaded command configuration file, and
 * offers lookups over that list. LoadCommandsFromConfigFile empties Plugin_Commands and then walks
 * each file's top-level keys. For each key it fills local variables with defaults, overrides them
 * from the options that are set, and turns text options into enum values through the GetSafe
 * helpers. It can also pass the command to CommandRegister.registerCommand, and it always appends
 * a MyCommand to the list. Options that have no constructor parameter of their own travel in two
 * string-keyed maps, and returnCommandByName sees only what the last load put into
 * Plugin_Commands.
 */
package it.calnodex.mycommand;

import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.enums.CommandExecutionMode;
import it.calnodex.mycommand.utilities.enums.CommandsType;
import it.calnodex.mycommand.utilities.enums.ExecuteForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class LoadCommands {
/**
 * Logger looked up by the name "Minecraft"; in this class it only reports commands whose type
 * cannot be registered.
 */
static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Shared, mutable list of every loaded command, in load order; it is rebuilt from scratch on
	 * each call to LoadCommandsFromConfigFile.
	 */
	public static ArrayList<MyCommand> Plugin_Commands = new ArrayList<MyCommand>();
	

	/**
	 * Reads every command file in Main.instance.commands_Configuration into Plugin_Commands and
	 * registers the commands that ask for it. Each command is built from per-key defaults
	 * overridden by whatever options are set in its section. A command is added to the list even
	 * when its registration is refused or it has no command string.
	 */
	public static void LoadCommandsFromConfigFile() {

		// The list is emptied first, so a reload replaces the old commands instead of adding to
		// them.
		Plugin_Commands.clear();
		// Running 1-based counter over all files, not per file: the second file's first command
		// continues from where the first file stopped.
		int i = 1;

		// Each entry pairs a file name with its parsed configuration; the file name is stored on
		// every MyCommand built from it.
		for (String filename : Main.instance.commands_Configuration.keySet()) {

			// Only the top-level keys of the file (getKeys(false)) are taken, so each key is one
			// command and its nested options are not read as commands here.
			String[] Commands = Main.instance.commands_Configuration.get(filename).getConfigurationSection("").getKeys(false).toArray(new String[0]);
			for (String command_to_load : Commands) {

				// Position is fixed before i is incremented at the end of the loop, so the first
				// command loaded gets 1, the second 2, and so on.
				int Position = i;
				String Name = null;
				String Command = null;
				List<String> Aliases = new ArrayList<String>();
				List<CommandsType> Types = new ArrayList<CommandsType>();
				String Alias = null;
				List<String> Text = new ArrayList<String>();
				List<String> CommandsToRun = new ArrayList<String>();
				// Commands require a permission unless the section sets permission-required to
				// false.
				boolean PermissionRequired = true;
				String PermissionNode = null;
				String PermissionErrorMessage = null;
				double Cost = 0;
				String ItemCost = null;
				// 20 is the delay used when no delaytimer is configured; configured values are
				// stored in the same unit (see the delaytimer block below).
				Long Delaytimer = (long) 20;
				String ErrorMessage = null;
				String IconmenuTitle = "";
				int IconmenuSize = 0;
				List<String> IconmenuCommands = new ArrayList<String>();
				String ScoreboardName = null;
				List<String> ScoreboardText = new ArrayList<String>();
				String BungeeServerName = null;
				List<String> AllowedWorlds = new ArrayList<String>();
				ExecuteForType ExecuteFor = ExecuteForType.SENDER;
				// Registration defaults to the global Main.AUTO_REGISTER flag and is overridden
				// only by a registered or register key.
				boolean isRegistered = Main.AUTO_REGISTER;
				HashMap<Integer, List<String>> TabCompletions = new HashMap<Integer, List<String>>();
				CommandExecutionMode ExMode = CommandExecutionMode.NORMAL;
				HashMap<String, String> ExtraFieldsString = new HashMap<String, String>();
				HashMap<String, List<String>> ExtraFieldsStringList = new HashMap<String, List<String>>();
				boolean hasOverlay = false;
				int required_args = 0;
				List<String> Disable_on = new ArrayList<String>();

				// The section key is the command's name; returnCommandByName matches against it.
				Name = command_to_load;

				// Command stays null when the option is missing, and a null command is never
				// passed to CommandRegister further down.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".command"))
					Command = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".command");

				// The type option may be a single string or a list of strings, and both forms end
				// up in the Types list.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".type")) {

					boolean is_a_list = false;

					try {
						// A non-empty string list is treated as the list form; an empty result or
						// any exception while reading falls through to the single-string form.
						List<String> check = Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".type");

						if (check.isEmpty())
							is_a_list = false;
						else
							is_a_list = true;
					} catch (Exception e) {
						is_a_list = false;
					}

					// Each list entry is converted separately, so an unknown entry adds
					// INVALID_TYPE next to the valid ones without discarding them.
					if (is_a_list) { // Multiple command type

						for (String t : Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".type"))
							Types.add(GetSafeTypeFromString(t));
					} else { // Single command type
						// The single form yields exactly one entry in Types.
						String Type = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".type");
						Types.add(GetSafeTypeFromString(Type));
					}

				} else
					Types.add(CommandsType.INVALID_TYPE);

				// Alias is kept as a raw string here; it is separate from the aliases list, which
				// is only used for registration.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".alias"))
					Alias = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".alias");

				// When text is unset, the list holds the single placeholder entry "Empty" instead
				// of being empty; runcmd, iconmenu_commands and scoreboard_text follow the same
				// rule.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".text"))
					Text = Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".text");
				else
					Text.add("Empty");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".runcmd"))
					CommandsToRun = Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".runcmd");
				else
					CommandsToRun.add("Empty");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".permission-required"))
					PermissionRequired = Main.instance.commands_Configuration.get(filename).getBoolean(command_to_load + ".permission-required");

				// An explicit permission-node wins; otherwise a node is derived from either the
				// name or the position. For example, a section named "heal" that is the third
				// command loaded gets "mycommand.cmd.heal" in name mode and "mycommand.cmd.3"
				// otherwise.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".permission-node"))
					PermissionNode = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".permission-node");
				else {
					if (Main.USE_NAME_INSTEAD_OF_ID_IN_THE_PERMISSION_NAME)
						PermissionNode = "mycommand.cmd." + Name;
					else
						PermissionNode = "mycommand.cmd." + Position;
				}

				// Falls back to the shared Language.NO_PERMISSIONS text when the section gives
				// none.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".permission-error"))
					PermissionErrorMessage = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".permission-error");
				else
					PermissionErrorMessage = Language.NO_PERMISSIONS;

				// Cost stays 0 when unset.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".cost"))
					Cost = Main.instance.commands_Configuration.get(filename).getDouble(command_to_load + ".cost");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".itemcost"))
					ItemCost = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".itemcost");

				// Delaytimer ends up in ticks, and the unit the user wrote is recorded as
				// delaytimer_format in ExtraFieldsString. With delaytimer 5 and no format or any
				// format other than TICKS, the stored value is 5 * 20 = 100 and the format is
				// SECONDS. With delaytimer_format TICKS, the value is 5 as written and the format
				// is TICKS.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".delaytimer")) {
					ExtraFieldsString.put("delaytimer_format", "SECONDS");
					if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".delaytimer_format")) {
						if (Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".delaytimer_format").equalsIgnoreCase("TICKS")) {
							ExtraFieldsString.put("delaytimer_format", "TICKS");
							Delaytimer = Main.instance.commands_Configuration.get(filename).getLong(command_to_load + ".delaytimer");
						} else
							Delaytimer = Main.instance.commands_Configuration.get(filename).getLong(command_to_load + ".delaytimer") * 20;
					} else
						Delaytimer = Main.instance.commands_Configuration.get(filename).getLong(command_to_load + ".delaytimer") * 20;
				}

				// Both spellings are accepted; since error_message is read second, it wins when
				// both are set.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".error-message"))
					ErrorMessage = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".error-message");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".error_message"))
					ErrorMessage = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".error_message");
				
				// Disable_on stays an empty list when unset, unlike the text lists, which get an
				// "Empty" placeholder.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".disable_on"))
					Disable_on = Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".disable_on");
				
				// Stored as the raw string; whatever reads disable_on_length must parse it.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".disable_on_length"))
					ExtraFieldsString.put("disable_on_length",Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".disable_on_length"));

				// The icon menu title defaults to "" and the size to 0 when unset.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_title"))
					IconmenuTitle = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".iconmenu_title");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_size"))
					IconmenuSize = Main.instance.commands_Configuration.get(filename).getInt(command_to_load + ".iconmenu_size");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_commands"))
					IconmenuCommands = Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".iconmenu_commands");
				else
					IconmenuCommands.add("Empty");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_type"))
					ExtraFieldsString.put("iconmenu_type", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".iconmenu_type"));

				// iconmenu_mode is written under the iconmenu_type key, so it overwrites an
				// iconmenu_type value when both are present.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_mode"))
					ExtraFieldsString.put("iconmenu_type", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".iconmenu_mode"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_autofill"))
					ExtraFieldsString.put("iconmenu_autofill", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".iconmenu_autofill"));

				// List-valued options such as item flags and menu options go into
				// ExtraFieldsStringList, keyed by the option name itself.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_itemflags"))
					ExtraFieldsStringList.put("iconmenu_itemflags",Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".iconmenu_itemflags"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".iconmenu_options"))
					ExtraFieldsStringList.put("iconmenu_options",Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".iconmenu_options"));

				// The anvil options are all kept as strings, apart from anvil_commands, which is a
				// list.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".anvil_title"))
					ExtraFieldsString.put("anvil_title", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".anvil_title"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".anvil_slot_text"))
					ExtraFieldsString.put("anvil_slot_text", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".anvil_slot_text"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".anvil_left_item"))
					ExtraFieldsString.put("anvil_left_item", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".anvil_left_item"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".anvil_right_item"))
					ExtraFieldsString.put("anvil_right_item", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".anvil_right_item"));


				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".anvil_commands"))
					ExtraFieldsStringList.put("anvil_commands", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".anvil_commands"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".scoreboard_name"))
					ScoreboardName = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".scoreboard_name");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".scoreboard_text"))
					ScoreboardText = Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".scoreboard_text");
				else
					ScoreboardText.add("Empty");

				// The refresh ticks are stored as text, not as a number, like every other
				// ExtraFieldsString entry.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".scoreboard_refresh_ticks"))
					ExtraFieldsString.put("scoreboard_refresh_ticks", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".scoreboard_refresh_ticks"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".scoreboard_rendertype"))
					ExtraFieldsString.put("scoreboard_rendertype", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".scoreboard_rendertype"));

				// scoreboard_title is read as a list, not a single string, and goes into the list
				// map.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".scoreboard_title"))
					ExtraFieldsStringList.put("scoreboard_title", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".scoreboard_title"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".server_name"))
					BungeeServerName = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".server_name");

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".allowed_worlds"))
					AllowedWorlds = Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".allowed_worlds");

				// Unrecognised executefor values fall back to SENDER, so the field always holds a
				// valid enum value.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".executefor"))
					ExecuteFor = GetSafeExecuteForTypeFromString(Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".executefor"));

				// The first "/" is stripped from aliases that start with one, so "/h" and "h" both
				// become "h"; the list feeds registration only.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".aliases")) {
					for (String alias : Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".aliases")) {
						if (alias.startsWith("/"))
							alias = alias.replaceFirst("/", ""); // Remove "/" from the alias

						Aliases.add(alias);
					}
				}

				// Registered
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".registered") || Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".register")) {
					// When both keys are set, registered wins over register. The value set here
					// can turn registration on or off regardless of Main.AUTO_REGISTER.
					if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".registered"))
						isRegistered = Main.instance.commands_Configuration.get(filename).getBoolean(command_to_load + ".registered");
					else
						isRegistered = Main.instance.commands_Configuration.get(filename).getBoolean(command_to_load + ".register");

					// Tab completion is read only inside this block, so it is picked up only when
					// registered or register is set explicitly, not when registration comes from
					// AUTO_REGISTER alone.
					if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".tab_completer")) {

						boolean is_a_section = false;

						try {
							// A probe: getKeys on a value that is not a section makes the call
							// throw, which marks the completer as a flat list.
							Main.instance.commands_Configuration.get(filename).getConfigurationSection(command_to_load + ".tab_completer").getKeys(false);
							is_a_section = true;
						} catch (Exception e) {
							is_a_section = false;
						}

						// Argument positions come from the order of the section's keys, not from
						// their names. Keys "first" and "second" map to indexes 1 and 2, and so do
						// keys "5" and "9".
						if (is_a_section) { // Tab completer given as a section: one list per argument
							String[] Tab_list = Main.instance.commands_Configuration.get(filename).getConfigurationSection(command_to_load + ".tab_completer").getKeys(false).toArray(new String[0]);
							int index = 1;
							for (String tab_line : Tab_list) {
								TabCompletions.put(index, Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".tab_completer." + tab_line));
								index++;
							}
						} else {
							// A plain list is taken as the suggestions for the first argument
							// only.
							TabCompletions.put(1, Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".tab_completer"));
						}

					}
					
					// This display mode, like the completer, is read only when a registration key
					// is present.
					if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".tab_completer_display_mode"))
						ExtraFieldsString.put("tab_completer_display_mode", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".tab_completer_display_mode"));

				}

				// Registration needs both the flag and a command string; otherwise the command is
				// only kept in the list.
				if (isRegistered && Command != null) {

					// Commands whose Types contain any of these five types are never registered,
					// and only a log line is written; they are still added to the list below.
					if (Types.contains(CommandsType.COOLDOWN) || Types.contains(CommandsType.WARMUP) || Types.contains(CommandsType.ADD_PERMISSION) || Types.contains(CommandsType.WARMUP_AND_COOLDOWN)
							|| Types.contains(CommandsType.ADD_COST)) {
						log.info("[MyCmd] It's not possibile register this command type! - Command name : " + Name + " File : " + filename);
					} else {

						String Permission = PermissionNode;
						// A null permission is passed when permission-required is false.
						if (!PermissionRequired)
							Permission = null;

						// Main.DEFAULT_COMMAND_DESCRIPTION is used unless command_description is
						// set.
						String Command_Description = Main.DEFAULT_COMMAND_DESCRIPTION;

						if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".command_description"))
							Command_Description = Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".command_description");

						// replaceFirst removes the first "/" wherever it occurs, not only a
						// leading one; for "/heal" the name passed is "heal".
						CommandRegister.registerCommand(Command.replaceFirst("/", ""), Permission, Command_Description, Aliases, TabCompletions, PermissionErrorMessage);
					}
				}

				// The boss bar options are read after the registration step and stored as strings.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".bar_percentage"))
					ExtraFieldsString.put("bar_percentage", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".bar_percentage"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".bar_seconds"))
					ExtraFieldsString.put("bar_seconds", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".bar_seconds"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".bar_color"))
					ExtraFieldsString.put("bar_color", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".bar_color"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".bar_style"))
					ExtraFieldsString.put("bar_style", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".bar_style"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".bar_flag"))
					ExtraFieldsString.put("bar_flag", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".bar_flag"));

				// The repeating task settings, including flags such as task_run_immediately, are
				// kept as unparsed strings.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".task_run_immediately"))
					ExtraFieldsString.put("task_run_immediately", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".task_run_immediately"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".task_repeat_every_sec"))
					ExtraFieldsString.put("task_repeat_every_sec", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".task_repeat_every_sec"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".task_run_n_times"))
					ExtraFieldsString.put("task_run_n_times", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".task_run_n_times"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".task_run_when_offline"))
					ExtraFieldsString.put("task_run_when_offline", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".task_run_when_offline"));

				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".task_show_debug"))
					ExtraFieldsString.put("task_show_debug", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".task_show_debug"));
				
				// The URL call options (url, output handling, user agent, method, POST parameters,
				// JSON path and follow-up command) all land in ExtraFieldsString.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".url"))
					ExtraFieldsString.put("url", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".url"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".get_output"))
					ExtraFieldsString.put("get_output", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".get_output"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".show_output_ingame"))
					ExtraFieldsString.put("show_output_ingame", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".show_output_ingame"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".save_output_as"))
					ExtraFieldsString.put("save_output_as", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".save_output_as"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".user_agent"))
					ExtraFieldsString.put("user_agent", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".user_agent"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".http_request_method"))
					ExtraFieldsString.put("http_request_method", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".http_request_method"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".post_parameters"))
					ExtraFieldsString.put("post_parameters", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".post_parameters"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".get_json_string"))
					ExtraFieldsString.put("get_json_string", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".get_json_string"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".get_run_command"))
					ExtraFieldsString.put("get_run_command", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".get_run_command"));

				// Blocked and allowed WorldGuard region names are read as lists.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".blocked_wg_regions"))
					ExtraFieldsStringList.put("blocked_wg_regions", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".blocked_wg_regions"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".allowed_wg_regions"))
					ExtraFieldsStringList.put("allowed_wg_regions", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".allowed_wg_regions"));
				
				// cooldown and warmup are kept as raw strings, separately from the COOLDOWN and
				// WARMUP command types.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".cooldown"))
					ExtraFieldsString.put("cooldown", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".cooldown"));
									
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".warmup"))
					ExtraFieldsString.put("warmup", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".warmup"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".show_bypass_message"))
					ExtraFieldsString.put("show_bypass_message", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".show_bypass_message"));
				
				// pattern and pattern_material are both read as lists of strings.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".pattern"))
					ExtraFieldsStringList.put("pattern", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".pattern"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".pattern_material"))
					ExtraFieldsStringList.put("pattern_material", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".pattern_material"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".merchant_title"))
					ExtraFieldsString.put("merchant_title", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".merchant_title"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".merchant_items"))
					ExtraFieldsStringList.put("merchant_items", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".merchant_items"));
				
				// Unrecognised execute_mode values map to NORMAL, which is also the default when
				// the key is missing.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".execute_mode"))
					ExMode = GetSafeExecuteMode(Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".execute_mode"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".execute_mode_bypass_node"))
					ExtraFieldsString.put("execute_mode_bypass_node", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".execute_mode_bypass_node"));


				// require_all_arguments is kept as text, not as a boolean.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".require_all_arguments"))
					ExtraFieldsString.put("require_all_arguments", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".require_all_arguments"));
					
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".broadcast_message_permission_node"))
					ExtraFieldsString.put("broadcast_message_permission_node", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".broadcast_message_permission_node"));
				
				// The broadcast radius is stored unparsed.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".broadcast_radius"))
					ExtraFieldsString.put("broadcast_radius", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".broadcast_radius"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".success-message"))
					ExtraFieldsString.put("success-message", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".success-message"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".cooldown-message"))
					ExtraFieldsString.put("cooldown-message", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".cooldown-message"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".placeholders_replace_mode"))
					ExtraFieldsString.put("placeholders_replace_mode", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".placeholders_replace_mode"));
								
				// required_args stays 0 when unset, and hasOverlay stays false.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".required_args"))
					required_args = Main.instance.commands_Configuration.get(filename).getInt(command_to_load + ".required_args");
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".overlay"))
					hasOverlay = Main.instance.commands_Configuration.get(filename).getBoolean(command_to_load + ".overlay");
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".location_name"))
					ExtraFieldsString.put("location_name", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".location_name"));
				
				// The answer, escape-parameter, exit-message and incorrect-answer options are
				// stored verbatim under their own hyphenated or plain keys.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".answer"))
					ExtraFieldsString.put("answer", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".answer"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".escape-parameter"))
					ExtraFieldsString.put("escape-parameter", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".escape-parameter"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".exit-message"))
					ExtraFieldsString.put("exit-message", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".exit-message"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".incorrect-answer"))
					ExtraFieldsString.put("incorrect-answer", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".incorrect-answer"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".text_style"))
					ExtraFieldsString.put("text_style", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".text_style"));
				
				// The regex pattern is stored as text; nothing here compiles or checks it.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".regex_pattern"))
					ExtraFieldsString.put("regex_pattern", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".regex_pattern"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".regex_error_message"))
					ExtraFieldsString.put("regex_error_message", Main.instance.commands_Configuration.get(filename).getString(command_to_load + ".regex_error_message"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".allowed_mycmd_regions"))
					ExtraFieldsStringList.put("allowed_mycmd_regions", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".allowed_mycmd_regions"));
			
				// The sign layout and sign commands are read as lists.
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".sign_layout"))
					ExtraFieldsStringList.put("sign_layout", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".sign_layout"));
				
				if (Main.instance.commands_Configuration.get(filename).isSet(command_to_load + ".sign_commands"))
					ExtraFieldsStringList.put("sign_commands", Main.instance.commands_Configuration.get(filename).getStringList(command_to_load + ".sign_commands"));
				
				// The command is appended whether or not it was registered, so Plugin_Commands
				// also holds unregistered and invalid-type commands; the order of arguments must
				// match the MyCommand constructor.
				Plugin_Commands.add(new MyCommand(Position, Name, Command, Types, Alias, Text, CommandsToRun,

						PermissionRequired, PermissionNode, PermissionErrorMessage, Cost, ItemCost, Delaytimer, ErrorMessage, IconmenuTitle, IconmenuSize, IconmenuCommands, ScoreboardName, ScoreboardText, BungeeServerName,

						AllowedWorlds, ExecuteFor, isRegistered,TabCompletions,ExMode,ExtraFieldsString, ExtraFieldsStringList, filename, hasOverlay,required_args,Disable_on));
				// The counter advances only after the command has been added, keeping Position
				// aligned with the 1-based load order.
				i++;

			}

		}

	}

	/**
	 * Maps an execute_mode string to a CommandExecutionMode, ignoring case and accepting a short
	 * form for each mode: "block" gives BLOCK_ONLY, and "hologram" or "holograms" gives
	 * HOLOGRAMS_ONLY. Any other text, including "", returns NORMAL. A null argument throws
	 * NullPointerException at the first equalsIgnoreCase call.
	 */
	public static CommandExecutionMode GetSafeExecuteMode(String Type) {

		if (Type.equalsIgnoreCase("BLOCK_ONLY") || Type.equalsIgnoreCase("BLOCK"))
			return CommandExecutionMode.BLOCK_ONLY;
		else if (Type.equalsIgnoreCase("FROM_ANOTHER_COMMAND") || Type.equalsIgnoreCase("COMMAND"))
			return CommandExecutionMode.FROM_ANOTHER_COMMAND;
		else if (Type.equalsIgnoreCase("NPC_ONLY") || Type.equalsIgnoreCase("NPC"))
			return CommandExecutionMode.NPC_ONLY;
		else if (Type.equalsIgnoreCase("EVENT_ONLY") || Type.equalsIgnoreCase("EVENT"))
			return CommandExecutionMode.EVENT_ONLY;
		else if (Type.equalsIgnoreCase("CONSOLE_ONLY") || Type.equalsIgnoreCase("CONSOLE"))
			return CommandExecutionMode.CONSOLE_ONLY;
		else if (Type.equalsIgnoreCase("HOLOGRAM") || Type.equalsIgnoreCase("HOLOGRAMS"))
			return CommandExecutionMode.HOLOGRAMS_ONLY;
		else
			return CommandExecutionMode.NORMAL;

	}

	/**
	 * Maps an executefor string to an ExecuteForType, ignoring case. "ALL" and "ONLINE_PLAYERS"
	 * both give ONLINE_PLAYERS, and any unknown value gives SENDER, the same as "SENDER" itself.
	 */
	public static ExecuteForType GetSafeExecuteForTypeFromString(String Type) {

		if (Type.equalsIgnoreCase("SENDER")) {
			return ExecuteForType.SENDER;
		} else if (Type.equalsIgnoreCase("ALL") || Type.equalsIgnoreCase("ONLINE_PLAYERS"))
			return ExecuteForType.ONLINE_PLAYERS;
		else if (Type.equalsIgnoreCase("WORLD_PLAYERS"))
			return ExecuteForType.WORLD_PLAYERS;
		else
			return ExecuteForType.SENDER;
	}

	/**
	 * Translates one type string into a CommandsType by case-insensitive comparison, accepting the
	 * listed spellings for each type. Several types have alternate spellings, for example
	 * "RUNCOMMAND", "RUN_COMMAND", "TP" for TELEPORT and "BOSS_TEXT" for BAR_API_TEXT. The
	 * minimessage type is matched only as "MINIMESSAGE". Anything unmatched returns INVALID_TYPE
	 * instead of throwing.
	 */
	public static CommandsType GetSafeTypeFromString(String Type) {

		if (Type.equalsIgnoreCase("ALIAS"))
			return CommandsType.ALIAS;
		else if (Type.equalsIgnoreCase("TEXT"))
			return CommandsType.TEXT;
		else if (Type.equalsIgnoreCase("RAW_TEXT") || Type.equalsIgnoreCase("RAW-TEXT"))
			return CommandsType.RAW_TEXT;
		else if (Type.equalsIgnoreCase("BROADCAST-TEXT") || Type.equalsIgnoreCase("BROADCAST_TEXT"))
			return CommandsType.BROADCAST_TEXT;
		else if (Type.equalsIgnoreCase("BROADCAST_RAW_TEXT"))
			return CommandsType.BROADCAST_RAW_TEXT;
		else if (Type.equalsIgnoreCase("RUNCOMMAND") || Type.equalsIgnoreCase("RUN_COMMAND"))
			return CommandsType.RUN_COMMAND;
		else if (Type.equalsIgnoreCase("RUNCOMMAND-RANDOM") || Type.equalsIgnoreCase("RUN_COMMAND_RANDOM"))
			return CommandsType.RUN_COMMAND_RANDOM;
		else if (Type.equalsIgnoreCase("RUNASOPERATOR") || Type.equalsIgnoreCase("RUN_AS_OPERATOR"))
			return CommandsType.RUN_AS_OPERATOR;
		else if (Type.equalsIgnoreCase("RUNCONSOLE") || Type.equalsIgnoreCase("RUN_CONSOLE"))
			return CommandsType.RUN_CONSOLE;
		else if (Type.equalsIgnoreCase("RUNCONSOLE_RANDOM") || Type.equalsIgnoreCase("RUN_CONSOLE_RANDOM"))
			return CommandsType.RUN_CONSOLE_RANDOM;
		else if (Type.equalsIgnoreCase("ICONMENU") || Type.equalsIgnoreCase("ICON_MENU"))
			return CommandsType.ICON_MENU;
		else if (Type.equalsIgnoreCase("SCOREBOARD"))
			return CommandsType.SCOREBOARD;
		else if (Type.equalsIgnoreCase("ADDPERMISSION") || Type.equalsIgnoreCase("ADD_PERMISSION"))
			return CommandsType.ADD_PERMISSION;
		else if (Type.equalsIgnoreCase("WARMUP"))
			return CommandsType.WARMUP;
		else if (Type.equalsIgnoreCase("COOLDOWN"))
			return CommandsType.COOLDOWN;
		else if (Type.equalsIgnoreCase("BUNGEE_TP"))
			return CommandsType.BUNGEE_TP;
		else if (Type.equalsIgnoreCase("BAR_API_TEXT") || Type.equalsIgnoreCase("BOSS_TEXT"))
			return CommandsType.BAR_API_TEXT;
		else if (Type.equalsIgnoreCase("BAR_API_BROADCAST_TEXT") || Type.equalsIgnoreCase("BOSS_BROADCAST_TEXT"))
			return CommandsType.BAR_API_BROADCAST_TEXT;
		else if (Type.equalsIgnoreCase("CALL_URL"))
			return CommandsType.CALL_URL;
		else if (Type.equalsIgnoreCase("TITLE"))
			return CommandsType.TITLE;
		else if (Type.equalsIgnoreCase("BROADCAST_TITLE"))
			return CommandsType.BROADCAST_TITLE;
		else if (Type.equalsIgnoreCase("RUN_COMMAND_TASK"))
			return CommandsType.RUN_COMMAND_TASK;
		else if (Type.equalsIgnoreCase("ACTION_BAR"))
			return CommandsType.ACTION_BAR;
		else if (Type.equalsIgnoreCase("BROADCAST_ACTION_BAR"))
			return CommandsType.BROADCAST_ACTION_BAR;
		else if (Type.equalsIgnoreCase("WARMUP_AND_COOLDOWN"))
			return CommandsType.WARMUP_AND_COOLDOWN;
		else if (Type.equalsIgnoreCase("ADD_COST"))
			return CommandsType.ADD_COST;
		else if (Type.equalsIgnoreCase("EXP_BAR"))
			return CommandsType.EXP_BAR;
		else if (Type.equalsIgnoreCase("BLOCK_PATTERN"))
			return CommandsType.BLOCK_PATTERN;
		else if (Type.equalsIgnoreCase("HOLOGRAPHIC_TEXT"))
			return CommandsType.HOLOGRAPHIC_TEXT;
		else if (Type.equalsIgnoreCase("BROADCAST_HOLOGRAPHIC_TEXT"))
			return CommandsType.BROADCAST_HOLOGRAPHIC_TEXT;
		else if (Type.equalsIgnoreCase("MERCHANT"))
			return CommandsType.MERCHANT;
		else if (Type.equalsIgnoreCase("LIVE_CHAT"))
			return CommandsType.LIVE_CHAT;
		else if (Type.equalsIgnoreCase("LEADERBOARD"))
			return CommandsType.LEADERBOARD;
		else if (Type.equalsIgnoreCase("BOOK"))
			return CommandsType.BOOK;
		else if (Type.equalsIgnoreCase("RAW_BOOK"))
			return CommandsType.RAW_BOOK;
		else if (Type.equalsIgnoreCase("ANVIL_GUI") || Type.equalsIgnoreCase("ANVIL"))
			return CommandsType.ANVIL_GUI;
		else if (Type.equalsIgnoreCase("SIGN_MENU") || Type.equalsIgnoreCase("SIGN_GUI"))
			return CommandsType.SIGN_MENU;
		else if (Type.equalsIgnoreCase("TELEPORT") || Type.equalsIgnoreCase("TP"))
			return CommandsType.TELEPORT;
		else if (Type.equalsIgnoreCase("OVERLAY"))
			return CommandsType.OVERLAY;
		else if (Type.equalsIgnoreCase("MINIMESSAGE"))
			return CommandsType.MINI_MESSAGE;
		else
			return CommandsType.INVALID_TYPE;

	}

	/**
	 * Linear, case-insensitive search of Plugin_Commands by section name; "HEAL" finds a command
	 * loaded from the key "heal".
	 */
	public static MyCommand returnCommandByName(String name) {

		Iterator<MyCommand> localIterator = Plugin_Commands.iterator();
		while (localIterator.hasNext()) {
			MyCommand mycmd = localIterator.next();

			// Returns the first match, so when two files use the same key, the command loaded
			// earlier is the one found.
			if (mycmd.getName().equalsIgnoreCase(name))
				return mycmd;

		}

		// No match, or an empty list before any load, gives null, which callers must handle.
		return null;
	}



}
