/*
 * Builds and drives a per-player 45-slot chest menu for browsing the loaded custom commands,
 * reading their configuration fields and editing them. The entry method creates one IconMenu per
 * player name and stores it in a shared static map. Every page builder looks the menu up in that
 * map, clears all 45 slots, fills chosen slots and redraws the open inventory. Each icon's option
 * name encodes the action to run when it is clicked, such as a page change, a chat command or an
 * edit target, and one click handler parses these names and calls the next page builder. Book and
 * anvil screens open two scheduler ticks later, and a submitted anvil reopens the stored menu, so
 * the map entry must exist before any page builder or reopen call runs.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.commands.CmdEdit;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.utilities.IconMenu;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.anvilgui.AnvilGUI;
import it.calnodex.mycommand.utilities.enums.CommandsType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds only static state and static methods, so every player's menu goes through the same map and
 * the same page builders.
 */
public class MyCmdGUI {

	/**
	 * One menu per player name. Every page builder calls get on this map without a null check, so
	 * Run must have stored an entry first. Within this class only Run removes an entry, and it
	 * does so just before putting the replacement.
	 */
	public static HashMap<String, IconMenu> menulist = new HashMap<String, IconMenu>();

	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Opens a written book with a single page built from the given raw-text content. The work runs
	 * on the main thread two ticks after the call, so the click that triggered it is handled
	 * first. Any exception is swallowed, so a failure simply shows no book.
	 */
	public static void Open_Book(final Player fp, final String content) {

		Main.instance.getServer().getScheduler()
				.scheduleSyncDelayedTask(Main.instance, new Runnable() {

					@Override
					public void run() {
						try {
							ItemStack libro = new ItemStack(Material.WRITTEN_BOOK, 1);
							BookMeta bm = (BookMeta) libro.getItemMeta();
							bm.setAuthor("rowan");
							bm.setTitle("Donate to MyCommand");
							// RawText turns the content string into chat components, and those
							// components become the page text.
							BaseComponent[] bc = RawText.sendRaw(fp, content,
									ReplaceVariables.ReplaceExceptions.NORMAL_MODE, true, false);
							// The varargs parameter takes BaseComponent arrays, so wrapping the
							// single array gives the book exactly one page.
							bm.spigot().addPage(new BaseComponent[][]{bc});
							libro.setItemMeta(bm);
							fp.openBook(libro);
						} catch (Exception e) {
						}
					}
				}, 2);
	}

	/**
	 * Reopens the player's stored menu two ticks later, showing whatever page it last held. If the
	 * player has no entry in the map, the task does nothing.
	 */
	public static void OpenBackTheGUI(final Player fp) {

		Main.instance.getServer().getScheduler()
				.scheduleSyncDelayedTask(Main.instance, new Runnable() {

					@Override
					public void run() {
						try {
							if (menulist.containsKey(fp.getName())) {
								menulist.get(fp.getName()).open(fp);
							}
						} catch (Exception e) {
						}
					}
				}, 2);
	}

	/**
	 * Opens an anvil text prompt two ticks later. The command is a template in which every
	 * "$output" is replaced by the typed text before the player sends it as chat. For example, the
	 * template "/mycmd-edit foo cooldown $output" with input "30" sends "/mycmd-edit foo cooldown
	 * 30". Exceptions while opening are swallowed.
	 */
	public static void CreateAnvilGUI(final Player player, final String title,
			final String text_to_show, final String command) {

		Main.instance.getServer().getScheduler()
				.scheduleSyncDelayedTask(Main.instance, new Runnable() {

					@Override
					public void run() {
						try {
							new AnvilGUI.Builder().onClick((slot, stateSnapshot) -> {

								// The player comes from the anvil's state snapshot and shadows the
								// method parameter of the same name.
								Player player = stateSnapshot.getPlayer();
								String text = stateSnapshot.getText();

								String message = "";

								// For templates built by EditCommand, the third space-separated
								// token is the field name, so this decides whether the input must
								// be an integer. Array templates put "add" or "remove" after the
								// field but keep the field at index 2, and their fields are not in
								// the integer list.
								if (CmdEdit.ConfigOptionsInteger.contains(command.split(" ")[2])) {
									int input = 0;
									try {
										// The parsed number serves only as validation. For
										// example, "abc" throws here and the command is not sent.
										input = Integer.valueOf(text);
										message = command.replace("$output", text);
										// Chat text that starts with a slash is dispatched by
										// Bukkit as a command from this player.
										player.chat(message);
										AnvilGUI.Response.close();
										// Brings the chest menu back after the command has been
										// sent, showing the edit page that opened the anvil.
										OpenBackTheGUI(player);
									} catch (NumberFormatException e1) {
										// Returns a text response instead of closing, so the anvil
										// stays open and the error message replaces the typed
										// text.
										return AnvilGUI.Response.text("§cThis field must be a number!");
									}

								} else {
									message = command.replace("$output", text);
									player.chat(message);
									OpenBackTheGUI(player);
								}

								// Reached after any successful submit, so valid input closes the
								// anvil.
								return AnvilGUI.Response.close();
							}).text(text_to_show).itemLeft(new ItemStack(Material.IRON_SWORD))
									.itemRight(new ItemStack(Material.IRON_SWORD)).title(title)
									.plugin(Main.instance).open(player);
						} catch (Exception e) {
						}
					}
				}, 2);
	}

	/**
	 * Entry point for the GUI command. It rejects the console and players without the
	 * "mycommand.gui" permission, replaces any earlier menu for the player, wires the click
	 * dispatcher, draws the home page and opens the menu. Returns false on either rejection and
	 * true once the menu is open.
	 */
	public static boolean Run(final CommandSender sender, final String[] args) {

		// Kept final because the anonymous click handler captures it.
		final Player fp;
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}

		if (player == null) {
			sender.sendMessage(new StringBuilder().append(Language.CHAT_PREFIX)
					.append(Language.DENY_CONSOLE_EXECUTION).toString());
			return false;
		}

		if (!Main.instance.checkPermissions(player, "mycommand.gui")) {
			sender.sendMessage(Language.NO_PERMISSIONS);
			return false;
		}

		// Destroys and drops the previous menu for this name, so a second call never leaves two
		// menus registered for one player.
		if (menulist.containsKey(player.getName())) {
			menulist.get(player.getName()).destroy();
			menulist.remove(player.getName());
		}

		fp = player;

		// The title carries the running plugin version string after the colored name.
		String title = new StringBuilder().append("§aM§2y§n§6C§eo§dm§5m§4a§cn§6d §r§o§3by §cr§6o§cw§5a§4n    §ev§o").append(Main.PLUGIN_VERSION).toString();

		/* Very old servers get a simpler title */
		if (Main.FIX_FOR_VERY_OLDS_VERSION) {
			title = new StringBuilder().append("§6§oMyCommand §3v§3").append(Main.PLUGIN_VERSION).toString();
		}

