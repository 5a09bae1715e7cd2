/*
 * Runs the "mycmd locations" and "mycmd replacer" sub-commands. args[0] is the word before the
 * action and args[1] is the action. Both commands read and write Main.instance.othersdb and
 * persist through save(). Every player move goes through teleport(), which fills
 * PlayerPreviousLocation, and that map is what "back" reads.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.types.TeleportCommand;
import it.calnodex.mycommand.utilities.Language;

import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "mycmd locations" and "mycmd replacer". Locations are stored in othersdb under
 * "locations.<name>" in TeleportCommand's format, replacers under "placeholder_replacer.<name>"
 * (read by the PlaceholderAPI expansion as %mycommand_replacer_<name>%).
 */
public class MiscFeatures {

	/**
	 * Where each player (by name) was before the last teleport, for "mycmd locations back".
	 */
	public static HashMap<String, Location> PlayerPreviousLocation = new HashMap<String, Location>();

	/**
	 * list and delete work from the console. Every other action needs a player, because it reads
	 * or moves the sender.
	 */
	public static void RunLocations(CommandSender sender, String[] args) {
		Player player = null;
		if (sender instanceof Player) player = (Player)sender;

		if (args.length < 2) {
			sender.sendMessage("> §5§lMyCommand saved locations.");
			sender.sendMessage("| §3/§bmycmd locations §3list §dShow the saved locations");
			sender.sendMessage("| §3/§bmycmd locations §3create <name> §dSave your location");
			sender.sendMessage("| §3/§bmycmd locations §3delete <name> §dDelete a location");
			sender.sendMessage("| §3/§bmycmd locations §3tp <name> §dTeleport to a location");
			sender.sendMessage("| §3/§bmycmd locations §3changeworld <world> §dTeleport to the spawn of a world");
			sender.sendMessage("| §3/§bmycmd locations §3spawn §dTeleport to the spawn of this world");
			sender.sendMessage("| §3/§bmycmd locations §3setspawn §dSet the spawn of this world here");
			sender.sendMessage("| §3/§bmycmd locations §3back §dBack to the previous location");
			return;
		}
		String action = args[1].toLowerCase();

		if (action.equals("list")) {
			// The isSet test is needed because getConfigurationSection is called on the result
			// straight away. An absent section and an empty section both give the same message.
			if (!Main.instance.othersdb.isSet("locations") || Main.instance.othersdb.getConfigurationSection("locations").getKeys(false).isEmpty()) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo location saved yet.");
				return;
			}
			for (String name : Main.instance.othersdb.getConfigurationSection("locations").getKeys(false)) {
				sender.sendMessage("| §8ID: §7" + name + " §8Location: §7" + Main.instance.othersdb.getString("locations." + name));
			}
			return;
		}

