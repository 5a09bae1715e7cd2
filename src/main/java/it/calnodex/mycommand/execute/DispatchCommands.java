/*
 * Runs one configured custom command for a player. ExecuteMyCommandCommands first applies a fixed
 * chain of gates: permissions, regex, world, regions, execution mode, argument count, cooldown,
 * warmup, and item and money cost. Any gate can end the run by returning. It then triggers every
 * feature whose CommandsType the command lists. Command lines go to PerformMycmdCommands, which
 * handles only the first entry of its list, removes it and recurses on the rest; $delay$ lines
 * split that chain across scheduled tasks and $Script$ lines rewrite the list to pick a branch.
 * Each resolved line ends in ExecuteCommands. The static OppedPlayers list is the shared record of
 * temporary operator status, cleared on every finishing path and by a scheduled backstop.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.types.AliasType;
import it.calnodex.mycommand.execute.types.BarAPIFeatures;
import it.calnodex.mycommand.execute.types.BlockPattern;
import it.calnodex.mycommand.execute.types.Book;
import it.calnodex.mycommand.execute.types.BungeeCord;
import it.calnodex.mycommand.execute.types.DispatchText;
import it.calnodex.mycommand.execute.types.ExpBar;
import it.calnodex.mycommand.execute.types.Leaderboard;
import it.calnodex.mycommand.execute.types.MakeIconMenu;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.execute.types.ScoreBoard;
import it.calnodex.mycommand.execute.types.Tasks;
import it.calnodex.mycommand.execute.types.TeleportCommand;
import it.calnodex.mycommand.execute.types.Title;
import it.calnodex.mycommand.execute.types.WarmupsAndCooldowns;
import it.calnodex.mycommand.listener.ChatListener;
import it.calnodex.mycommand.listener.PluginMessageEvent;
import it.calnodex.mycommand.signmenu.SendSignMenu;
import it.calnodex.mycommand.utilities.CustomLogger;
import it.calnodex.mycommand.utilities.CustomRegion;
import it.calnodex.mycommand.utilities.HolographicFeatures;
import it.calnodex.mycommand.utilities.JavaHttpURLConnection;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.MerchantShop;
import it.calnodex.mycommand.utilities.PlayerOptionsFeatures;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.ScriptSystem;
import it.calnodex.mycommand.utilities.anvilgui.CreateAndOpen;
import it.calnodex.mycommand.utilities.enums.CommandExecutionMode;
import it.calnodex.mycommand.utilities.enums.CommandsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DispatchCommands {

	/**
	 * All diagnostics here go to this server logger, not to the player, including configuration
	 * errors such as a non-numeric cooldown or warmup field. Scheduled tasks share it.
	 */
	static Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Holds players who were not operators and were given the status by a RUN_AS_OPERATOR line. In
	 * this class a player is added only when isOp() is false, so players who were already
	 * operators are never demoted by the paths that consult this list. Membership is what those
	 * paths check before calling setOp(false).
	 */
	public static ArrayList<Player> OppedPlayers = new ArrayList<Player>();	
	
	/**
	 * EventGetMessage is the full typed text, and lunghezza is how many words after the first
	 * belong to the command name, so argument positions are counted after them. Gates run in a
	 * fixed order and each returns early after sending its own message. Once all pass, every
	 * listed type is tested independently, so one command can fire several features in one call.
	 */
	public static void ExecuteMyCommandCommands(final Player player, final MyCommand command, final String PlayerTypedCommand, final String EventGetMessage, int lunghezza) {

		// CHECK PERMISSIONS
		if(!CheckCommandPermissions.Check(player, command)) {
			return;
		}

		// CHECK REGEX FILTERS
		if(!CheckRegexFilter.Check(player, command, EventGetMessage, PlayerTypedCommand)) {
			return;
		}

		// CHECK COMMAND WORLDS
		if(!command.getAllowedWorlds().isEmpty()) {
			// Worlds are only checked when the command lists at least one; an empty list allows
			// every world.
			if(!CheckCommandWorld.Check(command, player)) {
				return;
			}
		}

		// CHECK IF THE PLAYER IS IN THE REGION SPECIFIED
		if(command.getExtraFieldsStringList().containsKey("allowed_mycmd_regions")) {
			// Each region checker is given the command's error message, and only its boolean
			// result decides whether the run stops here.
			if(!CustomRegion.inAllowedRegionFromList(command.getExtraFieldsStringList().get("allowed_mycmd_regions"),player, command.getErrorMessage())) {
				return;
			}

		}

		// CHECK WORLDGUARD FILTERS
		if(command.getExtraFieldsStringList().containsKey("blocked_wg_regions")) {
			// Blocked regions are tested before allowed ones, so a player inside both a blocked
			// and an allowed region is refused by the first test.
			if(!CheckWGRegion.isOutsideBlockedRegions(command.getExtraFieldsStringList().get("blocked_wg_regions"), player, command.getErrorMessage())) {
				return;
			}
		}

		if(command.getExtraFieldsStringList().containsKey("allowed_wg_regions")) {
			if(!CheckWGRegion.isInAllowedRegion(command.getExtraFieldsStringList().get("allowed_wg_regions"), player, command.getErrorMessage())) {
				return;
			}
		}

		// CHECK EXECUTE MODE
		if (!command.getExecuteMode().equals(CommandExecutionMode.NORMAL)) {

			// The NORMAL mode skips this gate entirely; every other mode is decided by
			// CheckExecutionMode.
			if (!CheckExecutionMode.Check(command, player)) {
				return;
			}
		}

		//  PLACEHOLDERS REPLACEMENT MODE
		ReplaceVariables.ReplaceExceptions PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.NORMAL_MODE;
		// The mode name is matched ignoring case, and an unknown value or an absent key both give
		// NORMAL_MODE. The chosen mode feeds the text, book, task and runcmd paths. Cooldown
		// messages always use NORMAL_MODE and CALL_URL always uses NO_COLORCODE.
		if (command.getExtraFieldsString().containsKey("placeholders_replace_mode")) {
			String mode = command.getExtraFieldsString().get("placeholders_replace_mode");
			if (mode.equalsIgnoreCase("ONLY_ARGUMENTS")) {
				PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.ONLY_ARGUMENTS;
			} else if (mode.equalsIgnoreCase("NO_COLORCODE")) {
				PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.NO_COLORCODE;
			} else if (mode.equalsIgnoreCase("ONLY_COLORCODE")) {
				PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE;
			} else if (mode.equalsIgnoreCase("NO_CUSTOM_VARIABLES")) {
				PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.NO_CUSTOM_VARIABLES;
			} else if (mode.equalsIgnoreCase("ONLY_PLACEHOLDER_API")) {
				PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.ONLY_PLACEHOLDER_API;
			} else if (mode.equalsIgnoreCase("NO_REPLACE")) {
				PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.NO_REPLACE;
			} else {
				PLACEHOLDERS_REPLACE_MODE = ReplaceVariables.ReplaceExceptions.NORMAL_MODE;
			}
		}

		// TEXT STYLE
		boolean send_centered_text = false;
		// Both CENTERED and CENTER, in any case, switch on centred text; any other value leaves it
		// off.
		if (command.getExtraFieldsString().containsKey("text_style")) {
			if (command.getExtraFieldsString().get("text_style").equalsIgnoreCase("CENTERED")
					|| command.getExtraFieldsString().get("text_style").equalsIgnoreCase("CENTER")) {
				send_centered_text = true;
			}
		}

		// CHECK THE REQUIRED ARGUMENTS
		if(command.getRequiredArgs()>0) {
			// The word count minus one is the number of words after the first, which must reach
			// lunghezza name words plus getRequiredArgs. Example with lunghezza 0 and two required
			// arguments: '/pay PlayerOne' gives 2 - 1 = 1 < 2, so the player sees the error
			// message or (1/2). '/pay PlayerOne 10' gives 2 and passes.
			if(EventGetMessage.split(" ").length-1 < lunghezza+command.getRequiredArgs()) {
				if(command.getErrorMessage()!=null) {
					String Error = command.getErrorMessage();
					Error = ReplaceVariables.Replace(player, Error, EventGetMessage, PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
					player.sendMessage(Error);
				} else {
					player.sendMessage(Language.COMMAND_ARGS_LINE1+"§6(§e"+(EventGetMessage.split(" ").length-1)+"§6/§e"+(lunghezza+command.getRequiredArgs())+"§6)");
				}
				return;
			}
		}

		// WARMUP & COOLDOWN
		if (command.getTypes().contains(CommandsType.WARMUP_AND_COOLDOWN)) {

			// Check if the player is in cooldown for the Warmup_and_Cooldown command
			if (WarmupsAndCooldowns.CoolDownPlayerlist.containsKey(player.getName())
					&& WarmupsAndCooldowns.CoolDownPlayerlist.get(player.getName()).containsKey(EventGetMessage.split(" ")[0])) {

				// The cooldown is keyed by player name and then by the first typed word, not by
				// command name as in the cooldown field block below. The stored value is formatted
				// with TranslateTicksintoTime before placeholders are filled in NORMAL_MODE.
				if(command.getExtraFieldsString().containsKey("cooldown-message")) {
					String cmsg = command.getExtraFieldsString().get("cooldown-message");
					cmsg = WarmupsAndCooldowns.TranslateTicksintoTime(cmsg, WarmupsAndCooldowns.CoolDownPlayerlist.get(player.getName()).get(EventGetMessage.split(" ")[0]) );
					cmsg = ReplaceVariables.Replace(player, cmsg, EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
					player.sendMessage(cmsg);
				} else {
					String message = WarmupsAndCooldowns.TranslateTicksintoTime(Language.COOLDOWN1 , WarmupsAndCooldowns.CoolDownPlayerlist.get(player.getName()).get(EventGetMessage.split(" ")[0]) );
					player.sendMessage(message);
				}
				return;
			}

			// Success message
			String SuccessMessage = "null";
			if(command.getExtraFieldsString().containsKey("success-message")) {
				SuccessMessage = command.getExtraFieldsString().get("success-message");
			}

			// Set Warmup & Cooldown time
			Long cooldown_ticks = command.getDelayInTicks() * 2;
			Long warmup_ticks = command.getDelayInTicks() ;
			if (command.getExtraFieldsString().containsKey("cooldown")) {
				try {
					cooldown_ticks = (Long.valueOf(command.getExtraFieldsString().get("cooldown"))) * 20;
				} catch (NumberFormatException ex) {}
			}

			if (command.getExtraFieldsString().containsKey("warmup")) {
				try {
					warmup_ticks = (Long.valueOf(command.getExtraFieldsString().get("warmup"))) * 20;
				} catch (NumberFormatException ex) {}
			}

			// The warmup length, success message and cooldown length are all handed over in one
			// call, then the method ends.
			WarmupsAndCooldowns.SetWarmUp(player, warmup_ticks, EventGetMessage, SuccessMessage, true, cooldown_ticks, true );
			return;
		}

		// COOLDOWN
		if(command.getExtraFieldsString().containsKey("cooldown") && !CheckWarmUps.Players_Can_Execute.containsKey(player.getName())) {

			int cooldown_sec = 0;

			try {

				// A non-number makes Integer.valueOf throw NumberFormatException, which is caught
				// at the end of this block, logged, and ends the run. Zero or a negative value
				// disables the cooldown.
				cooldown_sec  = Integer.valueOf(command.getExtraFieldsString().get("cooldown"));

				if(cooldown_sec>0) {

					// A false result from CheckCooldown.Check leads to the refusal paths below.
					// The path taken depends on pending warmups and on the bypass permission.
					if(!CheckCooldown.Check(player.getName(), command.getName(), cooldown_sec)) {

						// When the player has any warmup entry at all, the bypass permission is
						// never consulted. Either this command's warmup is reported or the
						// cooldown message is sent, and the run stops in both cases.
						if(CheckWarmUps.Players_in_warmup.containsKey(player.getName()) ) {

							if (CheckWarmUps.Players_in_warmup.get(player.getName()).containsKey(command.getCommand())) {

								// The seconds left in this command's warmup, read from
								// Players_in_warmup, are formatted into WARMUP3.
								int warmup_sec = 0;
								if(CheckWarmUps.Players_in_warmup.containsKey(player.getName())) {

									if(CheckWarmUps.Players_in_warmup.get(player.getName()).containsKey(command.getCommand())) {
										warmup_sec = CheckWarmUps.Players_in_warmup.get(player.getName()).get(command.getCommand());
									} else {
										warmup_sec = Integer.valueOf(command.getExtraFieldsString().get("warmup"));
									}
								} else {
									warmup_sec = Integer.valueOf(command.getExtraFieldsString().get("warmup"));
								}
								player.sendMessage(String.format(Language.WARMUP3, warmup_sec));
								return; // We don't have to add the cooldown again
							}

							// If an entry exists, the seconds stored for this command replace the
							// configured length, so the message shows the time left. Without an
							// entry, the configured cooldown is shown.
							if(CheckCooldown.Players_in_cooldown.get(player.getName()).containsKey(command.getName())) {
								cooldown_sec = CheckCooldown.Players_in_cooldown.get(player.getName()).get(command.getName());
							}

							// A custom cooldown-message gets its time filled by
							// TranslateSecondsintoTime first and its placeholders second.
							// Otherwise the language default COOLDOWN1 is formatted with the time
							// only.
							if(command.getExtraFieldsString().containsKey("cooldown-message")) {
								String cmsg = command.getExtraFieldsString().get("cooldown-message");
								cmsg = WarmupsAndCooldowns.TranslateSecondsintoTime(cmsg, cooldown_sec);
								cmsg = ReplaceVariables.Replace(player, cmsg, EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
								player.sendMessage(cmsg);
							} else {
								String message = WarmupsAndCooldowns.TranslateSecondsintoTime(Language.COOLDOWN1 , cooldown_sec);
								player.sendMessage(message);
							}
							return;
						}

						// Holders of mycommand.bypass.cooldown go on past the cooldown. A
						// show_bypass_message value other than 'true' (ignoring case, per
						// Boolean.valueOf) hides the notice.
						if(Main.instance.checkPermissions(player, "mycommand.bypass.cooldown")) {
							boolean show_message = true;
							if(command.getExtraFieldsString().containsKey("show_bypass_message")) {
								show_message= Boolean.valueOf(command.getExtraFieldsString().get("show_bypass_message"));
							}
							if (show_message)
								player.sendMessage(Language.COOLDOWN2);
						} else {

							// Without the bypass permission, the remaining cooldown is shown the
							// same way as above and the run stops.
							if(CheckCooldown.Players_in_cooldown.get(player.getName()).containsKey(command.getName())) {
								cooldown_sec = CheckCooldown.Players_in_cooldown.get(player.getName()).get(command.getName());
							}

							if(command.getExtraFieldsString().containsKey("cooldown-message")) {
								String cmsg = command.getExtraFieldsString().get("cooldown-message");
								cmsg = WarmupsAndCooldowns.TranslateSecondsintoTime(cmsg, cooldown_sec);
								cmsg = ReplaceVariables.Replace(player, cmsg, EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
								player.sendMessage(cmsg);
							} else {
								String message = WarmupsAndCooldowns.TranslateSecondsintoTime(Language.COOLDOWN1 , cooldown_sec);
								player.sendMessage(message);
							}
							return;
						}
					}
				}
			} catch (NumberFormatException ex) {
				log.severe("[MyCmd] The cooldown field in the command "+command.getName()+" must be a number");
				return;
			}
		}

		// WARM UP FIELD
		// Never check this if the command is present in Players_Can_Execute HashMap
		if(command.getExtraFieldsString().containsKey("warmup")) {

			// Players with mycommand.bypass.warmup always proceed, optionally with a notice. For
			// others, a call without a Players_Can_Execute entry starts or reports the warmup and
			// returns. A call made while the entry exists removes it and proceeds, so each entry
			// is used up by one run.
			if(Main.instance.checkPermissions(player, "mycommand.bypass.warmup")) {
				boolean show_message = true;
				if(command.getExtraFieldsString().containsKey("show_bypass_message")) {
					show_message= Boolean.valueOf(command.getExtraFieldsString().get("show_bypass_message"));
				}
				if (show_message)
					player.sendMessage(Language.WARMUP2);
			} else {

				if (!CheckWarmUps.Players_Can_Execute.containsKey(player.getName())) {

					int warmup_sec = 0;

					try {
						// A warmup of zero or less falls through without waiting. If
						// CheckWarmUps.Check returns false, WARMUP1 is sent with the configured
						// seconds. If it returns true, WARMUP3 is sent with the seconds left from
						// Players_in_warmup when an entry exists. The command stops here either
						// way.
						warmup_sec = Integer.valueOf(command.getExtraFieldsString().get("warmup"));

						if(warmup_sec>0) {
							if(!CheckWarmUps.Check(player, command.getCommand(), EventGetMessage, warmup_sec)) {
								player.sendMessage(String.format(Language.WARMUP1, warmup_sec));
							} else {
								if(CheckWarmUps.Players_in_warmup.containsKey(player.getName())) {
									if(CheckWarmUps.Players_in_warmup.get(player.getName()).containsKey(command.getCommand())) {
										warmup_sec = CheckWarmUps.Players_in_warmup.get(player.getName()).get(command.getCommand());
									}
								}
								player.sendMessage(String.format(Language.WARMUP3, warmup_sec));
							}
							return;
						}

					} catch (NumberFormatException ex) {
						log.severe("[MyCmd] The warmup field in the command "+command.getName()+" must be a number");
						return;
					}
				} else {
					CheckWarmUps.Players_Can_Execute.remove(player.getName());
				}
			}
		}

		// COST FIELD
		if(command.getItemCost() != null) {
			// The item cost is checked before the money cost, and a failure in either ends the
			// run.
			if(!CheckCommandCost.CheckItemCost(command, player)) {
				return;
			}
		}

		// The money cost applies only when Vault use is on and an economy provider exists. getCost
		// is still passed to PerformMycmdCommands, which deposits it to the player when an
		// argument check fails.
		if(Main.USE_VAULT && Main.instance.economy!=null) {
			if(!CheckCommandCost.CheckCost(command, player)) {
				return;
			}
		} 

		// WARMUP & COOLDOWN TYPES
		if(command.getTypes().contains(CommandsType.COOLDOWN) || command.getTypes().contains(CommandsType.WARMUP)) {

			// Unlike WARMUP_AND_COOLDOWN, these types start a timer and carry on, so other listed
			// types still run in this call. WARMUP uses the delay as warmup with a 0L cooldown;
			// otherwise COOLDOWN uses the delay as the cooldown. SuccessMessage stays null when
			// unset.
			String SuccessMessage = null;
			if(command.getExtraFieldsString().containsKey("success-message")) {
				SuccessMessage = command.getExtraFieldsString().get("success-message");
			}

			boolean show_message = true;
			if(command.getExtraFieldsString().containsKey("show_bypass_message")) {
				show_message= Boolean.valueOf(command.getExtraFieldsString().get("show_bypass_message"));
			}

			if(command.getTypes().contains(CommandsType.WARMUP)) {
				WarmupsAndCooldowns.SetWarmUp(player, command.getDelayInTicks(), EventGetMessage, SuccessMessage, false, 0L, show_message );
			} else {
				WarmupsAndCooldowns.SetCooldown(player, command.getDelayInTicks(), EventGetMessage, SuccessMessage, true, show_message);
			}

		}

		// TEXT COMMANDS, BROADCAST, RAW TEXT, BROADCAST_RAW_TEXT, MINI_MESSAGE, ACTION BAR, BROADCAST_ACTION_BAR
		if (command.getTypes().contains(CommandsType.TEXT) || command.getTypes().contains(CommandsType.BROADCAST_TEXT) 
				|| command.getTypes().contains(CommandsType.ACTION_BAR) 
				|| command.getTypes().contains(CommandsType.RAW_TEXT) 
				|| command.getTypes().contains(CommandsType.BROADCAST_ACTION_BAR) 
				|| command.getTypes().contains(CommandsType.BROADCAST_RAW_TEXT)
				|| command.getTypes().contains(CommandsType.MINI_MESSAGE)) {

			try {

				String BroadcastPermissionNode = null;
				if (command.getExtraFieldsString().containsKey("broadcast_message_permission_node")) {
					BroadcastPermissionNode = command.getExtraFieldsString().get("broadcast_message_permission_node");
				}

				// broadcast_radius is parsed inside the try. A non-numeric value throws, is logged
				// with the exception, and skips the text output while the rest of the method
				// continues. Unset means 0.
				int broadcast_radius = 0;
				if (command.getExtraFieldsString().containsKey("broadcast_radius")) {
					broadcast_radius = Integer.valueOf(command.getExtraFieldsString().get("broadcast_radius"));
				}

				DispatchText.PerformTextCommands(player, command.getText(), command.getTypes(), EventGetMessage, command.getDelayInTicks(), lunghezza, BroadcastPermissionNode, PLACEHOLDERS_REPLACE_MODE, send_centered_text, broadcast_radius);

			} catch (Exception ex) {
				log.info("[Mycmd] An error occurred on command "+command.getName()+" Err.( "+ex+" )");
			}
		}

		// HOLOGRAMS
		if(command.getTypes().contains(CommandsType.HOLOGRAPHIC_TEXT) || command.getTypes().contains(CommandsType.BROADCAST_HOLOGRAPHIC_TEXT)) {
			if(command.getTypes().contains(CommandsType.BROADCAST_HOLOGRAPHIC_TEXT)) {
				// The broadcast variant makes one call per online player, the same call that the
				// single-player case makes for the sender.
				for(final Player online_p: Bukkit.getOnlinePlayers()) {
					HolographicFeatures.Send_Holographic_Text(online_p, command.getText(), command.getDelayInTicks());
				}
			} else {
				HolographicFeatures.Send_Holographic_Text(player, command.getText(), command.getDelayInTicks());
			}
		}

		// CALL_URL TYPE
		if (command.getTypes().contains(CommandsType.CALL_URL)) {

			// The output options default to off or empty and are passed unchanged to
			// JavaHttpURLConnection.main with the request settings.
			boolean get_output = false;
			String save_output_as = null;
			boolean ShowOutputinGame = false;
			String get_json_string = "";
			String get_run_command = "";

			if (command.getExtraFieldsString().containsKey("get_output")) {
				get_output = Boolean.valueOf(command.getExtraFieldsString().get("get_output"));
			}

			if (command.getExtraFieldsString().containsKey("save_output_as")) {
				save_output_as = command.getExtraFieldsString().get("save_output_as");
			}

			if (command.getExtraFieldsString().containsKey("show_output_ingame")) {
				ShowOutputinGame = Boolean.valueOf(command.getExtraFieldsString().get("show_output_ingame"));
			}

			if (command.getExtraFieldsString().containsKey("get_json_string")) {
				get_json_string = command.getExtraFieldsString().get("get_json_string");
			}

			if (command.getExtraFieldsString().containsKey("get_run_command")) {
				get_run_command = command.getExtraFieldsString().get("get_run_command");
			}

			if (command.getExtraFieldsString().containsKey("url")) {
				try {

					// The URL and POST body have placeholders filled in NO_COLORCODE mode
					// regardless of placeholders_replace_mode. user_agent stays null and the
					// method stays GET when these fields are unset.
					String url = ReplaceVariables.Replace(player, command.getExtraFieldsString().get("url"), EventGetMessage, ReplaceVariables.ReplaceExceptions.NO_COLORCODE, lunghezza, true);

					String UserAgent = null;
					String RequestMethod = "GET";
					String PostParameters = "";
					if (command.getExtraFieldsString().containsKey("user_agent")) {
						UserAgent = command.getExtraFieldsString().get("user_agent");
					}

					if (command.getExtraFieldsString().containsKey("http_request_method")) {
						RequestMethod = command.getExtraFieldsString().get("http_request_method");
					}

					if (command.getExtraFieldsString().containsKey("post_parameters")) {
						PostParameters = command.getExtraFieldsString().get("post_parameters");
						PostParameters = ReplaceVariables.Replace(player, PostParameters, EventGetMessage, ReplaceVariables.ReplaceExceptions.NO_COLORCODE, lunghezza, true);
					}

					JavaHttpURLConnection.main(url, get_output, save_output_as, player, ShowOutputinGame, UserAgent, RequestMethod, PostParameters, get_json_string, get_run_command);

				} catch (Exception ex) {
					log.info("[Mycmd] An error occurred on command "+command.getName());
				}
			} else {
				// Without a url field, nothing is requested. Two log lines are written and the
				// player is not told.
				log.info("[Mycmd] An error occurred on command "+command.getName());
				log.info("[Mycmd] Type : CALL_URL - Error : url field empty");
			}

		}

		// BossBar
		if(command.getTypes().contains(CommandsType.BAR_API_TEXT) || command.getTypes().contains(CommandsType.BAR_API_BROADCAST_TEXT)) {
			BarAPIFeatures.SendToPlayer(player, command.getText(), command.getTypes(), command.getName(), command.getFileName(), EventGetMessage, lunghezza);
		}

		// EXP BAR
		if(command.getTypes().contains(CommandsType.EXP_BAR)) {
			// The delay in ticks is turned into whole seconds by integer division: 100 ticks gives
			// 5, and 30 ticks gives 1.
			ExpBar.launch(player, command.getDelayInTicks().intValue() / 20);
		}

		// MENU
		if(command.getTypes().contains(CommandsType.ICON_MENU)) {
			try {
				MakeIconMenu.SendMenu(command.getName(),player, command.getFileName(), EventGetMessage,lunghezza, command.getDelayInTicks());
			} catch (Exception ex) {
				log.info("[Mycmd] An error occurred on command "+command.getName()+" Err: ( "+ex+" )");
			}
		}

		// ANVIL GUI
		// This will run mycommand command from anvil gui
		if(command.getTypes().contains(CommandsType.ANVIL_GUI)) {
			CreateAndOpen.CreateGUI(player, command, EventGetMessage, lunghezza);
		}

		// SIGN MENU
		// This will run mycommand command from sign menu
		if(command.getTypes().contains(CommandsType.SIGN_MENU)) {
			SendSignMenu.send(player, command, EventGetMessage, lunghezza);
		}

		// MERCHANT
		// Create Merchants menu
		if(command.getTypes().contains(CommandsType.MERCHANT)) {
			MerchantShop.OpenMerchant(player, command, EventGetMessage, lunghezza);
		}

		// SCOREBOARD
		if(command.getTypes().contains(CommandsType.SCOREBOARD)) {
			try {
				ScoreBoard.Send(command.getName(),player, command.getFileName(), EventGetMessage,lunghezza);
			} catch (Exception ex) {
				log.info("[Mycmd] An error occurred on command "+command.getName());
				ex.printStackTrace();
			}
		}

		// RAW_BOOK and BOOK
		if(command.getTypes().contains(CommandsType.BOOK) || command.getTypes().contains(CommandsType.RAW_BOOK)) {
			// BOOK_COMMAND_TYPE_SUPPORTED gates both book types; when it is false, the player gets
			// an error message instead of a book.
			if(Main.BOOK_COMMAND_TYPE_SUPPORTED) {
				Book.MakeBook(command, player, EventGetMessage, lunghezza, PLACEHOLDERS_REPLACE_MODE);
			} else {
				player.sendMessage(Language.CHAT_PREFIX+"§cThe BOOK command type works only on server versions 1.14 and above.");
			}
		}

		// COMMANDS TO RUN - RUN_CONSOLE & RUN_COMMAND
		if(command.getTypes().contains(CommandsType.RUN_COMMAND) || command.getTypes().contains(CommandsType.RUN_COMMAND_RANDOM) ||
				command.getTypes().contains(CommandsType.RUN_CONSOLE) || command.getTypes().contains(CommandsType.RUN_CONSOLE_RANDOM) ||
				command.getTypes().contains(CommandsType.RUN_AS_OPERATOR)) {

			try {

				// tempvariables starts empty on every invocation, so %TempVariable% values never
				// carry over between runs. extraStringFields carries only broadcast_radius down to
				// $broadcasttext$ lines.
				HashMap<String, String> tempvariables = new HashMap<String, String>();
				HashMap<String, String> extraStringFields = new HashMap<String, String>();

				List<String> runcmd = new ArrayList<String>();

				String BroadcastPermissionNode = null;
				if (command.getExtraFieldsString().containsKey("broadcast_message_permission_node")) {
					BroadcastPermissionNode = command.getExtraFieldsString().get("broadcast_message_permission_node");
				}

				if (command.getExtraFieldsString().containsKey("broadcast_radius")) {
					extraStringFields.put("broadcast_radius", command.getExtraFieldsString().get("broadcast_radius"));
				}

				// The lines are copied into a new list because PerformMycmdCommands removes each
				// line it handles from the list it receives. The command's own list is never
				// handed over, so it stays intact for the next run.
				for(String s: command.getCommandsToRun()) {
					runcmd.add(s);
				}

				// Exceptions thrown while the synchronous part of the chain runs are caught below.
				// Lines run by delayed tasks log their own errors inside the task.
				PerformMycmdCommands(player, command.getText(), command.getTypes(), PlayerTypedCommand, runcmd, EventGetMessage, command.getDelayInTicks(), lunghezza, command.getName(), tempvariables, command.getFileName(), BroadcastPermissionNode, command.getCost(), PLACEHOLDERS_REPLACE_MODE, send_centered_text, extraStringFields);

			} catch (Exception ex) {
				log.info("[Mycmd] An error occurred on command "+command.getName()+" | Error : ( "+ex+" )");
			}
		}

		// BUNGEE TP
		if(command.getTypes().contains(CommandsType.BUNGEE_TP)) {
			if(command.getBungeeServerName()!=null) {
				// A missing server_name is only logged, and the player gets no message.
				BungeeCord.connectToBungeeServer(player, command.getBungeeServerName());
			} else {
				log.info("[Mycmd] Could not handle bungee Command on mycmd command "+command.getName()+". The server_name was empty");
			}
		}

		// RUN COMMAND IN A TASK - RUN_COMMAND_TASK
		if (command.getTypes().contains(CommandsType.RUN_COMMAND_TASK)) {
			Tasks.Prepare(command, player, PlayerTypedCommand, EventGetMessage, lunghezza, PLACEHOLDERS_REPLACE_MODE, send_centered_text);
		}

		// ALIAS TYPE
		if (command.getTypes().contains(CommandsType.ALIAS)) {
			AliasType.ExecuteAliasForPlayer(command, player, EventGetMessage, lunghezza);
		}


		// BLOCK PATTERN TYPE
		if (command.getTypes().contains(CommandsType.BLOCK_PATTERN)) {
			BlockPattern.Print(command, player);
		}

		// LEADERBOARD
		if (command.getTypes().contains(CommandsType.LEADERBOARD)) {
			Leaderboard.Show_Leaderboard(command, player);
		}

		// LIVE CHAT
		// Add the player to an hashmap of players in live chat
		// So we will see when the player write something
		if (command.getTypes().contains(CommandsType.LIVE_CHAT)) {
			// The player stays registered under this command name in ChatListener's map; nothing
			// in this method removes the entry.
			ChatListener.Players_inside_live_command.put(player, command.getName());

			for (String s : command.getText()) {
				// The intro lines are filled against PlayerTypedCommand rather than the full typed
				// message, always in NORMAL_MODE.
				s = ReplaceVariables.Replace(player, s, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
				player.sendMessage(s);
			}
		}

		// TITLE and BROADCAST_TITLE
		if (command.getTypes().contains(CommandsType.TITLE) || command.getTypes().contains(CommandsType.BROADCAST_TITLE)) {
			// The title mode is passed as a string: 'broadcast' whenever BROADCAST_TITLE is
			// listed, even if TITLE is too, otherwise 'single'.
			if (command.getTypes().contains(CommandsType.BROADCAST_TITLE)) {
				Title.sendTitle(player, command, "broadcast");
			} else {
				Title.sendTitle(player, command, "single");
			}
		}

		// TELEPORT
		if (command.getTypes().contains(CommandsType.TELEPORT)) {
			TeleportCommand.Teleport(command, player);
		}

		// INVALID TYPE
		if(command.getTypes().contains(CommandsType.INVALID_TYPE)) {
			// INVALID_TYPE does not stop the other listed types; this notice is sent after all of
			// them have run.
			player.sendMessage(Language.CHAT_PREFIX + "§cInvalid command type.");
		}
	}



	// Performs the first line of runcmd, the remaining lines are performed recursively
	@SuppressWarnings("deprecation")
	public static void PerformMycmdCommands(final Player player,
			List<String> testo, List<CommandsType> Types, String PlayerTypedCommand, List<String> runcmd, String EventGetMessage, Long delaytimer, int lunghezza, String NomeComando, HashMap<String, String> tempvariables, String ConfigFileName, String BMessagePermissionNode, Double CommandCost, ReplaceVariables.ReplaceExceptions PLACEHOLDERS_REPLACE_MODE, boolean centered_text, HashMap<String, String> extraStringFields) throws Exception {

		// delaytimer is the current wait in ticks, which $delay$ lines may change and then pass
		// on. CommandCost is what an argument error deposits to the player; it is reset to 0.0
		// once a command or player-options line has run. Progress is carried only by the shrinking
		// runcmd list, and an empty list ends the chain.
		if(runcmd==null) {
			player.sendMessage(Language.CHAT_PREFIX+"§cThe command list (runcmd), is null.");
			return;
		}

		// RANDOM COMMANDS TYPE (RUN_COMMAND_RANDOM & RUN_CONSOLE_RANDOM)
		// Choose an command between the "runcmd" and execute it
		if (Types.contains(CommandsType.RUN_COMMAND_RANDOM) || Types.contains(CommandsType.RUN_CONSOLE_RANDOM)) { 

			// Math.random() is below 1, so the index is always 0 to size - 1. With 4 lines, a draw
			// of 0.6 gives (int)2.4 = 2, the third line. The recursion gets a one-line list and
			// only RUN_CONSOLE or RUN_COMMAND as its type, so it cannot take this branch again and
			// RUN_AS_OPERATOR does not apply to the chosen line.
			int maxrnd = runcmd.size();
			int rnd = (int) (maxrnd * Math.random()); 

			String comandorandom = runcmd.get(rnd);

			List<String> ListWithOnlyAnRandomChoosenCommand = new ArrayList<>();
			ListWithOnlyAnRandomChoosenCommand.add(comandorandom);

			List<CommandsType> ConsoleOrPlayer = new ArrayList<>();
			if (Types.contains(CommandsType.RUN_CONSOLE_RANDOM)) {
				ConsoleOrPlayer.add(CommandsType.RUN_CONSOLE);
			} else {
				ConsoleOrPlayer.add(CommandsType.RUN_COMMAND);
			}

			PerformMycmdCommands(player, testo, ConsoleOrPlayer, PlayerTypedCommand, ListWithOnlyAnRandomChoosenCommand, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
			return;

		}

		// RUNCMD LIST
		// Only the first line is handled here, every branch returns at the end of the first iteration
		for(String commandtoexecute: runcmd) {

			// SCRIPT $Script$
			if (commandtoexecute.startsWith("$Script$")) {

				// Temporary variables are substituted before the condition is evaluated, so a
				// variable set on an earlier line can be tested. The unsubstituted line is still
				// used for matching list entries.
				String toCheck = ReplaceVariables.ReplaceTemporaryVariables(commandtoexecute, tempvariables);

				if (commandtoexecute.startsWith("$Script$%if%") || commandtoexecute.startsWith("$Script$%elseif%")) { // IF
					if (ScriptSystem.CheckScript(toCheck, player, EventGetMessage, lunghezza)) { // IF TRUE

						// When the condition holds, the new list keeps the lines after this one up
						// to, but not including, the first later %elseif% or %else%, and drops
						// everything from there. Example: [if A, c1, elseif B, c2, else, c3] with
						// A true becomes [c1].
						List<String> newlist = new ArrayList<String>();

						// Remove all %elseif% and %else% statement to perfom only %if% statement
						boolean add = true;
						// Entries equal to this line (ignoring case) are skipped only until the
						// first different entry; after that, an identical line is kept like any
						// other.
						boolean firstadded = false;
						for (String s : runcmd) {
							if (!s.equalsIgnoreCase(commandtoexecute) || firstadded) {
								firstadded = true;
								if (s.startsWith("$Script$%elseif%") || s.startsWith("$Script$%else%")) {
									add = false;
								}

								if (add) {
									newlist.add(s);
								}
							}
						}

						PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, newlist, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
						return;

					} else { // IF FALSE

						// Remove lines until first %elseif% and %else% statement
						List<String> newlist = new ArrayList<String>();

						// When the condition fails, entries are dropped from the start until a
						// later %if% or %elseif%, or any %else%, is met. That entry and everything
						// after it are kept. Example: [if A, c1, elseif B, c2, else, c3] with A
						// false becomes [elseif B, c2, else, c3], and the recursion tests B the
						// same way.
						boolean add = false;
						boolean firstadded = false;
						for (String s : runcmd) {

							if (s.equalsIgnoreCase(commandtoexecute) && !firstadded) {
								add = false;
							}
							firstadded = true;

							if ((!s.equalsIgnoreCase(commandtoexecute) && (s.startsWith("$Script$%elseif%") || s.startsWith("$Script$%if%")))
									|| s.startsWith("$Script$%else%")) {
								add = true;
							}

							if (add) {
								newlist.add(s);
							}
						}

						// With no %elseif% or %else% to fall back on, the configured error-message
						// under the command name is sent, filled against an empty typed message.
						// Without one, the run ends silently.
						if (!newlist.isEmpty()) {
							PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, newlist, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
						} else {
							if (Main.instance.commands_Configuration.get(ConfigFileName).isSet(NomeComando+".error-message")) {
								String Error = Main.instance.commands_Configuration.get(ConfigFileName).getString(NomeComando+".error-message");
								Error = ReplaceVariables.Replace(player, Error, "", PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
								player.sendMessage(Error);
							}
						}
						return;
					}

				} else { // NOT ONLY IF 

					// DIDN'T TRUE - ERROR MESSAGE
					if (!ScriptSystem.CheckScript(toCheck, player, EventGetMessage, lunghezza)) {

						// CHECK IF THERE'S AN IF STATEMENT IN THE LINE
						List<String> original = Main.instance.commands_Configuration.get(ConfigFileName).getStringList(NomeComando+".runcmd");
						// Other $Script$ lines land here, including a bare %else% left by the
						// branch above. If the check passes, nothing in this block runs and the
						// line is dropped by the $Script$ branch further down. On failure, the
						// command's first configured %if% or %elseif% is read back and
						// re-evaluated; if it now holds, the run stops with no message.
						String tocheck = null;
						for (String s : original) {
							if (s.startsWith("$Script$%if%") || s.startsWith("$Script$%elseif%")) {
								tocheck = s;
								break;
							}
						}

						if (tocheck != null && ScriptSystem.CheckScript(ReplaceVariables.ReplaceTemporaryVariables(tocheck, tempvariables), player, EventGetMessage, lunghezza)) {
							return;
						}

						// ELSE STATEMENT
						if (runcmd.contains("$Script$%else%")) {
							// Keep only the lines after the %else% statement

							List<String> newlist = new ArrayList<String>();

							// runcmd.contains needs an exact, case-sensitive %else% entry, while
							// this scan matches it ignoring case. Only the entries after it form
							// the new list, so [else, c3] becomes [c3].
							boolean add = false;
							for (String s : runcmd) {

								if (add) {
									newlist.add(s);
								}

								if (s.equalsIgnoreCase("$Script$%else%")) {
									add = true;
								}
							}
							PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, newlist, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
							return;
						}

						// SHOW ERROR MESSAGE
						if (Main.instance.commands_Configuration.get(ConfigFileName).isSet(NomeComando+".error-message")) {
							String Error = Main.instance.commands_Configuration.get(ConfigFileName).getString(NomeComando+".error-message");
							Error = ReplaceVariables.Replace(player, Error, EventGetMessage, PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
							player.sendMessage(Error);
						}
						return;

					}
				}
			}
			// A line identical, ignoring case, to the command the player typed would dispatch that
			// same command again, so the whole remaining chain stops. Example: a /heal command
			// whose runcmd is '/heal'.
			if(PlayerTypedCommand.equalsIgnoreCase(commandtoexecute)) {
				player.sendMessage(Language.CHAT_PREFIX+"§cLoop Protection! Change the command name or command output.");
				return;
			}

			//RUN_AS_OPERATOR
			// Give the operator status to the player (if the player don't have already the op status) and schedule a check to remove it
			if(!player.isOp()) {
				// This test runs for every line that reaches it. After ExecuteCommands demotes the
				// player following a player-run line, the next line grants operator status again
				// and schedules another RemovePlayerFromOpStatus check.
				if(Types.contains(CommandsType.RUN_AS_OPERATOR)) {
					log.info("[Mycmd] Giving the OP status to "+player.getName());
					player.setOp(true);
					OppedPlayers.add(player);
					RemovePlayerFromOpStatus(player);
				}
			}

			//DELAY COMMAND $delay$ (Delay must stay Before RUN_CONSOLE and RUN_COMMAND)

			if(commandtoexecute.startsWith("$delay$")) {

				// Remove operator status from the player if there's an delay
				if(OppedPlayers.contains(player)) {	
					// Operator status is dropped before waiting so it is not held for the length
					// of the delay. The delayed recursion passes the grant above again when it
					// runs its line.
					log.info("[Mycmd] Removed OP status for "+player.getName()+" (Cause : $delay$)");
					player.setOp(false);
					OppedPlayers.remove(player);
				}

				// Keep runcmd updated
				runcmd.remove(commandtoexecute);

				commandtoexecute = commandtoexecute.replace("$delay$", "");

				// The optional delay in angle brackets must follow the marker directly. Example:
				// '$delay$<40>/say hi' sets delaytimer to 40 and leaves '/say hi' as the line to
				// run.
				if( commandtoexecute.startsWith("<") && commandtoexecute.contains(">") ) {
					try {
						String delay  = commandtoexecute.split("<")[1];
						delay = delay.split(">")[0];

						// Placeholders inside the brackets are filled first, so the delay can come
						// from a variable. A value that still fails Long.valueOf is logged, the
						// previous delaytimer is kept, and the bracketed text stays in the line.
						String replaceddelay = ReplaceVariables.Replace(player, delay, EventGetMessage, PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
						replaceddelay = replaceddelay.replace(">", "");
						delaytimer = Long.valueOf(replaceddelay);

						commandtoexecute = commandtoexecute.replace("<"+delay+">", "");

					} catch(Exception ex) {
						log.info("[MyCmd] An error occurred trying to get the long value after $delay$ in the command "+NomeComando+" Err. ("+ex+")"+" Line: "+commandtoexecute);
					}
				}

				// Save the commandtoexecute in a fcommandtoexecute string so we can remove from the runcmd list this one and later on we can execute it
				final String fcommandtoexecute = commandtoexecute;

				// The delayed line goes into a list of its own, while fruncmd is the same list
				// object as runcmd, already without this line. With no explicit delay, the
				// previous delaytimer is reused; for the first $delay$ line that is the command's
				// delay.
				final List<String> RemovedCommand_List = new ArrayList<>();
				RemovedCommand_List.add(fcommandtoexecute);
				final Player fplayer = player;
				final List<String> ftesto = testo;
				final List<CommandsType> fTypes = Types;
				final String fPlayerTypedCommand = PlayerTypedCommand;
				final List<String> fruncmd = runcmd;
				final String fEventGetMessage = EventGetMessage;
				final Long fdelaytimer = delaytimer;
				final int flunghezza = lunghezza;
				final String fNomeComando = NomeComando;
				final HashMap<String, String> ftempvariables = tempvariables;
				final String fConfigFileName = ConfigFileName;
				final String fBMessagePermissionNode = BMessagePermissionNode;
				final Double fCommandCost = CommandCost;

				// The task runs the delayed line and then the rest of the list, so delays add up.
				// For example, $delay$<20> followed later by $delay$<40> runs their lines at 20
				// and 60 ticks. If the delayed line throws, the remaining lines are not run. An
				// empty remainder makes the second call return at once.
				Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
					public void run() {

						try {
							PerformMycmdCommands(fplayer, ftesto, fTypes, fPlayerTypedCommand, RemovedCommand_List, fEventGetMessage, fdelaytimer, flunghezza, fNomeComando, ftempvariables, fConfigFileName, fBMessagePermissionNode, fCommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
						} catch (Exception ex) {
							log.severe("[MyCmd] An error occurred while performing the delayed line of the command "+fNomeComando+" Err. ("+ex+")");
							return;
						}

						try {
							PerformMycmdCommands(fplayer, ftesto, fTypes, fPlayerTypedCommand, fruncmd, fEventGetMessage, fdelaytimer, flunghezza, fNomeComando, ftempvariables, fConfigFileName, fBMessagePermissionNode, fCommandCost,  PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
						} catch (Exception ex) {
							log.severe("[MyCmd] An error occurred while performing the lines of the command "+fNomeComando+" Err. ("+ex+")");
						}

					}
				}, delaytimer);
				// This path also skips the operator clean-up at the end of the loop, which was
				// already done before scheduling.
				return; // Important to stop the loop

			} 

			//IF BOOLEAN $Script$%if%
			else if (commandtoexecute.startsWith("$Script$")) {
				// Only a non-if $Script$ line whose check passed reaches this branch, because %if%
				// and %elseif% lines and failed checks always return above. The line is dropped
				// and the chain continues.
				runcmd.remove(commandtoexecute);
				if(!runcmd.isEmpty()) {
					PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
				}
			}

			// EXP BAR
			else if(commandtoexecute.startsWith("$ExpBar%")) {

				// The seconds follow the second %: '$ExpBar%15' splits into ['$ExpBar', '15'] and
				// gives 15. Placeholders are filled before splitting. A missing or non-numeric
				// value keeps the default of 10.
				int time = 10;
				String line = ReplaceVariables.Replace(player, commandtoexecute, EventGetMessage, PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);

				if(line.split("%").length>1) {
					try {
						time  = Integer.valueOf(line.split("%")[1]);
					} catch(Exception ex) {
						log.info("[MyCmd] Impossible determinate the time on the line "+line);
					}
				}
				ExpBar.launch(player, time);
				runcmd.remove(commandtoexecute);
				if(!runcmd.isEmpty()) {
					PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
				}
			}

			// TEMP VARIABLES %TempVariable%
			else if(commandtoexecute.startsWith("%TempVariable%")) {
				// The map returned by TempVariable is the one passed on, so later lines and any
				// delayed tasks can read the new variable.
				tempvariables = ScriptSystem.TempVariable(commandtoexecute, player, EventGetMessage, lunghezza, tempvariables);
				runcmd.remove(commandtoexecute);
				if(!runcmd.isEmpty()) {
					PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
				}
			}

			// PLAYER OPTIONS
			// If line starts with %PlayerOptions% or %PlayerOptionsFor%, edit the options of the player
			else if(commandtoexecute.startsWith("%PlayerOptions%") || commandtoexecute.startsWith("%PlayerOptionsFor%")) {
				if(commandtoexecute.startsWith("%PlayerOptionsFor%")) {
					String Value = commandtoexecute.replace("%PlayerOptionsFor%", "");
					Value = ReplaceVariables.Replace(player, Value, EventGetMessage, PLACEHOLDERS_REPLACE_MODE, lunghezza, true);
					// For %PlayerOptionsFor%, the target name runs up to the first % once
					// placeholders are filled. For example, '%PlayerOptionsFor%PlayerOne%fly'
					// gives the name PlayerOne and the value 'fly'. An offline target is only
					// logged, and exceptions from Edit are ignored on both paths.
					String PlayerName = Value.split("%")[0];

					Value = Value.replaceFirst(Pattern.quote(PlayerName+"%"), "");
					Player NewPlayer = Bukkit.getPlayer(PlayerName);

					if(NewPlayer != null) {
						try {
							PlayerOptionsFeatures.Edit(NewPlayer, Value);
						} catch(Exception ex) {}
					} else {
						log.info("[MyCmd] %PlayerOptionsFor% "+PlayerName+" failed retrieving the player, not online?");
					}
				} else {
					String Value = commandtoexecute.replace("%PlayerOptions%", "");
					Value = ReplaceVariables.Replace(player, Value, EventGetMessage, PLACEHOLDERS_REPLACE_MODE, lunghezza, true);
					try {
						PlayerOptionsFeatures.Edit(player, Value);
					} catch(Exception ex) {}
				}
				// After this line has run, an argument error on a later line no longer deposits
				// the cost to the player.
				CommandCost = 0.0;
				runcmd.remove(commandtoexecute);
				if(!runcmd.isEmpty()) {
					PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
				}
			}

			//$world=
			else if(commandtoexecute.startsWith("$world=")) {
				// The expected format is '$world=%name%command'. For example,
				// '$world=%world_nether%/say hot' yields world_nether as the name. On a match, the
				// entry is replaced in place by the third part, '/say hot', which the recursion
				// then runs as an ordinary line; any further % ends that part. Otherwise the entry
				// is simply removed.
				String checkworld = commandtoexecute.replace("$world=", "");
				checkworld = checkworld.split("%")[1];
				if(checkworld.equalsIgnoreCase(player.getWorld().getName())) {
					int i = runcmd.indexOf(commandtoexecute);	
					runcmd.set(i, commandtoexecute.split("%")[2]);
				} else {
					runcmd.remove(commandtoexecute);
				}
				if(!runcmd.isEmpty()) {
					PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
				}
			} 

			//$text$ - $broadcasttext$ - $text_to_specific_player% - $log$ - $rawtext$ - $rawbroadcasttext$ - $mm$ - $actionbar$
			else if(commandtoexecute.startsWith("$text$") || commandtoexecute.startsWith("$broadcasttext$") || commandtoexecute.startsWith("$text_to_specific_player%") || commandtoexecute.startsWith("$log$") || commandtoexecute.startsWith("$rawtext$") || commandtoexecute.startsWith("$rawbroadcasttext$") || commandtoexecute.startsWith("$mm$") || commandtoexecute.startsWith("$actionbar$")) {

				// Each text marker sends one line and then continues the chain. Temporary
				// variables are substituted here, and DispatchText receives the chosen replace
				// mode for the remaining placeholders.
				List<String> text = new ArrayList<String>();				
				if(commandtoexecute.startsWith("$broadcasttext$")) { //Send text message to all players online
					String textToSend = commandtoexecute.replace("$broadcasttext$", "");
					textToSend = ReplaceVariables.ReplaceTemporaryVariables(textToSend, tempvariables);
					text.add(textToSend);
					List<CommandsType> type = new ArrayList<CommandsType>();
					type.add(CommandsType.BROADCAST_TEXT);

					int broadcast_radius = 0;
					if (extraStringFields.containsKey("broadcast_radius")) {
						// A non-numeric radius throws NumberFormatException up to the caller's
						// catch, which ends the synchronous chain.
						broadcast_radius = Integer.valueOf(extraStringFields.get("broadcast_radius"));
					}
					DispatchText.PerformTextCommands(player, text, type, EventGetMessage, delaytimer, lunghezza, BMessagePermissionNode, PLACEHOLDERS_REPLACE_MODE, centered_text, broadcast_radius);

				} else if(commandtoexecute.startsWith("$text_to_specific_player%")) { // Send text message to an specific player
					String textToSend = "";
					String originalText = commandtoexecute;

					// Eyecatcher: Replace $multiargs before
					boolean replacemultiafter = false;
					// When the target name comes from $arg1, $multiargs is hidden behind a marker
					// so the argument pass below does not fill it yet. It is filled later from the
					// message with the name removed.
					if (originalText.contains("$arg1")) { // the player name is going to be in $arg1
						if (originalText.contains("$multiargs")) {
							originalText = originalText.replace("$multiargs", "$$skip$$");
							replacemultiafter = true;
						}
					}

					textToSend = ReplaceVariables.ReplaceArgs(originalText, EventGetMessage, lunghezza);
					textToSend = ReplaceVariables.ReplaceTemporaryVariables(textToSend, tempvariables);

					// Eyecatcher: Replace multiargs after to avoid issues with next arguments
					Player newPlayertoSendText = null;
					// The sender's name is the default, used only for the $multiargs removal
					// below. Without a name part, no target is found and nothing is sent.
					String NewPlayerName = player.getName();
					try {

						// '$text_to_specific_player%PlayerOne%hello' splits on % so that its
						// second part is the name; the prefix and name are cut, leaving 'hello'.
						// Online players are searched ignoring case, and an unmatched name sends
						// nothing and tells the sender nothing.
						if(textToSend.split("%").length>1) {
							NewPlayerName = textToSend.split("%")[1];
							textToSend = textToSend.replace("$text_to_specific_player%"+NewPlayerName+"%", "");
							for(Player p: Bukkit.getOnlinePlayers()) {
								if(p.getName().equalsIgnoreCase(NewPlayerName)) {
									newPlayertoSendText = p;
									break;
								}
							}
						}
					} catch(Exception ex) {
						log.info("[MyCmd] An error occurred while performing the line $text_to_specific_player% in the command"+NomeComando);
					}

					if (replacemultiafter) {
						textToSend = textToSend.replace("$$skip$$", "$multiargs");

						String MultiArgsMessage = EventGetMessage;
						// The first occurrence of the name, with its trailing space when present,
						// is cut from the message so $multiargs does not repeat the name in the
						// text.
						if (MultiArgsMessage.contains(NewPlayerName+" ")) {
							MultiArgsMessage =  MultiArgsMessage.replaceFirst(Pattern.quote(NewPlayerName+" "),"");
						} else {
							MultiArgsMessage =  MultiArgsMessage.replaceFirst(Pattern.quote(NewPlayerName),"");
						}
						textToSend = ReplaceVariables.ReplaceArgs(textToSend, MultiArgsMessage, lunghezza);
					}

					text.add(textToSend);
					if(newPlayertoSendText!=null) {
						// The target receives the line with the command's own Types and no
						// broadcast radius.
						DispatchText.PerformTextCommands(newPlayertoSendText, text, Types, EventGetMessage, delaytimer, lunghezza, BMessagePermissionNode, PLACEHOLDERS_REPLACE_MODE, centered_text, 0);
					}
				}
				//LOG SUPPORT
				else if(commandtoexecute.startsWith("$log$")) {
					String log_message = commandtoexecute.replace("$log$", "");
					log_message = ReplaceVariables.Replace(player, log_message, EventGetMessage, PLACEHOLDERS_REPLACE_MODE, lunghezza, true);
					log_message = ReplaceVariables.ReplaceTemporaryVariables(log_message, tempvariables);

					log.info(log_message);

					// The message always goes to the server log, and also to the file named by
					// log_filename when that key is set under the command.
					if (Main.instance.commands_Configuration.get(ConfigFileName).isSet(NomeComando+".log_filename")) {
						String filename = Main.instance.commands_Configuration.get(ConfigFileName).getString(NomeComando+".log_filename");
						CustomLogger.writeLog(log_message, filename);
					}

				} else if (commandtoexecute.startsWith("$rawtext$")) {

					List<CommandsType> type = new ArrayList<CommandsType>();
					type.add(CommandsType.RAW_TEXT);

					String raw_text = commandtoexecute.replace("$rawtext$", "");
					raw_text = ReplaceVariables.ReplaceTemporaryVariables(raw_text, tempvariables);
					text.add(raw_text);
					DispatchText.PerformTextCommands(player, text, type, EventGetMessage, delaytimer, lunghezza, BMessagePermissionNode, PLACEHOLDERS_REPLACE_MODE, centered_text, 0);
				} else if (commandtoexecute.startsWith("$rawbroadcasttext$")) {

					// Broadcast raw text does not pass through DispatchText, so
					// BMessagePermissionNode does not filter it; every online player gets it from
					// RawText.sendRaw.
					String b_raw_text = commandtoexecute.replace("$rawbroadcasttext$", "");
					b_raw_text = ReplaceVariables.ReplaceTemporaryVariables(b_raw_text, tempvariables);

					for (Player b_player: Bukkit.getOnlinePlayers()) {
						RawText.sendRaw(b_player, b_raw_text, PLACEHOLDERS_REPLACE_MODE, true, true);
					}
				} else if (commandtoexecute.startsWith("$mm$")) {
					String minimessage = commandtoexecute.replace("$mm$", "");
					minimessage = ReplaceVariables.ReplaceTemporaryVariables(minimessage, tempvariables);

					List<CommandsType> type = new ArrayList<CommandsType>();
					type.add(CommandsType.MINI_MESSAGE);

					text.add(minimessage);
					DispatchText.PerformTextCommands(player, text, type, EventGetMessage, delaytimer, lunghezza, BMessagePermissionNode, PLACEHOLDERS_REPLACE_MODE, centered_text, 0);
				} else if (commandtoexecute.startsWith("$actionbar$")) {

					List<CommandsType> type = new ArrayList<CommandsType>();
					type.add(CommandsType.ACTION_BAR);

					String act_text = commandtoexecute.replace("$actionbar$", "");
					act_text = ReplaceVariables.ReplaceTemporaryVariables(act_text, tempvariables);

					text.add(act_text);

					DispatchText.PerformTextCommands(player, text, type, EventGetMessage, delaytimer, lunghezza, BMessagePermissionNode, PLACEHOLDERS_REPLACE_MODE, centered_text, 0);
				} else { // Normal Text
					// Plain $text$ lines are sent with the command's own Types rather than a fixed
					// TEXT type.
					String textToSend = commandtoexecute.replace("$text$", "");
					textToSend = ReplaceVariables.ReplaceTemporaryVariables(textToSend, tempvariables);
					textToSend = ReplaceVariables.ReplaceTemporaryVariables(textToSend, tempvariables);
					text.add(textToSend);

					DispatchText.PerformTextCommands(player, text, Types, EventGetMessage, delaytimer, lunghezza, BMessagePermissionNode, PLACEHOLDERS_REPLACE_MODE, centered_text, 0);
				}
				// All text markers share this removal and recursion. CommandCost passes on
				// unchanged, so a text line does not cancel the deposit on a later argument error.
				runcmd.remove(commandtoexecute);
				if(!runcmd.isEmpty()) {
					PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
				}
			} else if(commandtoexecute.contains("$arg")) {

				int HighestArgsFoundInTheString = 0;

				boolean require_fields = true;

				// With require_all_arguments set to false, HighestArgsFoundInTheString stays 0, so
				// the line runs even with missing words and any unmatched $argN stays literal.
				if (Main.instance.commands_Configuration.get(ConfigFileName).isSet(NomeComando+".require_all_arguments")) {
					require_fields = Main.instance.commands_Configuration.get(ConfigFileName).getBoolean(NomeComando+".require_all_arguments");
				}

				ArrayList<String> AllArgumentsTyped = new ArrayList<String>();
				String NewCommandToExecute = commandtoexecute;
				int index1 = 0;
				// The first lunghezza words are dropped, so index 0 is the head word and index N
				// fills $argN. Example: lunghezza 1 and '/shop buy diamond 3' give [buy, diamond,
				// 3], so $arg1 is diamond and $arg2 is 3.
				for(String s : EventGetMessage.split(" ")) {
					if(lunghezza > 0) {
						if(lunghezza>index1) {
							index1++;
						} else {
							AllArgumentsTyped.add(s);	
						}
					} else {
						AllArgumentsTyped.add(s);	
					} 					
				}
				if(NewCommandToExecute.contains("$multiargs")) {
					int highestArgintheStringbeforeMultiargs = 0;
					for(String s : NewCommandToExecute.split(" ")) {
						// This finds the highest $argN on the line, testing N from 1 to
						// MAX_ARGUMENTS - 1. $multiargs then takes every word after position N,
						// joined by spaces. '/msg $arg1 $multiargs' with '/m PlayerOne hi there'
						// gives 'hi there'; with no words past N, the result is empty.
						for(int i=1; i<Main.MAX_ARGUMENTS; i++) { 
							if(s.contains("$arg"+i)) {
								highestArgintheStringbeforeMultiargs = i;
							}
						}
					}
					String toreplace = "";
					boolean first = true;
					if(AllArgumentsTyped.size()>highestArgintheStringbeforeMultiargs) {
						for(int k=0; k<AllArgumentsTyped.size(); k++) {
							String s = AllArgumentsTyped.get(k);
							if(k>highestArgintheStringbeforeMultiargs) {
								if(first) {
									toreplace = s;
									first = false;
								} else {
									toreplace+=" "+s;
								}

							} 
						}
					}
					NewCommandToExecute = NewCommandToExecute.replace("$multiargs", toreplace);
				}

				// Replacement runs from the highest number down so that a shorter placeholder such
				// as $arg1 is never replaced inside a longer one such as $arg12. Missing words
				// leave the placeholder in place.
				for(int i = Main.MAX_ARGUMENTS; i>0; i--) {
					if(NewCommandToExecute.contains("$arg"+i)) {
						if(AllArgumentsTyped.size()>i)
							NewCommandToExecute = NewCommandToExecute.replace("$arg"+i, AllArgumentsTyped.get(i));
						if (require_fields) {
							if (i > HighestArgsFoundInTheString) HighestArgsFoundInTheString = i;
						}
					}
				}
				// in this way we can also tell to players from the lowest to the highest argument they need to insert typing the right amount of arguments
				// the error is shown if arguments are less than the highest $argument typed on the command (also if it's not consistent)
				if(EventGetMessage.split(" ").length>lunghezza+HighestArgsFoundInTheString) {

					String comandodarimuovere = commandtoexecute;

					// The typed message is passed as empty because $argN and $multiargs were
					// already filled from it above.
					NewCommandToExecute = ReplaceVariables.Replace(player, NewCommandToExecute, "", PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
					NewCommandToExecute = ReplaceVariables.ReplaceTemporaryVariables(NewCommandToExecute, tempvariables);

					DisplayDebugMessage(player, NewCommandToExecute);
					ExecuteCommands(player, NewCommandToExecute, Types);
					CommandCost = 0.0;
					runcmd.remove(comandodarimuovere);
					if(!runcmd.isEmpty()) {
						PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
					}

				} else {

					if (Main.instance.commands_Configuration.get(ConfigFileName).isSet(NomeComando+".error-message")) {
						String Error = Main.instance.commands_Configuration.get(ConfigFileName).getString(NomeComando+".error-message");
						Error = ReplaceVariables.Replace(player, Error, "", PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
						player.sendMessage(Error);
					} else {
						String infoargs = "";
						// Without an error-message, two usage lines are sent: the count (typed
						// words after the head / highest N), for example (1/2), and the typed
						// command followed by $arg1 … $argN for each consecutive number found on
						// the line.
						for(int index=1; commandtoexecute.contains("$arg"+index) && index<Main.MAX_ARGUMENTS; index++) {
							infoargs+=" $arg"+index;
						}

						player.sendMessage(Language.COMMAND_ARGS_LINE1+"§6(§e"+(AllArgumentsTyped.size()-1)+"§6/§e"+HighestArgsFoundInTheString+"§6)");
						player.sendMessage(Language.COMMAND_ARGS_LINE2+"§6"+PlayerTypedCommand+infoargs);
					}

					// A failed line deposits CommandCost to the player and ends the chain here. No
					// recursion follows, so every remaining line is skipped.
					if(CommandCost > 0.0) {
						CheckCommandCost.Deposit(player, CommandCost);
					}

				}
			} else if(commandtoexecute.contains("$multiargs")) { 

				// Check if there are arguments after the typed command
				if(EventGetMessage.split(" ").length>PlayerTypedCommand.split(" ").length) {

					// This line have at least an arg
					String arguments = EventGetMessage;

					// The typed command text is cut from the message and the first space dropped,
					// so '/say hi all' with typed command '/say' gives 'hi all'. This branch
					// counts words against PlayerTypedCommand rather than lunghezza.
					arguments = arguments.replace(PlayerTypedCommand, "");
					arguments = arguments.replaceFirst(" ", ""); // remove first space before the first arguments

					String NewCommandToExecute = commandtoexecute.replace("$multiargs", arguments);
					NewCommandToExecute = ReplaceVariables.Replace(player, NewCommandToExecute, "", PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
					NewCommandToExecute = ReplaceVariables.ReplaceTemporaryVariables(NewCommandToExecute, tempvariables);

					DisplayDebugMessage(player, NewCommandToExecute);
					ExecuteCommands(player, NewCommandToExecute, Types);
					CommandCost = 0.0;
					runcmd.remove(commandtoexecute);
					if(!runcmd.isEmpty()) {
						PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
					}
				} else {
					// This line not have args
					String NewCommandToExecute = commandtoexecute.replace("$multiargs", "");
					// With no words after the command, $multiargs becomes empty and the line still
					// runs.
					NewCommandToExecute = ReplaceVariables.Replace(player, NewCommandToExecute, "", PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
					NewCommandToExecute = ReplaceVariables.ReplaceTemporaryVariables(NewCommandToExecute, tempvariables);

					DisplayDebugMessage(player, NewCommandToExecute);
					ExecuteCommands(player, NewCommandToExecute, Types);
					CommandCost = 0.0;
					runcmd.remove(commandtoexecute);
					if(!runcmd.isEmpty()) {
						PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
					}
				}
			}

			else { //Replace the tempvariables if there's no command line to work on

				String NewCommandToExecute = commandtoexecute;

				// Any other line runs as a command once placeholders and temporary variables are
				// filled, again against an empty typed message.
				NewCommandToExecute = ReplaceVariables.Replace(player, NewCommandToExecute, "", PLACEHOLDERS_REPLACE_MODE ,lunghezza, true);
				NewCommandToExecute = ReplaceVariables.ReplaceTemporaryVariables(NewCommandToExecute, tempvariables);

				DisplayDebugMessage(player, NewCommandToExecute);
				ExecuteCommands(player, NewCommandToExecute, Types);
				CommandCost = 0.0;
				runcmd.remove(commandtoexecute);
				if(!runcmd.isEmpty()) {
					PerformMycmdCommands(player, testo, Types, PlayerTypedCommand, runcmd, EventGetMessage, delaytimer, lunghezza, NomeComando, tempvariables, ConfigFileName, BMessagePermissionNode, CommandCost, PLACEHOLDERS_REPLACE_MODE, centered_text, extraStringFields);
				}
			}

			// This point is reached only after the branch's recursion returns, so in the
			// synchronous chain the demotion comes after the following lines. The $delay$ path
			// never gets here.
			if(OppedPlayers.contains(player)) {	
				log.info("[Mycmd] Removed the OP status to "+player.getName());
				player.setOp(false);
				OppedPlayers.remove(player);
			}

			// Returning after the first entry is what limits the loop to one line per call; the
			// recursion inside each branch handles the rest.
			return;

		} // END OF FOR LOOP
	}


	public static void DisplayDebugMessage(Player player, String s) {
		// With DEBUG_GAME on, each resolved line is echoed to the executing player before it runs,
		// with $Script$ lines labelled separately.
		if(Main.DEBUG_GAME) {
			if(s.startsWith("$Script$")) {
				player.sendMessage(Language.CHAT_PREFIX+"[Script]§a"+s);
			} else {
				player.sendMessage(Language.CHAT_PREFIX+Language.DEBUG_EXECUTE+"§a"+s);
			}
		}
	}


	/**
	 * RUN_CONSOLE in Types sends the line to the console after removing one leading slash. Without
	 * it, the line runs for the player, and prefixes select repeat, proxy message, console or
	 * direct command. $Script$ lines are executed on neither path.
	 */
	@SuppressWarnings("deprecation")
	public static void ExecuteCommands(final Player player, String comando, List<CommandsType> Types) {

		if(Types.contains(CommandsType.RUN_CONSOLE)) {

			if(comando.startsWith("/")) {
				comando = comando.replaceFirst("/", "");
			}

			if(!comando.startsWith("$Script$")) {

				// '%Repeat%3%say hi' splits on % into ['', 'Repeat', '3', 'say hi'], so the count
				// is part 2. The limited split of 4 keeps any % inside the repeated command. A
				// non-numeric count is logged and nothing runs; zero or a negative count runs
				// nothing.
				if (comando.startsWith("%Repeat%") || comando.startsWith("%repeat%")) {
					if(comando.split("%").length>3) {
						int times = 0;

						try { 
							times = Integer.valueOf(comando.split("%")[2]);
							for(int i=0; i<times; i++) {
								if (comando.split("%", 4)[3]!=null) {
									Main.instance.RunCommandsAsConsoleSender(comando.split("%", 4)[3]);
								}
							}
						} catch (NumberFormatException ex) {
							log.info("[MyCmd] Impossible get how many times repeat the command! Try with %Repeat%2%/command");
						}
					} else {
						log.info("[MyCmd] Not found how many times repeat the command! Try with %Repeat%2%/command");
					} 
				} else {
					// An empty line is skipped on the console path.
					if(!comando.equalsIgnoreCase("")) {
						Main.instance.RunCommandsAsConsoleSender(comando);
					} 
				}
			}

		} else {

			if (!comando.startsWith("$Script$")) {

				// The player's name is kept in CheckExecutionMode.isRunningAnCommand while the
				// line is dispatched and removed afterwards, whichever prefix branch ran.
				if(!CheckExecutionMode.isRunningAnCommand.contains(player.getName())) {
					CheckExecutionMode.isRunningAnCommand.add(player.getName());
				}

				if(comando.startsWith("%Repeat%") || comando.startsWith("%repeat%")) {
					if (comando.split("%").length > 3) {
						int times = 0;
						try {

							times = Integer.valueOf(comando.split("%")[2]);
							for(int i=0; i<times; i++) {		
								if (comando.split("%", 4)[3] != null) {
									// RUN_COMMANDS_EXECUTING_MODE sends the text as player chat,
									// leading slash included, unless it starts with
									// $PERFORM_COMMAND$. The other path strips that marker and one
									// leading slash, then calls performCommand.
									if(Main.RUN_COMMANDS_EXECUTING_MODE && !comando.startsWith("$PERFORM_COMMAND$")) {
										player.chat(comando.split("%", 4)[3]);
									} else {
										comando = comando.replace("$PERFORM_COMMAND$", "");
										String repeated = comando.split("%", 4)[3];
										if(repeated.startsWith("/")) {
											repeated = repeated.replaceFirst("/", "");
										}
										player.performCommand(repeated);
									}
								}
							}
						} catch (NumberFormatException ex) {
							log.info("[MyCmd] Impossible get how many times repeat the command! Try with %Repeat%2%/command");
						}
					} else {
						log.info("[MyCmd] Not found how many times repeat the command! Try with %Repeat%2%/command");
					}

				} else if(comando.startsWith("$bungeecord_")) { // Eyecatcher : Bungeecord command type

					// This builds a <split>-separated payload of action, player name and text for
					// PluginMessageEvent; broadcast_message carries no player name. For example,
					// '$bungeecord_chat$hi' from PlayerOne gives 'chat<split>PlayerOne<split>hi'.
					String final_command = "";

					if(comando.startsWith("$bungeecord_execute$")) {
						String bungeecord_command = comando.replace("$bungeecord_execute$", "");
						final_command = "execute<split>"+player.getName()+"<split>"+bungeecord_command;
					} else if(comando.startsWith("$bungeecord_runasproxy$")) {
						String bungeecord_command = comando.replace("$bungeecord_runasproxy$", "");
						final_command = "runasproxy<split>"+player.getName()+"<split>"+bungeecord_command;
					} else if(comando.startsWith("$bungeecord_chat$")) {
						String bungeecord_message = comando.replace("$bungeecord_chat$", "");
						final_command = "chat<split>"+player.getName()+"<split>"+bungeecord_message;
					} else if(comando.startsWith("$bungeecord_message$")) {
						String bungeecord_message = comando.replace("$bungeecord_message$", "");
						final_command = "message<split>"+player.getName()+"<split>"+bungeecord_message;
					} else if(comando.startsWith("$bungeecord_broadcast_message$")) {
						String bungeecord_broadcast_message = comando.replace("$bungeecord_broadcast_message$", "");
						final_command = "broadcast_message<split>"+bungeecord_broadcast_message;
					}

					PluginMessageEvent.instance.send(player, final_command);	

				} else if(comando.startsWith("$RUN_CONSOLE$")) { // Eyecatcher: $RUN_CONSOLE$
					// $RUN_CONSOLE$ lets a single line of a player-run command go to the console,
					// with one leading slash removed.
					comando = comando.replace("$RUN_CONSOLE$", "");
					if(comando.startsWith("/")) {
						comando = comando.replaceFirst("/", "");
					}
					Main.instance.RunCommandsAsConsoleSender(comando);
				} else {							 
					if(Main.RUN_COMMANDS_EXECUTING_MODE && !comando.startsWith("$PERFORM_COMMAND$")) {
						player.chat(comando);
					} else {
						comando = comando.replace("$PERFORM_COMMAND$", "");
						if(comando.startsWith("/")) {
							comando = comando.replaceFirst("/", "");
						}
						player.performCommand(comando);
					}
				}

				if(CheckExecutionMode.isRunningAnCommand.contains(player.getName())) {
					CheckExecutionMode.isRunningAnCommand.remove(player.getName());
				}
			}

			// A temporarily opped player is demoted after every player-path line, including
			// skipped $Script$ lines. On the console path, demotion is left to the clean-up in
			// PerformMycmdCommands.
			if(OppedPlayers.contains(player)) {	
				log.info("[Mycmd] Removed the op status to "+player.getName());
				player.setOp(false);
				OppedPlayers.remove(player);
			}

		}
	}

	/**
	 * This backstop runs 20 ticks, one second at the normal tick rate, after a grant. It logs,
	 * warns if the player is still an operator, and calls setOp(false) whether or not the player
	 * is in OppedPlayers. It reschedules itself while the status persists, and any exception in
	 * the task is ignored.
	 */
	public static void RemovePlayerFromOpStatus(final Player p) {
		Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
			public void run() {
				try {
					log.info("[MyCmd][Task] Checking if the player "+p.getName()+" is still OP...");

					if(p.isOp()) {
						log.severe("[MyCmd] The player "+p.getName()+"still have the operator (OP) status! Something went wrong...? Removing it now.");
					}

					p.setOp(false);
					if(p.isOp()) {
						RemovePlayerFromOpStatus(p);
					}		
				} catch (Exception ex) {}
			}
		}, 20L);

	}

}