		/* GUI ON CLICK LISTENER */
		IconMenu GUIMenu = new IconMenu(title, fp.getName(), 45, InventoryType.CHEST, false,
				new IconMenu.OptionClickEventHandler() {
					// Dispatches on the clicked option's name, testing prefixes from top to
					// bottom. Each branch sets whether the inventory closes and whether the menu
					// is destroyed after the click. In this handler only RELOAD and CLOSE ask for
					// destruction. Names built by ClearPositions (" " or "") match no prefix and
					// fall through to the last branch, which does nothing.
					@Override
					public void onOptionClick(IconMenu.OptionClickEvent event) {

						// The home page's command-list icon always opens page 1 of the paged list.
						if (event.getName().startsWith("LIST")) {
							UpdatePages(fp, 1);
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().startsWith("OPEN_BOOK")) {
							// Everything after the first "<>" is the book content. The content
							// built by MainMenu uses "<and>", which has no "<>" in it, so the
							// content comes through whole.
							String content = event.getName().split("<>")[1];
							Open_Book(fp, content);
							event.setWillClose(true);
							event.setWillDestroy(false);
						} else if (event.getName().startsWith("OPEN_ANVIL")) {
							// Layout is "OPEN_ANVIL<>title<>initial text<>command template". For
							// example, "OPEN_ANVIL<>&eAdd line to §6runcmd §e<>text to
							// add<>/mycmd-edit foo runcmd add $output" gives that title, the
							// prompt "text to add" and the template. An empty middle part is kept,
							// because split drops only trailing empty strings.
							String title = event.getName().split("<>")[1];
							String text = event.getName().split("<>")[2];
							String command = event.getName().split("<>")[3];
							CreateAnvilGUI(fp, title, text, command);
							event.setWillClose(true);
							event.setWillDestroy(false);
						} else if (event.getName().startsWith("CHANGE_PAGE")) {
							// Names look like "CHANGE_PAGE:3", so the text after the colon is
							// parsed as the page number.
							String newpage = event.getName().split(":")[1];
							UpdatePages(fp, Integer.valueOf(newpage));
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().equalsIgnoreCase("MAIN_MENU")) {
							// Passes start=false so the already open inventory is redrawn.
							MainMenu(fp, false);
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().equalsIgnoreCase("MAIN_MENU_2")) {
							MainMenu_SubMenu(fp);
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().equalsIgnoreCase("RELOAD")) {
							// performCommand takes the command without a leading slash, unlike the
							// chat-based branches.
							fp.performCommand("mycmd-reload commands");
							event.setWillClose(true);
							event.setWillDestroy(true);
						} else if (event.getName().startsWith("COMMAND_ACTIONS")) {
							// Only the text between the first and second colon is taken as the
							// command name.
							String CommandName = event.getName().split(":")[1];
							CommandActions(fp, CommandName);
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().startsWith("CHECK_COMMANDS")) {
							// Opens the per-command field list built by CheckInsideACommand.
							String CommandName = event.getName().split(":")[1];
							CheckInsideACommand(fp, CommandName);
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().startsWith("EDIT")) {
							// Layout is "EDIT<>command<>field<>current value". For list fields the
							// last part is the literal "array_here". The value may be empty (empty
							// strings and invalid fields), so the split keeps a trailing empty part.
							String Command = event.getName().split("<>")[1];
							String Field = event.getName().split("<>")[2];
							String StringContent = event.getName().split("<>", -1)[3];
							// For array fields the value is the marker string, and EditCommand
							// does not read it in that case.
							EditCommand(fp, Command, Field, StringContent);
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().startsWith("RAW_TEXT")) {
							// The payload after the first "<>" is passed unchanged to RawText,
							// which interprets its semicolon- and "<and>"-separated parts.
							String Command = event.getName().split("<>")[1];

							// Raw clickable text needs the Spigot chat API, so plain Bukkit
							// servers get a chat error instead.
							if (Main.RUNNING_ON_SPIGOT) {
								RawText.sendRaw(fp, Command, ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
							}
							else {
								fp.sendMessage("§cBukkit-based servers aren't supported.");
							}
							event.setWillClose(true);
							event.setWillDestroy(false);
						}

						else if (event.getName().startsWith("$RUN_COMMAND$")) {
							// Stripping the marker leaves the command text. For example,
							// "$RUN_COMMAND$/mycmd-runas" becomes "/mycmd-runas", which chat then
							// dispatches as a command.
							String cmd = event.getName().replace("$RUN_COMMAND$", "");
							fp.chat(cmd);
							event.setWillClose(true);
							event.setWillDestroy(false);
						}

						else if (event.getName().startsWith("$RUN_COMMAND_STAY_OPEN$")) {
							// Same as the branch above but keeps the menu open. EditCommand uses
							// it for the true/false toggles so the edit page stays visible.
							String cmd = event.getName().replace("$RUN_COMMAND_STAY_OPEN$", "");
							fp.chat(cmd);
							event.setWillClose(false);
							event.setWillDestroy(false);
						}

						else if (event.getName().startsWith("STAY_OPEN")) {
							// Informational icons, such as the color-code sample and the "no more
							// pages" barrier whose name is "STAY_OPEN:", only keep the menu open.
							event.setWillClose(false);
							event.setWillDestroy(false);
						} else if (event.getName().startsWith("CLOSE")) {
							// The close icon, like reload, both closes and destroys the menu.
							event.setWillClose(true);
							event.setWillDestroy(true);
						} else {
							// Filler slots and any name matching no prefix do nothing and leave
							// the menu open.
							event.setWillClose(false);
							event.setWillDestroy(false);
						}
					}
				}, Main.instance);

		// Must be stored before MainMenu, which reads the menu back from this map.
		menulist.put(player.getName(), GUIMenu);

		// start=true skips the redraw because the inventory has not been opened yet, and the open
		// call below shows the filled slots.
		MainMenu(player, true);

		GUIMenu.open(player);

		return true;
	}

	/**
	 * Draws the home page: the command list, the shortcuts page, reload, documentation, donate and
	 * close. The start flag only controls whether the open inventory is redrawn at the end. It
	 * always returns true.
	 */
	public static boolean MainMenu(final Player player, boolean start) {

		// Clears first, so icons from the previous page do not stay in slots this page leaves
		// empty.
		ClearPositions(player);

		Material list_mat = Material.COMPASS;
		// The flag chooses between legacy and current item names. Newer servers get an end crystal
		// and older ones keep the compass.
		if (!Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			list_mat = Material.END_CRYSTAL;
		}

		// The label shows the current size of the loaded command list. For example, 12 loaded
		// commands read "Show all the 12 created commands".
		menulist.get(player.getName()).setOption(
				11,
				new ItemStack(list_mat),
				"LIST",
				new StringBuilder("§b§lShow all the §3§l")
						.append(LoadCommands.Plugin_Commands.size())
						.append(" §b§lcreated commands").toString(), "", "§aNavigate through all the", "§acreated commands",
				"");

		menulist.get(player.getName()).setOption(
				13,
				new ItemStack(Material.ENDER_CHEST),
				"MAIN_MENU_2",
				"§c§lMyCommand Features", "", "§eHere you can find all", "§ethe shortcuts of", "§6MyCommand", "");

		menulist.get(player.getName()).setOption(
				15,
				new ItemStack(Material.PAINTING),
				"RELOAD",
				"§4§lReload", "", "§aClick here to", "§areload the §2command files.", "");

		// A RAW_TEXT icon, so clicking sends a clickable chat message and closes the menu instead
		// of opening a page.
		menulist.get(player.getName()).setOption(
				31,
				new ItemStack(Material.BOOK),
				"RAW_TEXT<>$OPEN_URL$&6Click here to open the documentation of §eMyCommand;"
						+ "&eClick to open;https://dev.bukkit.org/projects/mycommand/pages/getstarted",
				"§6§oDocumentation", "", "§aGo on the bukkitdev", "§adocumentation pages.", "");

		ItemStack donate_item = new ItemStack(Material.GOLD_BLOCK);
		ItemMeta im = donate_item.getItemMeta();
		// The enchantment is added only for the glint, and HIDE_ENCHANTS keeps its name out of the
		// tooltip. The true argument lets addEnchant ignore the level limit.
		im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		im.addEnchant(Enchantment.FIRE_ASPECT, 1, true);
		donate_item.setItemMeta(im);

		// When books are supported, the donate icon opens a one-page book. Otherwise it falls back
		// to a clickable chat message.
		if (Main.BOOK_COMMAND_TYPE_SUPPORTED) {
			// The text after "OPEN_BOOK<>" is the book's raw-text content, with blank lines for
			// layout and "<and>" joining its parts.
			menulist.get(player.getName())
					.setOption(
							36,
							donate_item,
							new StringBuilder()
									.append("OPEN_BOOK<> &a&lM &2&ly &6&lC &e&lo &d&lm &5&lm &4&la &c&ln &6&ld")
									.append("\n\n         &3&lv&b&l")
									.append(Main.PLUGIN_VERSION)
									.append("\n\n     &8&lby &c&lr&6&lo&c&lw&5&la&4&ln  ")
									.append("\n\n\n\n\n\n;&6You're running MyCommand!<and>$OPEN_URL$")
									.append("    &6&l&nClick here to\n        &6&l&nDONATE;")
									.append("&eThank You!;https://donate.example/rowan").toString(),
							"§eDonate to Mycommand", "", "§6Show your appreciation", "§6donating something to",
							"§6the developer :D", "");
		} else {
			menulist.get(player.getName())
					.setOption(
							36,
							donate_item,
							"RAW_TEXT<>$OPEN_URL$&6Click here to donate to MyCommand!;"
									+ "&eClick and go;https://donate.example/rowan", "§eDonate to Mycommand", "",
							"§6Show your appreciation", "§6donating something to", "§6the developer :D", "");
		}

		// Slot 44, the last of the 45 slots, holds the close action, which destroys the menu.
		menulist.get(player.getName())
				.setOption(44, new ItemStack(Material.BARRIER), "CLOSE", "§cClose this menu", "", "§cGoodbye!", "");

		// A first draw from Run skips this, and clicks coming back from other pages redraw the
		// open inventory.
		if (!start) {
			menulist.get(player.getName()).update(player);
		}

		return true;
	}