		if (action.equals("delete")) {
			if (args.length < 3) {
				sender.sendMessage("§3/§bmycmd locations §3delete <name>");
				return;
			}
			if (!Main.instance.othersdb.isSet("locations." + args[2])) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo location with this name is found : " + args[2]);
				return;
			}
			Main.instance.othersdb.set("locations." + args[2], null);
			save(sender);
			sender.sendMessage(Language.CHAT_PREFIX + "§2Location " + args[2] + " deleted.");
			return;
		}

		// The other actions move or read the sending player.
		if (player == null) {
			sender.sendMessage(Language.CHAT_PREFIX + Language.DENY_CONSOLE_EXECUTION);
			return;
		}

		if (action.equals("create")) {
			if (args.length < 3) {
				sender.sendMessage("§3/§bmycmd locations §3create <name>");
				return;
			}
			// Names are unique, so create never overwrites a location. Moving a location means
			// deleting it and creating it again.
			if (Main.instance.othersdb.isSet("locations." + args[2])) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cAnother location with this name already exist!");
				return;
			}
			Main.instance.othersdb.set("locations." + args[2], TeleportCommand.LocationToString(player.getLocation()));
			save(sender);
			sender.sendMessage(Language.CHAT_PREFIX + "§2Location " + args[2] + " created at your position.");
			return;
		}

		if (action.equals("tp")) {
			if (args.length < 3) {
				sender.sendMessage("§3/§bmycmd locations §3tp <name>");
				return;
			}
			// A null result covers both a missing name and a stored value that TeleportCommand
			// cannot turn back into a location.
			Location loc = TeleportCommand.getSavedLocation(args[2]);
			if (loc == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cThis location name doesn't exist : " + args[2]);
				return;
			}
			teleport(player, loc);
			player.sendMessage("§bTeleported to " + args[2]);
			return;
		}

		if (action.equals("changeworld")) {
			if (args.length < 3) {
				sender.sendMessage("§3/§bmycmd locations §3changeworld <world>");
				return;
			}
			World world = Bukkit.getWorld(args[2]);
			if (world == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo world found with this name : " + args[2]);
				return;
			}
			teleport(player, world.getSpawnLocation());
			player.sendMessage("§bTeleported to the world " + world.getName());
			return;
		}

		if (action.equals("spawn")) {
			teleport(player, player.getWorld().getSpawnLocation());
			player.sendMessage("§bTeleported to the spawn");
			return;
		}

		if (action.equals("setspawn")) {
			// This changes the world's own spawn point, which is the location that "spawn" and
			// "changeworld" teleport to.
			player.getWorld().setSpawnLocation(player.getLocation());
			player.sendMessage(Language.CHAT_PREFIX + "§2Spawn of " + player.getWorld().getName() + " set to your position.");
			return;
		}

		if (action.equals("back")) {
			// Entries are keyed by player name and exist only in memory, so nothing survives a
			// restart. Because "back" also goes through teleport, two "back" commands in a row
			// toggle between the same two places.
			Location loc = PlayerPreviousLocation.get(player.getName());
			if (loc == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo previous location found.");
				return;
			}
			teleport(player, loc);
			player.sendMessage("§bTeleported back");
			return;
		}

		sender.sendMessage("§cSub-Command not found. /mycmd locations.");
	}

	/**
	 * Argument layout for create: args[2] is the name, args[3] is the placeholder, args[4] is the
	 * value to match and args[5] onwards is the replacement text. The list action needs no name.
	 */
	public static void RunReplacer(CommandSender sender, String[] args) {
		if (args.length < 2) {
			sender.sendMessage("> §5§lMyCommand placeholder replacer. §dUse it as %mycommand_replacer_<name>%");
			sender.sendMessage("| §3/§bmycmd replacer §3list §dShow the replacers");
			sender.sendMessage("| §3/§bmycmd replacer §3check <name> §dShow a replacer");
			sender.sendMessage("| §3/§bmycmd replacer §3create <name> <placeholderapi> <replace_if|empty> <with...> §dCreate a replacer");
			sender.sendMessage("| §3/§bmycmd replacer §3delete <name> §dDelete a replacer");
			return;
		}
		String action = args[1].toLowerCase();

		if (action.equals("list")) {
			if (!Main.instance.othersdb.isSet("placeholder_replacer") || Main.instance.othersdb.getConfigurationSection("placeholder_replacer").getKeys(false).isEmpty()) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo replacer exist yet.");
				return;
			}
			for (String name : Main.instance.othersdb.getConfigurationSection("placeholder_replacer").getKeys(false)) {
				sender.sendMessage("| §8ID: §7" + name + " §8Placeholder: §7%mycommand_replacer_" + name + "%");
			}
			return;
		}

		// This single test guards check, create, delete and any unknown action before path is
		// built from args[2].
		if (args.length < 3) {
			sender.sendMessage("§3/§bmycmd replacer §3" + action + " <name>");
			return;
		}
		String path = "placeholder_replacer." + args[2];

		if (action.equals("check")) {
			if (!Main.instance.othersdb.isSet(path)) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo replacer with this name is found : " + args[2]);
				return;
			}
			sender.sendMessage("§bReplacer §3" + args[2] + " §8(§7%mycommand_replacer_" + args[2] + "%§8)");
			sender.sendMessage("§eplaceholderapi§8: §7%" + Main.instance.othersdb.getString(path + ".placeholderapi") + "%");
			sender.sendMessage("§ereplace_if§8: §7" + Main.instance.othersdb.getString(path + ".replace_if"));
			sender.sendMessage("§ewith§8: §7" + Main.instance.othersdb.getString(path + ".with"));
			return;
		}

		if (action.equals("create")) {
			// create needs six arguments. For example, "replacer create rank vault_rank empty No
			// rank" stores placeholderapi "vault_rank", replace_if "" and with "No rank".
			if (args.length < 6) {
				sender.sendMessage("§3/§bmycmd replacer §3create <name> <placeholderapi> <replace_if|empty> <with...>");
				sender.sendMessage("§dExample : /mycmd replacer create rank vault_rank empty §7No rank");
				return;
			}
			if (Main.instance.othersdb.isSet(path)) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cAnother replacer with this name already exist!");
				return;
			}
			// The replacement text keeps all remaining words joined by spaces, so it may contain
			// spaces.
			String with = args[5];
			for (int x = 6; x < args.length; x++) with += " " + args[x];
			// The expansion wraps the placeholder in % itself; "empty" matches an empty result.
			Main.instance.othersdb.set(path + ".placeholderapi", args[3].replace("%", ""));
			Main.instance.othersdb.set(path + ".replace_if", args[4].equalsIgnoreCase("empty") ? "" : args[4]);
			Main.instance.othersdb.set(path + ".with", with);
			save(sender);
			sender.sendMessage(Language.CHAT_PREFIX + "§2Replacer " + args[2] + " created. §7Use %mycommand_replacer_" + args[2] + "%");
			return;
		}

		if (action.equals("delete")) {
			if (!Main.instance.othersdb.isSet(path)) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cNo replacer with this name is found : " + args[2]);
				return;
			}
			Main.instance.othersdb.set(path, null);
			save(sender);
			sender.sendMessage(Language.CHAT_PREFIX + "§2Replacer " + args[2] + " deleted.");
			return;
		}

		sender.sendMessage("§cSub-Command not found. /mycmd replacer.");
	}

	/**
	 * Records where the player was, then teleports.
	 */
	static void teleport(Player player, Location loc) {
		// The current position is stored before the move. Storing it after the move would record
		// the destination instead.
		PlayerPreviousLocation.put(player.getName(), player.getLocation());
		player.teleport(loc);
	}

	/**
	 * Writes the whole othersdb to othersFile. If writing fails, the sender gets the message, but
	 * the change already made in memory is kept.
	 */
	static void save(CommandSender sender) {
		try {
			Main.instance.othersdb.save(Main.instance.othersFile);
		} catch (IOException e) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cCan't save the file: " + e.getMessage());
		}
	}
}
