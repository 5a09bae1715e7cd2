/*
 * Lets a player attach commands to the sign they are looking at, list them and remove them. The
 * command first checks the sender, the permission and the sub-command. It then finds the target
 * sign, reads its stored list, changes that list in memory and writes it back to
 * plugin.blockdatabase, saving the file after every add or remove. Listing only reads the list and
 * never saves.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.ItemsListener;
import it.calnodex.mycommand.utilities.Language;

import java.io.IOException;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /mycmd-signset: the list of commands of the sign the player looks at, kept in
 * plugin.blockdatabase under "sign.<world>.x<X>y<Y>z<Z>.command". The first command added writes
 * [MYCMD] on the sign's first line; SignsListener runs the list on a right click.
 */
public class CmdSignSet implements CommandExecutor {

	/**
	 * Shared plugin instance, used for permission checks, the config flag and the block database
	 * and its file.
	 */
	Main plugin;

	public CmdSignSet(Main plugin) {
		this.plugin = plugin;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The target block comes from the player's line of sight, so the console has nothing to
		// aim with and is turned away before anything else is checked.
		if (!(sender instanceof Player)) {
			sender.sendMessage("[MyCmd] You can't run this command from the console.");
			return true;
		}
		Player player = (Player) sender;
		if (!plugin.checkPermissions(player, "mycommand.block.set")) {
			sender.sendMessage(Language.CHAT_PREFIX + Language.NO_PERMISSIONS);
			return true;
		}
		// Any missing or unknown sub-command shows the usage text instead, and warns when signs
		// are switched off in the config. The sign lookup below therefore only runs for add,
		// remove or list.
		if (args.length == 0 || !(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("list"))) {
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			if (!plugin.config.getBoolean("LISTENERS.SIGNS_LISTENER"))
				sender.sendMessage("§cTurn on the SIGNS_LISTENER in config.yml to run commands through signs!");
			sender.sendMessage("| §9Look at a sign and type:");
			sender.sendMessage("| §b/mycmd-signset §3add <command> §d§o(Add a command to the sign)");
			sender.sendMessage("| §b/mycmd-signset §3remove <command> §d§o(Remove a command)");
			sender.sendMessage("| §b/mycmd-signset §3list §d§o(Show the commands of the sign)");
			return true;
		}
		// The name test accepts every material whose name ends in _SIGN, which covers any wood
		// type and both standing and wall signs. The cast to Sign further down relies on this
		// test.
		Block block = player.getTargetBlock(null, 300);
		if (!block.getType().name().endsWith("_SIGN")) {
			sender.sendMessage(Language.CHAT_PREFIX + "§dTarget block is not a sign.");
			return true;
		}
		String entry = ItemsListener.BlockPath("sign", block.getLocation());
		String path = entry + ".command";
		// A sign with nothing stored yields an empty list. That empty list is what the list output
		// and the add branch test below.
		List<String> commands = plugin.blockdatabase.getStringList(path);

		if (args[0].equalsIgnoreCase("list")) {
			sender.sendMessage("| §bCommands of the sign at §eX: " + block.getX() + " Y: " + block.getY() + " Z: " + block.getZ());
			if (commands.isEmpty())
				sender.sendMessage("| Empty.");
			for (String s : commands)
				sender.sendMessage("| §b- §7" + s);
			return true;
		}
		// Add and remove need a command text, while list has already returned without one.
		if (args.length < 2) {
			sender.sendMessage(Language.CHAT_PREFIX + "§dUse §b/mycmd-signset §3" + args[0].toLowerCase() + " §b<§3command§b>");
			return true;
		}
		// The words after the sub-command are joined with single spaces, so "add say hi there"
		// stores "say hi there". Remove compares that exact joined text, case included.
		String line = args[1];
		for (int n = 2; n < args.length; n++)
			line = line + " " + args[n];

		if (args[0].equalsIgnoreCase("add")) {
			if (commands.isEmpty()) {
				Sign sign = (Sign) block.getState();
				sign.setLine(0, "§8[§aMYCMD§8]");
				sign.update();
			}
			commands.add(line);
			sender.sendMessage(Language.CHAT_PREFIX + "§aCommand added.");
		} else {
			if (!commands.remove(line)) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cThis sign has no such command.");
				return true;
			}
			sender.sendMessage(Language.CHAT_PREFIX + "§eCommand removed.");
		}
		// When the last command is removed, the whole sign entry is cleared rather than only its
		// command key, so no empty node is left in the database.
		if (commands.isEmpty())
			plugin.blockdatabase.set(entry, null);
		else
			plugin.blockdatabase.set(path, commands);
		// A failed save is only reported to the sender. The change stays in memory until a later
		// save succeeds.
		try {
			plugin.blockdatabase.save(plugin.blockFile);
		} catch (IOException e) {
			sender.sendMessage("§cAn error occurred while saving. IOException");
		}
		return true;
	}
}