	/**
	 * Draws the shortcuts page. The two branches place the same actions in the same slots (0-2, 7,
	 * 8, 18-25, 34, 35, 36, 40, 42-44) and differ only in the icon items. Most icons run a /mycmd
	 * command through chat. Slots 0 and 1 suggest commands through raw text, 36 returns home and
	 * 40 only shows color codes. It always returns true.
	 */
	public static boolean MainMenu_SubMenu(final Player player) {

		// Wipes the home page's icons before the shortcuts are placed.
		ClearPositions(player);

		// The legacy branch looks materials up by name at runtime, so those names need not exist
		// as enum constants in the API the code is built against.
		if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			// HIDE_ATTRIBUTES on the sword keeps its combat stats out of the tooltip.
			ItemStack Itemset = new ItemStack(Material.getMaterial("DIAMOND_SWORD"),
					1);
			ItemMeta im = Itemset.getItemMeta();
			im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			Itemset.setItemMeta(im);

			// One raw-text message holds four clickable parts joined by "<>and<>"-style "<and>"
			// separators, each suggesting a messaging subcommand.
			menulist.get(player.getName()).setOption(0, new ItemStack(Material.getMaterial("NAME_TAG")),
					"RAW_TEXT<>§eMyCommand §6> §8[§3TELL§8];&eSuggest the /mycmd tell command;"
							+ "/mycmd tell <and> §8[§3TELL_TO§8];&eSuggest the /mycmd tellto command;/mycmd tellto"
							+ " <and> §8[§3BTELL§8];&eSuggest the /mycmd btell command;/mycmd btell ;/mycmd tellto"
							+ " <and> §8[§3TELLNEAR§8];&eSuggest the /mycmd tellnear command;/mycmd tellnear ",
					"§1§lMessaging commands", "", "§etell > §dTest syntax with a message to you",
					"§etellto > §dText to a specific player", "§ebtell > §dBroadcast a message to all players",
					"§ebtellnear > §dBroadcast a message to all nearby players", "");

			menulist.get(player.getName())
					.setOption(
							1,
							new ItemStack(Material.getMaterial("STONE")),
							"RAW_TEXT<>§eMyCommand §6> §8[§3PLAYER_OPTIONS§8];&eSuggest the /mycmd playeroptions"
									+ " command;/mycmd playeroptions ", "§b§lPlayerOptions", "", "§6Test and debug",
							"§6functions with command", "");

			// The icons from here on use "$RUN_COMMAND$", so a click closes the menu and runs the
			// subcommand as the player.
			menulist.get(player.getName()).setOption(2,
					new ItemStack(Material.getMaterial("SKULL_ITEM"), 1, (short) 3),
					"$RUN_COMMAND$/mycmd-runas",
					"§c§lSudo functions",
					"",
					"§aRun commands as somebody else",
					"§athe console, or team or tag groups.");

			menulist.get(player.getName()).setOption(7,
					new ItemStack(Material.getMaterial("LAVA_BUCKET")),
					"$RUN_COMMAND$/mycmd-variables",
					"§b§lVariables",
					"",
					"§7Create and manage",
					"§7global variables/custom placeholder", "");

			menulist.get(player.getName()).setOption(8,
					new ItemStack(Material.getMaterial("ENDER_CHEST")),
					"$RUN_COMMAND$/mycmd-playerdata",
					"§9§lPlayerData",
					"",
					"§bCreate and manage custom",
					"§bplayer database to store",
					"§bany value you want", "");

			menulist.get(player.getName()).setOption(18,
					new ItemStack(Material.getMaterial("STAINED_GLASS"), 1, (short) 3),
					"$RUN_COMMAND$/mycmd hologram",
					"§b§lHolograms",
					"",
					"§dRun commands through §5Holograms",
					"");

			menulist.get(player.getName()).setOption(19,
					new ItemStack(Material.getMaterial("EMERALD")),
					"$RUN_COMMAND$/mycmd-npcs",
					"§b§lNPC's features", "",
					"§4Create §cNPC's", "§4and run commands through them.", "");

			menulist.get(player.getName())
					.setOption(20, new ItemStack(Material.getMaterial("EMERALD_BLOCK")),
							"$RUN_COMMAND$/mycmd-blockset",
							"§b§lBlockSet",
							"",
							"§eRun command's through blocks", "");

			menulist.get(player.getName()).setOption(21, Itemset,
					"$RUN_COMMAND$/mycmd-itemset",
					"§b§lItemSet",
					"",
					"§9Run command's through item in hand",
					"");

			menulist.get(player.getName()).setOption(22,
					new ItemStack(Material.getMaterial("SIGN")),
					"$RUN_COMMAND$/mycmd-signset",
					"§b§lSignSet",
					"",
					"§bCreate a list of commands to be executed",
					"§bin §8[§aMYCMD§8]§b sign",
					"");

			menulist.get(player.getName()).setOption(23,
					new ItemStack(Material.getMaterial("WATCH")),
					"$RUN_COMMAND$/mycmd-scheduler",
					"§b§lScheduler",
					"",
					"§7Program when to run a command",
					"§8(Old feature§8)",
					"");

			menulist.get(player.getName()).setOption(24,
					new ItemStack(Material.getMaterial("BOOK")),
					"$RUN_COMMAND$/mycmd books",
					"§bBooks",
					"",
					"§9Create books from existing commands",
					"§8(Old feature§8)",
					"");

			menulist.get(player.getName()).setOption(25,
					new ItemStack(Material.getMaterial("STRING")),
					"$RUN_COMMAND$/mycmd placeholders",
					"§ePlaceholders",
					"",
					"§9Show a list of available",
					"§9placeholders",
					"");

			menulist.get(player.getName()).setOption(35,
					new ItemStack(Material.getMaterial("MAGMA_CREAM")),
					"$RUN_COMMAND$/mycmd editcooldown",
					"§eCooldown and Warmup",
					"",
					"§bManage on-going",
					"§bcooldown's and warmup applied",
					"§bto a command by MyCommand",
					"");

			menulist.get(player.getName()).setOption(34,
					new ItemStack(Material.getMaterial("MAGMA_CREAM")),
					"$RUN_COMMAND$/mycmd tasks",
					"§eTasks",
					"",
					"§3Manage on-going §5tasks",
					"§8(RUN_COMMAND_TASK§8)",
					"");

			// Returns to the home page, which MainMenu redraws in the open inventory.
			menulist.get(player.getName()).setOption(36,
					new ItemStack(Material.getMaterial("WOOL"), 1, (short) 14),
					"MAIN_MENU",
					"§7Return to the main menu",
					"",
					"§8 (§7Click to go§8)");

			// STAY_OPEN makes this a display-only icon, and its lore samples the color and format
			// codes.
			menulist.get(player.getName()).setOption(40,
					new ItemStack(Material.getMaterial("BEACON")),
					"STAY_OPEN",
					"§aMinecraft Color codes",
					"",
					"§11 §22 §33 §44 §55 §66 §77 §88 §99 §00"
							+ " §aa §bb §cc §dd §ee §ff",
					"§nn§r §mm§r §ll§r §oo§r");

			menulist.get(player.getName()).setOption(42,
					new ItemStack(Material.COMPASS),
					"$RUN_COMMAND$/mycmd compass",
					"§cPlayer Tracker",
					"",
					"§eTrack the nearest player",
					"§8(§e300block radius§8)"
			);

			menulist.get(player.getName()).setOption(43,
					new ItemStack(Material.getMaterial("FIREWORK_CHARGE")),
					"$RUN_COMMAND$/mycmd firework",
					"§cSpawn a random firework",
					"",
					"§e????? *Boom*",
					"");

			menulist.get(player.getName()).setOption(44,
					new ItemStack(Material.getMaterial("GOLDEN_APPLE")),
					"$RUN_COMMAND$/mycmd bungee",
					"§3§lMyCommand Bungee Bridge",
					"",
					"§6MyCommand for BungeeCord",
					"§6Install BMyCmd to use",
					"§6those functions");
		}
		else {
			// Current-name branch: same slots and actions as the legacy branch, using enum
			// materials.
			ItemStack Itemset = new ItemStack(Material.DIAMOND_SWORD, 1);
			ItemMeta im = Itemset.getItemMeta();
			im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			Itemset.setItemMeta(im);

			menulist.get(player.getName()).setOption(
					0,
					new ItemStack(Material.BELL),
					"RAW_TEXT<>§eMyCommand §6> §8[§3TELL§8];&eSuggest the /mycmd tell command;"
							+ "/mycmd tell <and> §8[§3TELL_TO§8];&eSuggest the /mycmd tellto command;/mycmd tellto"
							+ " <and> §8[§3BTELL§8];&eSuggest the /mycmd btell command;/mycmd btell ;/mycmd tellto"
							+ " <and> §8[§3TELLNEAR§8];&eSuggest the /mycmd tellnear command;/mycmd tellnear ",
					"§1§lMessaging commands", "", "§etell > §dTest syntax with a message to you",
					"§etellto > §dText to a specific player", "§ebtell > §dBroadcast a message to all players",
					"§ebtellnear > §dBroadcast a message to all nearby players", "");

			menulist.get(player.getName())
					.setOption(
							1,
							new ItemStack(Material.PISTON),
							"RAW_TEXT<>§eMyCommand §6> §8[§3PLAYER_OPTIONS§8];&eSuggest the /mycmd playeroptions"
									+ " command;/mycmd playeroptions ", "§b§lPlayerOptions", "", "§6Test and debug",
							"§6functions with command", "");

			menulist.get(player.getName())
					.setOption(2, new ItemStack(Material.PLAYER_HEAD),
							"$RUN_COMMAND$/mycmd-runas", "§c§lSudo functions", "",
							"§aRun commands as somebody else", "§athe console, or team or tag groups.");

			menulist.get(player.getName())
					.setOption(7, new ItemStack(Material.LAVA_BUCKET),
							"$RUN_COMMAND$/mycmd-variables", "§b§lVariables", "",
							"§7Create and manage", "§7global variables/custom placeholder", "");

			menulist.get(player.getName())
					.setOption(8, new ItemStack(Material.ENDER_CHEST), "$RUN_COMMAND$/mycmd-playerdata",
							"§9§lPlayerData", "", "§bCreate and manage custom", "§bplayer database to store",
							"§bany value you want", "");

			menulist.get(player.getName())
					.setOption(18, new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS),
							"$RUN_COMMAND$/mycmd hologram", "§b§lHolograms", "", "§dRun commands through §5Holograms",
							"");

