package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.CommandsType;
import it.calnodex.mycommand.utilities.enums.DefaultFontInfo;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandList {
	/**
	 * Sends at most the first 18 entries: indice starts at 1 and is bumped after each entry, so
	 * the loop breaks once 18 have been sent. The header and the forward button are fixed to page
	 * 1 and page 2, and args is never read.
	 */
	public static boolean ShowPage0(final CommandSender sender, final String[] args) {
		Player player = null;
		boolean isPlayer = false;
		if (sender instanceof Player) {
			player = (Player) sender;
			isPlayer = true;
		}
		sender.sendMessage("§8§l*  §b§lCommand(s) list §3§l>> §dViewing the page §5§l1 §b§l: §8§l*");
		int indice = 1;
		for (final MyCommand mycmd : LoadCommands.Plugin_Commands) {
			// The clickable form is used only when a player sent the command on Spigot; its
			// semicolon-separated payload joins the entry line, a details block with the command
			// name and source file, and a "/mycmd check <name>" command for that entry.
			if (Main.RUNNING_ON_SPIGOT && player != null) {
				RawText.sendRaw(player, "$RUN_COMMAND$" + ShowCommands(mycmd, "-", isPlayer) + ";" + "&0[&e*&0]&bCommand name : &7" + mycmd.getName() + "\n - &bSource : &7"
						+ mycmd.getFileName() + "\n$random_color - (Click for more info);" + "/mycmd check " + mycmd.getName(),
						ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
			} else {
				sender.sendMessage(ShowCommands(mycmd, "-", isPlayer));
			}
			indice++;
			if (indice > 18) {
				break;
			}
		}
		if (Main.RUNNING_ON_SPIGOT && player != null) {
			// The two FIX_113 branches differ only in the padding before the forward button; in
			// both, "<and>" joins the back-to-/mycmd part and the page-2 part into one message.
			if (Main.FIX_113) {
				RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to /mycmd §8§l);§bClick here to return\n&bto the main menù\n§d§l/mycmd;/mycmd"
						+ "<and>$RUN_COMMAND$      §8§l(§bForward to page §52§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list 2 §5(-n);/mycmd list 2",
						ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
			} else {
				RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to /mycmd §8§l);§bClick here to return\n&bto the main menù\n§d§l/mycmd;/mycmd"
						+ "<and>$RUN_COMMAND$      §8§l                 (§bForward to page §52§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list 2 §5(-n);/mycmd list 2",
						ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
			}
		} else {
			sender.sendMessage("§bType §d/mycmd list 2 §5(-n / -f) §bto show the next page");
		}
		return true;
	}

	/**
	 * Page n covers list positions (n-1)*18+1 through n*18. For example, "/mycmd list 3" gives
	 * valoreintfinale 54 and valoreintiniziale 36, so entries 37 to 54 are shown; valorepag
	 * becomes 4 for the next page, and valorepag-2 = 2 is the previous page.
	 */
	public static boolean Run(final CommandSender sender, final String[] args) {
		Player player = null;
		boolean isPlayer = false;
		if (sender instanceof Player) {
			player = (Player) sender;
			isPlayer = true;
		}
		boolean pageempty = true;
		int valoreint = 0;
		int valoreintiniziale = 0;
		int valoreintfinale = 0;
		int valorepag = 1;
		int displayed_commands = 0;
		try {
			// Only a non-numeric value is caught here, and it returns false after the usage hint.
			// The code reads args[1] without a length check, so this method expects at least two
			// arguments.
			valoreint = Integer.valueOf(args[1]);
			valoreintfinale = valoreint * 18;
			valoreintiniziale = valoreintfinale - 18;
			valorepag = valoreint + 1;
		} catch (NumberFormatException e) {
			sender.sendMessage("§cPlease insert a number as input");
			sender.sendMessage("§bUsage: §d/mycmd list 2");
			return false;
		}
		// The bounds are computed first but are only used after this check, so page 0 or a
		// negative page never reaches the loop.
		if (valoreint < 1) {
			sender.sendMessage("§cThe page number must be 1 or more");
			return false;
		}
		sender.sendMessage("§8§l*  §b§lCommand(s) list §3§l>> §dViewing the page §5§l" + args[1] + " §b§l: §8§l*");
		int indice = 1;
		for (final MyCommand mycmd : LoadCommands.Plugin_Commands) {
			// Entries before the window are skipped, but indice still counts them, so positions
			// stay aligned with the list order.
			if (indice > valoreintiniziale) {
				// The page counts as non-empty once any entry falls inside the window, even when
				// the "-f" filter then sends nothing for it.
				if (pageempty) {
					pageempty = false;
				}
				// "-n" always sends plain text with the internal name appended, even to players,
				// so these lines are not clickable.
				if (args.length > 2 && args[2].equalsIgnoreCase("-n")) {
					sender.sendMessage(ShowCommands(mycmd, "-n", isPlayer));
					displayed_commands++;
				} else if (args.length > 3 && args[2].equalsIgnoreCase("-f")) {
					final String filename = args[3];
					if (mycmd.getFileName().equals(filename)) {
						if (Main.RUNNING_ON_SPIGOT && player != null) {
							RawText.sendRaw(player, "$RUN_COMMAND$" + ShowCommands(mycmd, "-", isPlayer) + ";" + "&0[&e*&0]&bCommand name : &7" + mycmd.getName() + "\n §e* §bSource : §7"
									+ mycmd.getFileName() + "\n §b(§7Click for more info§b);" + "/mycmd check " + mycmd.getName(), ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
						} else {
							sender.sendMessage(ShowCommands(mycmd, "-", isPlayer));
						}
						displayed_commands++;
					}
				} else if (args.length > 2 && args[2].equalsIgnoreCase("-f")) {
					sender.sendMessage("§ePut the file name after §6(-f)");
					sender.sendMessage("§eExample : /mycmd list 2 -f commands.yml");
					break;
				} else {
					if (Main.RUNNING_ON_SPIGOT && player != null) {
						RawText.sendRaw(player, "$RUN_COMMAND$" + ShowCommands(mycmd, "-", isPlayer) + ";" + "&0[&e*&0]&bCommand name : &7" + mycmd.getName() + "\n §e* §bSource : §7"
								+ mycmd.getFileName() + "\n §b(§7Click for more info§b);" + "/mycmd check " + mycmd.getName(), ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
						displayed_commands++;
					} else {
						sender.sendMessage(ShowCommands(mycmd, "-", isPlayer));
						displayed_commands++;
					}
				}
			}
			indice++;
			// The loop stops after the window's last position instead of walking the rest of the
			// list.
			if (indice > valoreintfinale) {
				break;
			}
		}
		// An empty page means the start index lies past the end of the list. When valorepag-2 is
		// below 1 (page 1), the buttons return to /mycmd and go forward to page 2; otherwise only
		// a back button to the previous page is offered, with no forward button.
		if (pageempty) {
			sender.sendMessage("");
			sender.sendMessage("§cNo more results to show.");
			sender.sendMessage("");
			if (Main.RUNNING_ON_SPIGOT && player != null) {
				if (valorepag - 2 < 1) {
					if (Main.FIX_113) {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to /mycmd §8§l);§bClick here to return\n&bto the main menù\n§d§l/mycmd;/mycmd"
								+ "<and>$RUN_COMMAND$    §8§l(§bForward to page §52§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list 2 §5(-n);/mycmd list 2",
								ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					} else {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to /mycmd §8§l);§bClick here to return\n&bto the main menù\n§d§l/mycmd;/mycmd"
								+ "<and>$RUN_COMMAND$    §8§l                 (§bForward to page §52§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list 2 §5(-n);/mycmd list 2",
								ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					}
				} else {
					if (Main.FIX_113) {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to page §3" + (valorepag - 2) + "§8§l);§bClick here to return\n&bto the previous page\n§d§l/mycmd list "
								+ (valorepag - 2) + ";/mycmd list " + (valorepag - 2), ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					} else {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to page §3" + (valorepag - 2) + "§8§l);§bClick here to return\n&bto the previous page\n§d§l/mycmd list "
								+ (valorepag - 2) + ";/mycmd list " + (valorepag - 2), ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					}
				}
			}
		} else {
			if (Main.RUNNING_ON_SPIGOT && player != null) {
				// Filler lines bring the player's view up to 18 rows, so the navigation buttons
				// sit at the same height whatever the number of entries.
				while (displayed_commands < 18) {
					sender.sendMessage("§7XX§8:");
					displayed_commands++; 
				}
				// Page 1 links back to /mycmd and forward to page 2; for any later page, for
				// example page 3, the buttons target page 2 and page 4. Each branch returns early,
				// so the final return below is only reached by the non-player path.
				if (valorepag - 2 < 1) {
					if (Main.FIX_113) {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to /mycmd §8§l);§bClick here to return\n&bto the main menù\n§d§l/mycmd;/mycmd"
								+ "<and>$RUN_COMMAND$    §8§l(§bForward to page §52§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list 2 §5(-n);/mycmd list 2",
								ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
						return true;
					} else {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to /mycmd §8§l);§bClick here to return\n&bto the main menù\n§d§l/mycmd;/mycmd"
								+ "<and>$RUN_COMMAND$    §8§l                 (§bForward to page §52§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list 2 §5(-n);/mycmd list 2",
								ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
						return true;
					}
				} else {
					if (Main.FIX_113) {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to page §3" + (valorepag - 2) + "§8§l);§bClick here to return\n&bto the previous page\n§d§l/mycmd list "
								+ (valorepag - 2) + ";/mycmd list " + (valorepag - 2) + "<and>$RUN_COMMAND$     §8§l(§bForward to page §5" + (valorepag)
								+ "§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list " + (valorepag) + " §5(-n);/mycmd list " + (valorepag), ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
						return true;
					} else {
						RawText.sendRaw(player, "$RUN_COMMAND$§d§l<< §8§l(§bBack to page §3" + (valorepag - 2) + "§8§l);§bClick here to return\n&bto the previous page\n§d§l/mycmd list "
								+ (valorepag - 2) + ";/mycmd list " + (valorepag - 2) + "<and>$RUN_COMMAND$     §8§l                 (§bForward to page §5" + (valorepag)
								+ "§8§l) §d§l>>;§bClick here to go\n&bto the next page\n§d§l/mycmd list " + (valorepag) + " §5(-n);/mycmd list " + (valorepag), ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
						return true;
					}
				}
			} else {
				// Non-player senders get a text hint with the next page number instead of buttons.
				sender.sendMessage("§bType §d/mycmd list " + valorepag + " §5(-n / -f) §bto show the next page");
			}
		}
		return true;
	}

	/**
	 * Builds a single entry line. The command text is shown in §2 if the command is registered and
	 * in §a otherwise, and "-n" mode appends the internal name in §d. The isPlayer flag picks
	 * between pixel-based padding for chat and character-based padding for other senders.
	 */
	public static String ShowCommands(final MyCommand command, final String mode, final boolean isPlayer) {
		String CommandName = "";
		if (command.getCommand() == null) {
			CommandName = "§4COMMAND_NOT_FOUND";
		} else {
			CommandName = command.getCommand();
		}
		if (mode.equalsIgnoreCase("-n")) {
			CommandName = CommandName + "§d(" + command.getName() + ")§r";
		}
		String CommandType = "";
		String text = "";
		// A null type list gives INVALID, more than two types give a count such as "3 TYPES", and
		// exactly two show both names. A single type picks a colour per enum value, with §d for
		// any value not listed.
		if (command.getTypes() == null) {
			CommandType = "§4INVALID";
		} else if (command.getTypes().size() > 2) {
			CommandType = "§2" + command.getTypes().size() + " §aTYPES";
		} else if (command.getTypes().size() == 2) {
			final String t1 = command.getTypes().get(0).toString();
			final String t2 = command.getTypes().get(1).toString();
			CommandType = "§2" + t1 + ", §3" + t2 + "";
		} else if (command.getTypes().get(0).equals(CommandsType.TEXT)) {
			CommandType = "§e" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.RUN_COMMAND)) {
			CommandType = "§6" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.ICON_MENU)) {
			CommandType = "§b" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.SCOREBOARD)) {
			CommandType = "§c" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.BROADCAST_TEXT)) {
			CommandType = "§1" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.BUNGEE_TP)) {
			CommandType = "§2" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.RUN_AS_OPERATOR)) {
			CommandType = "§4" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.RUN_CONSOLE)) {
			CommandType = "§5" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.WARMUP)) {
			CommandType = "§7" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.COOLDOWN)) {
			CommandType = "§8" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.INVALID_TYPE)) {
			CommandType = "§9" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.HOLOGRAPHIC_TEXT)) {
			CommandType = "§a" + command.getTypes().get(0).toString();
		} else if (command.getTypes().get(0).equals(CommandsType.ALIAS)) {
			CommandType = "§f" + command.getTypes().get(0).toString();
		} else {
			CommandType = "§d" + command.getTypes().get(0).toString();
		}
		String cmdcolor = "§a";
		if (command.isRegistered()) {
			cmdcolor = "§2";
		}
		final String type = "§7[" + CommandType + "§7]";
		// Positions up to 9 get a leading zero so they line up in two columns; for example, 7
		// becomes "07" and 12 stays "12".
		if (command.getPosition() <= 9) {
			text = "§70" + command.getPosition() + "§8: " + cmdcolor + CommandName;
		} else {
			text = "§7" + command.getPosition() + "§8: " + cmdcolor + CommandName;
		}
		if (isPlayer) {
			// Measure the rendered pixel width so the type tag lines up in the chat
			int messagePxSize = 0;
			boolean previousCode = false;
			boolean isBold = false;
			// A section sign marks the next character as a format code. The code 'l' turns bold on
			// and any other code turns it off. Every other character adds its DefaultFontInfo
			// width (bold or normal) plus 1 pixel for the gap between characters.
			for (final char c : text.toCharArray()) {
				if (c == '§') {
					previousCode = true;
				} else if (previousCode) {
					previousCode = false;
					if (c == 'l' || c == 'L') {
						isBold = true;
					} else {
						isBold = false;
					}
				} else {
					final DefaultFontInfo dFI = DefaultFontInfo.getDefaultFontInfo(c);
					messagePxSize += (isBold) ? dFI.getBoldLength() : dFI.getLength();
					messagePxSize++;
				}
			}
			// Pads toward a 190-pixel column using 4 pixels per space, and the <= loop adds one
			// extra space. For example, 130 px of text gives 60/4 = 15, so 16 spaces are added.
			// Text from 191 to 193 px still gets one space, and wider text gets none.
			final int space_size = 190 - messagePxSize;
			final int numberofspaces = space_size / 4;
			for (int i = 0; i <= numberofspaces; ++i) {
				text += " ";
			}
			text += type;
			return text;
		} else {
			// Outside chat, padding counts characters, colour codes included, up to 65. A line
			// that would exceed 65 characters is returned without its type tag.
			final int textsize = text.length() + type.length();
			if (textsize <= 65) {
				String spacer = "";
				int fill = 65 - textsize;
				while (fill > 0) {
					spacer += " ";
					--fill;
				}
				text = text + spacer + type;
				return text;
			} else {
				return text;
			}
		}
	}

}