			menulist.get(player.getName())
					.setOption(19, new ItemStack(Material.CREEPER_HEAD), "$RUN_COMMAND$/mycmd-npcs",
							"§b§lNPC's features", "", "§4Create §cNPC's", "§4and run commands through them.", "");

			menulist.get(player.getName())
					.setOption(20, new ItemStack(Material.EMERALD_BLOCK), "$RUN_COMMAND$/mycmd-blockset",
							"§b§lBlockSet", "", "§eRun command's through blocks", "");

			menulist.get(player.getName())
					.setOption(21, Itemset, "$RUN_COMMAND$/mycmd-itemset", "§b§lItemSet", "",
							"§9Run command's through item in hand", "");

			menulist.get(player.getName())
					.setOption(22, new ItemStack(Material.OAK_SIGN), "$RUN_COMMAND$/mycmd-signset",
							"§b§lSignSet", "", "§bCreate a list of commands to be executed",
							"§bin §8[§aMYCMD§8]§b sign", "");

			menulist.get(player.getName())
					.setOption(23, new ItemStack(Material.CLOCK), "$RUN_COMMAND$/mycmd-scheduler",
							"§b§lScheduler", "", "§7Program when to run a command", "§8(Old feature§8)", "");

			menulist.get(player.getName())
					.setOption(24, new ItemStack(Material.BOOK), "$RUN_COMMAND$/mycmd books", "§bBooks",
							"", "§9Create books from existing commands", "§8(Old feature§8)", "");

			menulist.get(player.getName())
					.setOption(25, new ItemStack(Material.COMPOSTER), "$RUN_COMMAND$/mycmd placeholders",
							"§ePlaceholders", "", "§9Show a list of available", "§9placeholders", "");

			menulist.get(player.getName())
					.setOption(35, new ItemStack(Material.MAGMA_CREAM),
							"$RUN_COMMAND$/mycmd editcooldown", "§eCooldown and Warmup", "",
							"§bManage on-going", "§bcooldown's and warmup applied", "§bto a command by MyCommand",
							"");

			menulist.get(player.getName())
					.setOption(34, new ItemStack(Material.BREWING_STAND), "$RUN_COMMAND$/mycmd tasks",
							"§eTasks", "", "§3Manage on-going §5tasks", "§8(RUN_COMMAND_TASK§8)", "");

			// Door icon for going back home, matching the back buttons on the other pages.
			menulist.get(player.getName())
					.setOption(36, new ItemStack(Material.OAK_DOOR), "MAIN_MENU", "§7Return to the main menu",
							"", "§8 (§7Click to go§8)");

			menulist.get(player.getName())
					.setOption(40, new ItemStack(Material.LIME_GLAZED_TERRACOTTA),
							"STAY_OPEN", "§aMinecraft Color codes", "",
							"§11 §22 §33 §44 §55 §66 §77 §88 §99 §00 §aa §bb §cc §dd §ee §ff",
							"§nn§r §mm§r §ll§r §oo§r");

			menulist.get(player.getName())
					.setOption(42, new ItemStack(Material.COMPASS), "$RUN_COMMAND$/mycmd compass",
							"§cPlayer Tracker", "", "§eTrack the nearest player", "§8(§e300block radius§8)");

			menulist.get(player.getName())
					.setOption(43, new ItemStack(Material.FIREWORK_ROCKET),
							"$RUN_COMMAND$/mycmd firework", "§cSpawn a random firework", "", "§e????? *Boom*", "");

			menulist.get(player.getName())
					.setOption(44, new ItemStack(Material.HONEYCOMB), "$RUN_COMMAND$/mycmd bungee",
							"§3§lMyCommand Bungee Bridge", "", "§6MyCommand for BungeeCord",
							"§6Install BMyCmd to use", "§6those functions");
		}

		// This page is only reached by a click inside an open menu, so the redraw always runs.
		menulist.get(player.getName()).update(player);

		return true;
	}

	/**
	 * Overwrites all 45 slots (0 to 44, the size passed in Run) so each page starts empty. Legacy
	 * servers get air with an empty name, and newer ones get a black glass pane named " ". Neither
	 * name matches a handler prefix, so clicking filler does nothing.
	 */
	public static void ClearPositions(final Player player) {
		if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			/* Clear every slot */
			for (int i = 0; i <= 44; i++) {
				menulist.get(player.getName()).setOption(i, new ItemStack(Material.AIR, 0), "", "");
			}
		} else {
			ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE, 1);
			ItemMeta im = filler.getItemMeta();
			// Hides the pane's attribute lines from the tooltip before the same stack is reused
			// for every slot.
			im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			filler.setItemMeta(im);

			for (int i = 0; i <= 44; i++) {
				menulist.get(player.getName()).setOption(i, filler, " ", " ");
			}
		}
	}

	/**
	 * Draws the actions for one command: run it (slot 11), suggest it in chat (13) and open its
	 * field list (15). The command is found by a case-insensitive name match. If none matches,
	 * only the back button is drawn.
	 */
	public static void CommandActions(final Player player, final String CommandName) {

		ClearPositions(player);

		for (MyCommand mycmd : LoadCommands.Plugin_Commands) {

			// The first case-insensitive match wins, because the loop breaks after filling the
			// slots.
			if (mycmd.getName().equalsIgnoreCase(CommandName)) {

				if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
					// Runs the command's configured command string through chat and closes the
					// menu.
					menulist.get(player.getName())
							.setOption(
									11,
									new ItemStack(Material.getMaterial("WOOL"), 1, (short) 13),
									new StringBuilder()
											.append("$RUN_COMMAND$")
											.append(mycmd.getCommand())
											.toString(),
									"§aRun this command",
									"",
									new StringBuilder()
											.append("§bCommand : §3")
											.append(mycmd.getCommand())
											.toString(), "", "§8 (§7Click to run§8)", "");

					// Sends a clickable message that suggests the command string in the chat bar.
					menulist.get(player.getName())
							.setOption(
									13,
									new ItemStack(Material.getMaterial("WOOL"), 1, (short) 6),
									new StringBuilder()
											.append("RAW_TEXT<>&6MyCommand > §eClick here to suggest the command;")
											.append("&8Click here;")
											.append(mycmd.getCommand())
											.toString(), "§eSuggest the command in the chat", "",
									new StringBuilder()
											.append("§bCommand : §3")
											.append(mycmd.getCommand())
											.toString(), "", "§8 (§7Click to run§8)", "");

					// Goes to the field list via "CHECK_COMMANDS:<name>", passing the configured
					// name and not the searched text.
					menulist.get(player.getName())
							.setOption(
									15,
									new ItemStack(Material.getMaterial("BOOK")),
									new StringBuilder()
											.append("CHECK_COMMANDS:")
											.append(mycmd.getName())
											.toString(), "§aManage the command", "",
									"§8Give a look at the code.", "§8and modify it.", "", "§8(§7Click to run§8)", "");
				}

				else {
					menulist.get(player.getName())
							.setOption(
									11,
									new ItemStack(Material.CHAIN_COMMAND_BLOCK),
									new StringBuilder()
											.append("$RUN_COMMAND$")
											.append(mycmd.getCommand())
											.toString(),
									"§aRun this command",
									"",
									new StringBuilder()
											.append("§bCommand : §3")
											.append(mycmd.getCommand())
											.toString(), "", "§8 (§7Click to run§8)", "");

					menulist.get(player.getName())
							.setOption(
									13,
									new ItemStack(Material.COMMAND_BLOCK),
									new StringBuilder()
											.append("RAW_TEXT<>&6MyCommand > §eClick here to suggest the command;")
											.append("&8Click here;")
											.append(mycmd.getCommand())
											.toString(), "§eSuggest the command in the chat", "",
									new StringBuilder()
											.append("§bCommand : §3")
											.append(mycmd.getCommand())
											.toString(), "", "§8 (§7Click to run§8)", "");

					menulist.get(player.getName())
							.setOption(
									15,
									new ItemStack(Material.WRITTEN_BOOK),
									new StringBuilder()
											.append("CHECK_COMMANDS:")
											.append(mycmd.getName())
											.toString(), "§aManage the command", "",
									"§8Give a look at the code.", "§8and modify it.", "", "§8(§7Click to run§8)", "");
				}
				break;
			}
		}

		// The back button always targets list page 1, whatever page the player came from.
		if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			menulist.get(player.getName())
					.setOption(36, new ItemStack(Material.getMaterial("WOOL"), 1, (short) 14),
							"CHANGE_PAGE:1",
							"§7Return to the previous menu",
							"",
							"§8 (§7Click to go§8)", "");
		}

		else {
			menulist.get(player.getName())
					.setOption(36, new ItemStack(Material.OAK_DOOR),
							"CHANGE_PAGE:1",
							"§7Return to the previous menu",
							"",
							"§8 (§7Click to go§8)", "");
		}

		// Redraws the open inventory with the action page.
		menulist.get(player.getName()).update(player);
	}

	/**
	 * Draws the editor for one field of one command. Slot 13 suggests the matching /mycmd-edit
	 * chat command. The field's category in CmdEdit's lists picks the controls: add/remove anvils
	 * for list fields, one prefilled anvil for string or integer fields, and stay-open false/true
	 * buttons for booleans. Unknown fields get a barrier that replaces the slot-13 icon. The old
	 * value is read only in the string/integer case.
	 */
	public static void EditCommand(final Player player, final String CommandName,
			final String Field, final String oldStringContent) {

		ClearPositions(player);

		// There is no break, so every command whose name matches case-insensitively writes the
		// same slots, and the last match is what remains.
		for (MyCommand mycmd : LoadCommands.Plugin_Commands) {
			if (mycmd.getName().equalsIgnoreCase(CommandName)) {

				menulist.get(player.getName())
						.setOption(
								13,
								new ItemStack(Material.WRITTEN_BOOK),
								new StringBuilder()
										.append("RAW_TEXT<>&6Click here to edit the command : §e ")
										.append(CommandName)
										.append(";")
										.append("&eClick and go;")
										.append("/mycmd-edit ")
										.append(CommandName)
										.append(" ")
										.append(Field)
										.append(" ")
										.toString(), "§fGo to mycmd-edit", "", "§eEdit this parameter in the chat", "");

				if (CmdEdit.ConfigOptionsArrayString.contains(Field) || CmdEdit.ConfigOptionsString.contains(Field)
						|| CmdEdit.ConfigOptionsInteger.contains(Field) || CmdEdit.ConfigOptionsBoolean.contains(Field)) {

					// A field listed as an array takes the list controls, even if it also appears
					// in another category.
					if (CmdEdit.ConfigOptionsArrayString.contains(Field)) {
						// The template ends in "add $output". For example, adding "say hi" to
						// runcmd of foo sends "/mycmd-edit foo runcmd add say hi".
						menulist.get(player.getName())
								.setOption(
										29,
										new ItemStack(Material.ANVIL),
										new StringBuilder()
												.append("OPEN_ANVIL<>&eAdd line to §6")
												.append(Field)
												.append(" §e<>")
												.append("text to add<>")
												.append("/mycmd-edit ")
												.append(CommandName)
												.append(" ")
												.append(Field)
												.append(" add $output")
												.toString(), "§2§l+ §aAdd a line", "",
										"§eEdit this parameter in the", "§6AnvilGUI style");

						// Same layout as the add anvil, but the template ends in "remove $output".
						menulist.get(player.getName())
								.setOption(
										33,
										new ItemStack(Material.ANVIL),
										new StringBuilder()
												.append("OPEN_ANVIL<>&eAdd line to §6")
												.append(Field)
												.append(" §e<>")
												.append("text to remove<>")
												.append("/mycmd-edit ")
												.append(CommandName)
												.append(" ")
												.append(Field)
												.append(" remove $output")
												.toString(), "§c§l- §4Remove line", "", "§eEdit this parameter in the",
										"§6AnvilGUI style");
					}

					else if (CmdEdit.ConfigOptionsString.contains(Field) || CmdEdit.ConfigOptionsInteger.contains(Field)) {
						// The old value becomes the anvil's initial text. It must not contain
						// "<>", or the parts the handler reads back shift. An empty old value
						// yields "<><>" and an empty prompt. The integer check in CreateAnvilGUI
						// applies to this anvil's template, whose third token is the field.
						menulist.get(player.getName())
								.setOption(
										22,
										new ItemStack(Material.ANVIL),
										new StringBuilder()
												.append("OPEN_ANVIL<>§eEditing the §6")
												.append(Field)
												.append(" §e<>")
												.append(oldStringContent)
												.append("<>/mycmd-edit ")
												.append(CommandName)
												.append(" ")
												.append(Field)
												.append(" $output")
												.toString(), "Open AnvilGUI", "", "§eEdit this parameter in the",
										"§6AnvilGUI style");
					}

					else if (CmdEdit.ConfigOptionsBoolean.contains(Field)) {

						// Toggles use the stay-open run marker, so the command runs and the editor
						// stays shown.
						if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
							menulist.get(player.getName())
									.setOption(
											29,
											new ItemStack(Material.getMaterial("WOOL"), 1,
													(short) 14),
											new StringBuilder()
													.append("$RUN_COMMAND_STAY_OPEN$/mycmd-edit ")
													.append(CommandName)
													.append(" ")
													.append(Field)
													.append(" false")
													.toString(), "§cSet §4false", "",
											new StringBuilder()
													.append("§cSet ")
													.append(Field)
													.append(" to §lfalse")
													.toString(), "");

							menulist.get(player.getName())
									.setOption(
											33,
											new ItemStack(Material.getMaterial("WOOL"), 1,
													(short) 13),
											new StringBuilder()
													.append("$RUN_COMMAND_STAY_OPEN$/mycmd-edit ")
													.append(CommandName)
													.append(" ")
													.append(Field)
													.append(" true")
													.toString(), "§aSet §2true", "",
											new StringBuilder()
													.append("§aSet ")
													.append(Field)
													.append(" to §ltrue")
													.toString(), "");
						} else {
							menulist.get(player.getName())
									.setOption(
											29,
											new ItemStack(Material.RED_WOOL),
											new StringBuilder()
													.append("$RUN_COMMAND_STAY_OPEN$/mycmd-edit ")
													.append(CommandName)
													.append(" ")
													.append(Field)
													.append(" false")
													.toString(), "§cSet §4false", "",
											new StringBuilder()
													.append("§cSet ")
													.append(Field)
													.append(" to §lfalse")
													.toString(), "");

							menulist.get(player.getName())
									.setOption(
											33,
											new ItemStack(Material.GREEN_WOOL),
											new StringBuilder()
													.append("$RUN_COMMAND_STAY_OPEN$/mycmd-edit ")
													.append(CommandName)
													.append(" ")
													.append(Field)
													.append(" true")
													.toString(), "§aSet §2true", "",
											new StringBuilder()
													.append("§aSet ")
													.append(Field)
													.append(" to §ltrue")
													.toString(), "");
						}
					}
				}

				else {
					// Reached when the field is in none of CmdEdit's lists, for example a field
					// that CheckInsideACommand flagged as invalid.
					menulist.get(player.getName())
							.setOption(13, new ItemStack(Material.BARRIER), "STAY_OPEN", "§cInvalid Field",
									"", "§cNothing to do", "");
				}
			}
		}

		// Back goes to this command's field list and uses the name as passed in, not the
		// configured spelling.
		if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			menulist.get(player.getName())
					.setOption(36, new ItemStack(Material.getMaterial("WOOL"), 1, (short) 14),
							new StringBuilder()
									.append("CHECK_COMMANDS:")
									.append(CommandName)
									.toString(), "§7Return to the previous menu", "", "§8 (§7Click to go§8)",
							"");
		}

		else {
			menulist.get(player.getName())
					.setOption(36, new ItemStack(Material.OAK_DOOR),
							new StringBuilder()
									.append("CHECK_COMMANDS:")
									.append(CommandName)
									.toString(), "§7Return to the previous menu", "", "§8 (§7Click to go§8)",
							"");
		}

		menulist.get(player.getName()).update(player);
	}

	/**
	 * Lists a command's configuration keys as clickable icons. Slot 0 holds a glowing header with
	 * the name and source file, and slots from 1 up hold the fields in key order. Each field icon
	 * carries "EDIT<>name<>field<>value" so a click opens EditCommand. The bottom row adds back,
	 * add-field and expand-in-chat actions.
	 */
	public static void CheckInsideACommand(final Player player, final String CommandName) {

		ClearPositions(player);

		// Stays air if no command matches, so only the bottom-row buttons appear.
		ItemStack ISMain = new ItemStack(Material.AIR);

		for (MyCommand mycmd : LoadCommands.Plugin_Commands) {

			if (mycmd.getName().equalsIgnoreCase(CommandName)) {

				/* Main ItemStack */
				if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
					ISMain = new ItemStack(Material.STONE);
				} else {
					ISMain = new ItemStack(Material.CHAIN_COMMAND_BLOCK);
				}

				ItemMeta im = ISMain.getItemMeta();
				im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				im.addEnchant(Enchantment.FIRE_ASPECT, 1, true);
				ISMain.setItemMeta(im);

				menulist.get(player.getName())
						.setOption(0, ISMain, "STAY_OPEN", "§aYou're watching the command : ",
								new StringBuilder()
										.append("§3Name : §b")
										.append(mycmd.getName())
										.toString(),
								"§3situated in the command file", new StringBuilder()
										.append("§b")
										.append(mycmd.getFileName())
										.toString());

				// Field icons start at slot 1 because slot 0 is the header.
				int index = 1;
				// Reads the top-level keys under the command's section in the configuration loaded
				// for its source file. getKeys(false) excludes nested paths.
				String[] command_fields = Main.instance.commands_Configuration
						.get(mycmd.getFileName())
						.getConfigurationSection(mycmd.getName())
						.getKeys(false)
						.toArray(new String[0]);

				for (String cf : command_fields) {

					// The icon depends only on the key name. Array fields still use it, while
					// invalid keys use a barrier instead.
					Material m = GetIconByField(cf);

					if (CmdEdit.ConfigOptionsArrayString.contains(cf)) {

						List<String> lines = Main.instance.commands_Configuration
								.get(mycmd.getFileName())
								.getStringList(
										new StringBuilder().append(mycmd.getName()).append(".").append(cf)
												.toString());

						// A list field with no lines gets no icon, but index still advances below,
						// so its slot keeps the filler.
						if (!lines.isEmpty()) {

							// Three slots beyond the lines hold the header, a blank line before
							// the lines and a blank line after them. For example, 2 lines need an
							// array of 5, with the lines at indices 2 and 3.
							String[] description = new String[lines.size() + 3];

							description[0] = new StringBuilder().append("§b").append(cf).append(" lines : §3")
									.append(lines.size()).toString();
							description[1] = "";

							int lineIndex = 2;
							for (String s : lines) {

								// Lines longer than 60 characters are cut to 60 and get "..."
								// appended, giving at most 63 characters plus the color prefix.
								if (s.length() > 60) {
									s = s.substring(0, 60);
									s = new StringBuilder().append(s).append("...").toString();
								}
								description[lineIndex] = new StringBuilder().append(" §8- §7").append(s).toString();
								lineIndex++;
							}

							// After the loop lineIndex equals lines.size() + 2, the last element of
							// the array.
							description[lineIndex] = "";

							// Carries the marker "array_here" in place of a value, since a list
							// cannot be encoded in the option name.
							menulist.get(player.getName())
									.setOption(index, new ItemStack(m),
											new StringBuilder()
													.append("EDIT<>")
													.append(mycmd.getName())
													.append("<>")
													.append(cf)
													.append("<>array_here")
													.toString(), cf, description);
						}
					}

					else if (CmdEdit.ConfigOptionsString.contains(cf) || CmdEdit.ConfigOptionsInteger.contains(cf)
							|| CmdEdit.ConfigOptionsBoolean.contains(cf)) {
						// Scalar fields are read as text at "name.field" and embedded in the
						// option name and the lore.
						String content = Main.instance.commands_Configuration
								.get(mycmd.getFileName())
								.getString(
										new StringBuilder()
												.append(mycmd.getName())
												.append(".")
												.append(cf)
												.toString());

						menulist.get(player.getName())
								.setOption(index, new ItemStack(m),
										new StringBuilder()
												.append("EDIT<>")
												.append(mycmd.getName())
												.append("<>")
												.append(cf)
												.append("<>")
												.append(content)
												.toString(), cf, "", new StringBuilder().append("§3").append(content)
												.toString(), "");
					}

					else {
						// Unknown keys end in "<>" with no value, which is why the handler splits
						// with limit -1 to keep the empty part.
						menulist.get(player.getName())
								.setOption(index, new ItemStack(Material.BARRIER),
										new StringBuilder()
												.append("EDIT<>")
												.append(mycmd.getName())
												.append("<>")
												.append(cf)
												.append("<>")
												.toString(), new StringBuilder().append("§cINVALID : ").append(cf).toString(),
										"", "§cInvalid command field", "");
					}

					// index goes up by one per field until a field has been placed at index 36,
					// and then the loop stops. Slot 36 is written again with the back button
					// further down.
					if (index <= 35) {
						index++;
					} else {
						break;
					}
				}
				// Only the first matching command is listed.
				break;
			}
		}

		// Bottom row: 36 goes back to the action page, 40 suggests "/mycmd-edit <name> " for
		// adding a field, and 44 runs "/mycmd check <name>" and closes the menu.
		if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			menulist.get(player.getName())
					.setOption(36, new ItemStack(Material.getMaterial("WOOL"), 1, (short) 14),
							new StringBuilder()
									.append("COMMAND_ACTIONS:")
									.append(CommandName)
									.toString(), "§7Return to the previous menu", "", "§8 (§7Click to go§8)",
							"");

			menulist.get(player.getName())
					.setOption(
							40,
							new ItemStack(Material.getMaterial("WOOL"), 1, (short) 4),
							new StringBuilder()
									.append("RAW_TEXT<>&6Click here to edit the command : §e ")
									.append(CommandName)
									.append(";")
									.append("&eClick and go;")
									.append("/mycmd-edit ")
									.append(CommandName)
									.append(" ")
									.toString(), "§fAdd a new command field", "",
							"§eAdd a new command field", "§eediting this command in the gamechat", "");

			menulist.get(player.getName())
					.setOption(44, new ItemStack(Material.getMaterial("WOOL"), 1, (short) 13),
							new StringBuilder()
									.append("$RUN_COMMAND$/mycmd check ")
									.append(CommandName)
									.toString(), "§aExpand", "§aShow the parameters", "§ain the gamechat", "",
							"§8 (§7Click to go§8)");
		}

		else {
			menulist.get(player.getName())
					.setOption(36, new ItemStack(Material.OAK_DOOR),
							new StringBuilder()
									.append("COMMAND_ACTIONS:")
									.append(CommandName)
									.toString(), "§7Return to the previous menu", "", "§8 (§7Click to go§8)",
							"");

			menulist.get(player.getName())
					.setOption(
							40,
							new ItemStack(Material.WRITTEN_BOOK),
							new StringBuilder()
									.append("RAW_TEXT<>&6Click here to edit the command : §e ")
									.append(CommandName)
									.append(";")
									.append("&eClick and go;")
									.append("/mycmd-edit ")
									.append(CommandName)
									.append(" ")
									.toString(), "§fAdd a new command field", "",
							"§eAdd a new command field", "§eediting this command in the gamechat", "");

			menulist.get(player.getName())
					.setOption(44, new ItemStack(Material.GREEN_WOOL),
							new StringBuilder()
									.append("$RUN_COMMAND$/mycmd check ")
									.append(CommandName)
									.toString(), "§aExpand", "§aShow the parameters", "§ain the gamechat", "",
							"§8 (§7Click to go§8)");
		}

		// Redraws the open inventory with the field list.
		menulist.get(player.getName()).update(player);
	}

	/**
	 * Draws one page of the command list, 36 commands per page in slots 0-35. Slot 36 holds home
	 * or previous and slot 44 holds next or "no more pages". For page 3 the range is commands
	 * 73-108 in list order, previous is 2 and next is 4. A page of 0 or below shows the first 36
	 * commands but, not being exactly 1, gets a previous button to page 0. It returns true once
	 * drawn.
	 */
	public static boolean UpdatePages(final Player player, int page) {

		ClearPositions(player);
		// Becomes false as soon as one command lands on this page, which decides the slot-44 icon.
		boolean pageempty = true;
		int valoreint = 0;
		int valoreintiniziale = 0;
		int valoreintfinale = 0;
		int valorepag = 1;
		try {
			// Computes the range. valoreintfinale is page*36 and valoreintiniziale is 36 fewer,
			// and valorepag holds the next page number. For example, page 2 gives 36 to 72 and
			// next page 3.
			if (page > 1) {
				valoreint = Integer.valueOf(page);
				valoreintfinale = valoreint * 36;
				valoreintiniziale = valoreintfinale - 36;

				valorepag = valoreint + 1;
			} else {
				valoreintfinale = 36;
				valoreintiniziale = 0;
				valorepag = 2;
			}

		} catch (NumberFormatException e) {
			return false;
		}

		// indice is the 1-based position in the command list and appears in each icon's name, and
		// pos is the next free slot on this page.
		int indice = 1;
		int pos = 0;
		for (MyCommand mycmd : LoadCommands.Plugin_Commands) {
			// Skips commands that belong to earlier pages. For example, on page 2 commands 1-36
			// are passed over.
			if (indice > valoreintiniziale) {

				/* THE PAGE HAS AT LEAST ONE COMMAND */
				if (pageempty) {
					pageempty = false;
				}

				/* GET THE ICON */
				Material mt = GetIconByType(mycmd.getTypes());

				/* GET THE RIGHT ITEMSTACK */
				ItemStack is = new ItemStack(mt);
				// Registered commands get a hidden enchantment so their icons glow.
				if (mycmd.isRegistered()) {
					ItemMeta im = is.getItemMeta();
					im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
					im.addEnchant(Enchantment.FIRE_ASPECT, 1, true);
					is.setItemMeta(im);
				}

				// Clicking opens the actions page for this command through
				// "COMMAND_ACTIONS:<name>".
				menulist.get(player.getName()).setOption(
						pos,
						is,
						new StringBuilder()
								.append("COMMAND_ACTIONS:")
								.append(mycmd.getName())
								.toString(),
						new StringBuilder()
								.append("§7§l")
								.append(indice)
								.append("§8: §f§l")
								.append(mycmd.getName())
								.toString(),
						"",
						new StringBuilder()
								.append("§bCommand : §3")
								.append(mycmd.getCommand())
								.toString(),
						new StringBuilder()
								.append("§bType(s) : §3")
								.append(mycmd.getTypes().toString())
								.toString(), "",
						new StringBuilder()
								.append("§bSource : §7")
								.append(mycmd.getFileName())
								.toString(), "", "§8 (§7Click for more info§8)", "");

				pos++;
			}

			// The pre-increment ends the loop once the last position of the range is drawn. For
			// example, on page 1 after command 36 indice becomes 37, which exceeds 36, so at most
			// 36 icons are placed.
			if (++indice > valoreintfinale) {
				break;
			}
		}

		// Page 1 links back home, and other pages link to the page before.
		if (page == 1) {
			if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
				menulist.get(player.getName())
						.setOption(36, new ItemStack(Material.getMaterial("WOOL"), 1, (short) 14),
								"MAIN_MENU",
								"§7Return to the main menu", "", "§8 (§7Click to go§8)");
			} else {
				menulist.get(player.getName())
						.setOption(36, new ItemStack(Material.OAK_DOOR), "MAIN_MENU", "§7Return to the main menu",
								"", "§8 (§7Click to go§8)");
			}
		} else {

			// valorepag - 2 equals page - 1 for pages above 1. For example, page 3 gives previous
			// page 2.
			int previouspage = valorepag - 2;

			if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
				menulist.get(player.getName())
						.setOption(36, new ItemStack(Material.getMaterial("WOOL"), 1, (short) 14),
								new StringBuilder()
										.append("CHANGE_PAGE:")
										.append(previouspage)
										.toString(), new StringBuilder()
										.append("§7Go to the previous page : §3")
										.append(previouspage)
										.toString(), "", "§8 (§7Click to go§8)");
			}

			else {
				menulist.get(player.getName())
						.setOption(36, new ItemStack(Material.RED_WOOL),
								new StringBuilder()
										.append("CHANGE_PAGE:")
										.append(previouspage)
										.toString(), new StringBuilder()
										.append("§7Go to the previous page : §3")
										.append(previouspage)
										.toString(), "", "§8 (§7Click to go§8)");
			}
		}

		// An empty page shows a barrier whose "STAY_OPEN:" name only keeps the menu open. A page
		// with any command always offers a next button, so paging past the last command reaches
		// the barrier page.
		if (pageempty) {
			menulist.get(player.getName()).setOption(44, new ItemStack(Material.BARRIER),
					"STAY_OPEN:", "§cThere are no more pages");
		}

		else {

			if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {

				menulist.get(player.getName())
						.setOption(
								44,
								new ItemStack(Material.getMaterial("WOOL"), 1, (short) 13),
								new StringBuilder()
										.append("CHANGE_PAGE:")
										.append(valorepag)
										.toString(), new StringBuilder()
										.append("§7Go to the next page : §3")
										.append(valorepag)
										.toString(), "", "§8 (§7Click to go§8)");
			}

			else {
				menulist.get(player.getName()).setOption(
						44,
						new ItemStack(Material.GREEN_WOOL),
						new StringBuilder()
								.append("CHANGE_PAGE:")
								.append(valorepag)
								.toString(), new StringBuilder()
								.append("§7Go to the next page : §3")
								.append(valorepag)
								.toString(), "", "§8 (§7Click to go§8)");
			}
		}

		// Redraws the open inventory with the new page.
		menulist.get(player.getName()).update(player);

		return true;
	}

	/**
	 * Picks the icon for a configuration key. On legacy servers every key gets wool. Otherwise the
	 * key is matched case-insensitively against a fixed list, with related keys sharing an item,
	 * and any other key gets white wool.
	 */
	private static Material GetIconByField(final String field_name) {

		// The legacy branch returns the same material for every key and never reads the name.
		if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			return Material.getMaterial("WOOL");
		}

		else {
			if (field_name.equalsIgnoreCase("command")) {
				return Material.CHAIN_COMMAND_BLOCK;
			}

			else if (field_name.equalsIgnoreCase("type")) {
				return Material.NAME_TAG;
			}

			else if (field_name.equalsIgnoreCase("permission-node")) {
				return Material.COMPARATOR;
			}

			else if (field_name.equalsIgnoreCase("permission-error")) {
				return Material.REPEATER;
			}

			else if (field_name.equalsIgnoreCase("error-message")) {
				return Material.REDSTONE;
			}

			else if (field_name.equalsIgnoreCase("success-message")) {
				return Material.SLIME_BALL;
			}

			else if (field_name.equalsIgnoreCase("cooldown-message")) {
				return Material.CLOCK;
			}

			else if (field_name.equalsIgnoreCase("itemcost")) {
				return Material.GOLD_INGOT;
			}

			else if (field_name.equalsIgnoreCase("alias")) {
				return Material.NAME_TAG;
			}

			else if (field_name.equalsIgnoreCase("iconmenu_title")) {
				// The iconmenu_* keys share a painting, matching the painting that GetIconByType
				// uses for icon-menu commands.
				return Material.PAINTING;
			}

			else if (field_name.equalsIgnoreCase("iconmenu_type")) {
				return Material.PAINTING;
			}

			else if (field_name.equalsIgnoreCase("iconmenu_autofill")) {
				return Material.PAINTING;
			}

			else if (field_name.equalsIgnoreCase("iconmenu_mode")) {
				return Material.PAINTING;
			}

			else if (field_name.equalsIgnoreCase("scoreboard_name")) {
				return Material.BOOKSHELF;
			}

			else if (field_name.equalsIgnoreCase("scoreboard_rendertype")) {
				return Material.BOOKSHELF;
			}

			else if (field_name.equalsIgnoreCase("server_name")) {
				return Material.BIRCH_DOOR;
			}

			else if (field_name.equalsIgnoreCase("executefor")) {
				return Material.PLAYER_HEAD;
			}

			else if (field_name.equalsIgnoreCase("execute_mode")) {
				return Material.SMOKER;
			}

			else if (field_name.equalsIgnoreCase("delaytimer_format")) {
				return Material.CLOCK;
			}

			else if (field_name.equalsIgnoreCase("url")) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (field_name.equalsIgnoreCase("user_agent")) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (field_name.equalsIgnoreCase("bar_color")) {
				return Material.DRAGON_HEAD;
			}

			else if (field_name.equalsIgnoreCase("bar_style")) {
				return Material.DRAGON_HEAD;
			}

			else if (field_name.equalsIgnoreCase("bar_flag")) {
				return Material.DRAGON_HEAD;
			}

			else if (field_name.equalsIgnoreCase("broadcast_message_permission_node")) {
				return Material.FLOWER_BANNER_PATTERN;
			}

			else if (field_name.equalsIgnoreCase("merchant_title")) {
				return Material.EMERALD;
			}

			else if (field_name.equalsIgnoreCase("answer")) {
				return Material.REPEATER;
			}

			else if (field_name.equalsIgnoreCase("playerdata_value")) {
				return Material.MAP;
			}

			else if (field_name.equalsIgnoreCase("leaderboard_text")) {
				return Material.MAP;
			}

			else if (field_name.equalsIgnoreCase("disable_on_length")) {
				return Material.HOPPER_MINECART;
			}

			else if (field_name.equalsIgnoreCase("get_json_string")) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (field_name.equalsIgnoreCase("get_run_command")) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (field_name.equalsIgnoreCase("get_output")) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (field_name.equalsIgnoreCase("show_output_ingame")) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (field_name.equalsIgnoreCase("http_request_method")) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (field_name.equalsIgnoreCase("delaytimer")) {
				return Material.CLOCK;
			}

			else if (field_name.equalsIgnoreCase("cost")) {
				return Material.GOLD_INGOT;
			}

			else if (field_name.equalsIgnoreCase("iconmenu_size")) {
				return Material.PAINTING;
			}

			else if (field_name.equalsIgnoreCase("bar_percentage")) {
				return Material.DRAGON_HEAD;
			}

			else if (field_name.equalsIgnoreCase("bar_seconds")) {
				return Material.DRAGON_HEAD;
			}

			else if (field_name.equalsIgnoreCase("cooldown")) {
				return Material.CLOCK;
			}

			else if (field_name.equalsIgnoreCase("task_repeat_every_sec")) {
				return Material.COMMAND_BLOCK;
			}

			else if (field_name.equalsIgnoreCase("task_run_n_times")) {
				return Material.COMMAND_BLOCK;
			}

			else if (field_name.equalsIgnoreCase("required_args")) {
				return Material.HOPPER_MINECART;
			}

			else if (field_name.equalsIgnoreCase("scoreboard_refresh_ticks")) {
				return Material.BOOKSHELF;
			}

			else if (field_name.equalsIgnoreCase("title.fadein")) {
				return Material.PAPER;
			}

			else if (field_name.equalsIgnoreCase("title.fadeout")) {
				return Material.PAPER;
			}

			else if (field_name.equalsIgnoreCase("title.effect_type")) {
				return Material.PAPER;
			}

			else if (field_name.equalsIgnoreCase("leaderboard_size")) {
				return Material.MAP;
			}

			else if (field_name.equalsIgnoreCase("text")) {
				return Material.OAK_SIGN;
			}

			else if (field_name.equalsIgnoreCase("text_style")) {
				return Material.DARK_OAK_SIGN;
			}

			else if (field_name.equalsIgnoreCase("runcmd")) {
				return Material.COMMAND_BLOCK;
			}

			else if (field_name.equalsIgnoreCase("iconmenu_commands")) {
				return Material.PAINTING;
			}

			else if (field_name.equalsIgnoreCase("scoreboard_text")) {
				return Material.BOOKSHELF;
			}

			else if (field_name.equalsIgnoreCase("allowed_worlds")) {
				return Material.HEART_OF_THE_SEA;
			}

			else if (field_name.equalsIgnoreCase("tab_completer")) {
				return Material.FIRE_CHARGE;
			}

			else if (field_name.equalsIgnoreCase("allowed_wg_regions")) {
				return Material.FIREWORK_STAR;
			}

			else if (field_name.equalsIgnoreCase("blocked_wg_regions")) {
				return Material.FIREWORK_STAR;
			}

			else if (field_name.equalsIgnoreCase("pattern")) {
				return Material.COBBLESTONE;
			}

			else if (field_name.equalsIgnoreCase("pattern_material")) {
				return Material.COBBLESTONE;
			}

			else if (field_name.equalsIgnoreCase("merchant_items")) {
				return Material.EMERALD;
			}

			else if (field_name.equalsIgnoreCase("disable_on")) {
				return Material.TNT_MINECART;
			}

			else if (field_name.equalsIgnoreCase("permission-required")) {
				return Material.REPEATER;
			}

			else if (field_name.equalsIgnoreCase("register")) {
				return Material.NETHER_STAR;
			}

			else if (field_name.equalsIgnoreCase("require_all_arguments")) {
				return Material.HOPPER_MINECART;
			}

			else if (field_name.equalsIgnoreCase("task_run_immediately")) {
				return Material.COMMAND_BLOCK;
			}

			else if (field_name.equalsIgnoreCase("task_run_when_offline")) {
				return Material.COMMAND_BLOCK;
			}

			else if (field_name.equalsIgnoreCase("task_show_debug")) {
				return Material.COMMAND_BLOCK;
			}

			else if (field_name.equalsIgnoreCase("overlay")) {
				return Material.PINK_STAINED_GLASS_PANE;
			}

			else if (field_name.equalsIgnoreCase("show_bypass_message")) {
				return Material.PURPLE_STAINED_GLASS_PANE;
			}

			else if (field_name.equalsIgnoreCase("log_filename")) {
				return Material.OAK_LOG;
			}

			// Books
			else if (field_name.equalsIgnoreCase("book_title")) {
				return Material.BOOK;
			}

			else if (field_name.equalsIgnoreCase("book_author")) {
				return Material.BOOK;
			}

			else if (field_name.equalsIgnoreCase("book_add_to_inventory")) {
				return Material.BOOK;
			}

			// ANVIL
			else if (field_name.equalsIgnoreCase("anvil_title")) {
				return Material.ANVIL;
			}

			else if (field_name.equalsIgnoreCase("anvil_slot_text")) {
				return Material.ANVIL;
			}

			else if (field_name.equalsIgnoreCase("anvil_left_item")) {
				return Material.ANVIL;
			}

			else if (field_name.equalsIgnoreCase("anvil_right_item")) {
				return Material.ANVIL;
			}

			else if (field_name.equalsIgnoreCase("anvil_commands")) {
				return Material.ANVIL;
			}

			else {
				// The fallback for any key not named above, including ones CmdEdit does not know.
				return Material.WHITE_WOOL;
			}
		}
	}

	/**
	 * Picks the list icon for a command from its type list. The checks run in a fixed order and
	 * the first type present wins, so a command with both TEXT and RUN_COMMAND shows the TEXT
	 * icon. An empty list or unmatched types fall through to wool.
	 */
	private static Material GetIconByType(final List<CommandsType> type) {

		// The legacy branch checks fewer types and groups several under one icon, such as every
		// run-command and run-console type under stone.
		if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
			if (type.contains(CommandsType.TEXT)) {
				return Material.getMaterial("SIGN");
			}

			else if (type.contains(CommandsType.RUN_COMMAND) || type.contains(CommandsType.RUN_COMMAND_RANDOM)
					|| type.contains(CommandsType.RUN_COMMAND_TASK) || type.contains(CommandsType.RUN_CONSOLE)
					|| type.contains(CommandsType.RUN_CONSOLE_RANDOM)) {
				return Material.STONE;
			}

			else if (type.contains(CommandsType.ICON_MENU)) {
				return Material.getMaterial("PAINTING");
			}

			else if (type.contains(CommandsType.ALIAS)) {
				return Material.getMaterial("NAME_TAG");
			}

			else if (type.contains(CommandsType.ADD_COST)) {
				return Material.getMaterial("GOLD_BLOCK");
			}

			else if (type.contains(CommandsType.ADD_PERMISSION)) {
				return Material.getMaterial("REDSTONE_ORE");
			}

			else if (type.contains(CommandsType.BROADCAST_ACTION_BAR)) {
				return Material.getMaterial("IRON_BARS");
			}

			else if (type.contains(CommandsType.BROADCAST_HOLOGRAPHIC_TEXT) || type.contains(CommandsType.BROADCAST_RAW_TEXT)
					|| type.contains(CommandsType.BROADCAST_TITLE) || type.contains(CommandsType.BROADCAST_TEXT)) {
				return Material.getMaterial("PAPER");
			}

			else {
				return Material.getMaterial("WOOL");
			}
		}

		else {
			// The current-name branch checks each type on its own, in the order written.
			if (type.contains(CommandsType.TEXT)) {
				return Material.OAK_SIGN;
			}

			else if (type.contains(CommandsType.RUN_COMMAND)) {
				return Material.COMMAND_BLOCK;
			}

			else if (type.contains(CommandsType.RUN_COMMAND_RANDOM)) {
				return Material.COMMAND_BLOCK;
			}

			else if (type.contains(CommandsType.RUN_COMMAND_TASK)) {
				return Material.COMMAND_BLOCK;
			}

			else if (type.contains(CommandsType.RUN_CONSOLE)) {
				return Material.CHAIN_COMMAND_BLOCK;
			}

			else if (type.contains(CommandsType.RUN_CONSOLE_RANDOM)) {
				return Material.CHAIN_COMMAND_BLOCK;
			}

			else if (type.contains(CommandsType.BUNGEE_TP)) {
				return Material.BIRCH_DOOR;
			}

			else if (type.contains(CommandsType.ACTION_BAR)) {
				return Material.IRON_BARS;
			}

			else if (type.contains(CommandsType.ADD_COST)) {
				return Material.GOLD_INGOT;
			}

			else if (type.contains(CommandsType.ADD_PERMISSION)) {
				return Material.REDSTONE_ORE;
			}

			else if (type.contains(CommandsType.ALIAS)) {
				return Material.NAME_TAG;
			}

			else if (type.contains(CommandsType.BAR_API_BROADCAST_TEXT)) {
				return Material.DRAGON_HEAD;
			}

			else if (type.contains(CommandsType.BAR_API_TEXT)) {
				return Material.DRAGON_HEAD;
			}

			else if (type.contains(CommandsType.BLOCK_PATTERN)) {
				return Material.COBBLESTONE;
			}

			else if (type.contains(CommandsType.BOOK)) {
				return Material.WRITTEN_BOOK;
			}

			else if (type.contains(CommandsType.BROADCAST_ACTION_BAR)) {
				return Material.IRON_BARS;
			}

			else if (type.contains(CommandsType.BROADCAST_HOLOGRAPHIC_TEXT)) {
				return Material.LIGHT_BLUE_STAINED_GLASS;
			}

			else if (type.contains(CommandsType.BROADCAST_RAW_TEXT)) {
				return Material.FLOWER_BANNER_PATTERN;
			}

			else if (type.contains(CommandsType.BROADCAST_TEXT)) {
				return Material.FLOWER_BANNER_PATTERN;
			}

			else if (type.contains(CommandsType.BROADCAST_TITLE)) {
				return Material.PAPER;
			}

			else if (type.contains(CommandsType.CALL_URL)) {
				return Material.DAYLIGHT_DETECTOR;
			}

			else if (type.contains(CommandsType.COOLDOWN)) {
				return Material.CLOCK;
			}

			else if (type.contains(CommandsType.WARMUP)) {
				return Material.CLOCK;
			}

			else if (type.contains(CommandsType.WARMUP_AND_COOLDOWN)) {
				return Material.CLOCK;
			}

			else if (type.contains(CommandsType.EXP_BAR)) {
				return Material.EXPERIENCE_BOTTLE;
			}

			else if (type.contains(CommandsType.HOLOGRAPHIC_TEXT)) {
				return Material.LIGHT_BLUE_STAINED_GLASS;
			}

			else if (type.contains(CommandsType.ICON_MENU)) {
				return Material.PAINTING;
			}

			else if (type.contains(CommandsType.INVALID_TYPE)) {
				return Material.BARRIER;
			}

			else if (type.contains(CommandsType.LEADERBOARD)) {
				return Material.MAP;
			}

			else if (type.contains(CommandsType.LIVE_CHAT)) {
				return Material.REPEATER;
			}

			else if (type.contains(CommandsType.MERCHANT)) {
				return Material.EMERALD;
			}

			else if (type.contains(CommandsType.RAW_BOOK)) {
				return Material.WRITTEN_BOOK;
			}

			else if (type.contains(CommandsType.RAW_TEXT)) {
				return Material.FLOWER_BANNER_PATTERN;
			}

			else if (type.contains(CommandsType.RUN_AS_OPERATOR)) {
				return Material.REDSTONE_BLOCK;
			}

			else if (type.contains(CommandsType.SCOREBOARD)) {
				return Material.BOOKSHELF;
			}

			else if (type.contains(CommandsType.TITLE)) {
				return Material.PAPER;
			}

			else if (type.contains(CommandsType.ANVIL_GUI)) {
				return Material.ANVIL;
			}

			else {
				// Also returned for an empty type list, since no contains check can match.
				return Material.WHITE_WOOL;
			}
		}
	}
}
