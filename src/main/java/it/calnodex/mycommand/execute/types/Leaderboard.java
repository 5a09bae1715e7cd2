/*
 * Builds and sends a ranked list of one player-data variable to a player or to the console.
 * Show_Leaderboard reads its options from the command's file. It collects id/value pairs either
 * from the SQL helper or by scanning the playerdata folder, keeps only the numeric values and
 * sorts them highest first. The first leaderboard_size lines then go out through Format.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.sql.SQLClass;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.PlayerDataUtilities;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Leaderboard {

	/**
	 * LEADERBOARD, for a player or the console. Ranks the player-data variable named by
	 * playerdata_value, highest first; values that are not numbers are left out. Data comes from
	 * SQLClass.GetSqlTopPlayerData when SQL is on (it returns the leaderboard_size highest numbers,
	 * sorted again here like the others), else from every playerdata/<id>.yml. leaderboard_size entries
	 * (default 10) are sent, each as leaderboard_text (default "§6$position. §e$player §7- §b$value")
	 * with $position, $player and $value replaced. The command's text lines, when set, come first.
	 * Ids that are UUIDs are shown with the player's name.
	 */
	public static void Show_Leaderboard(MyCommand command, CommandSender sender) {
		FileConfiguration config = Main.instance.commands_Configuration.get(command.getFileName());
		String name = command.getName();
		if (!config.isSet(name + ".playerdata_value")) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cThe playerdata_value field of this leaderboard is empty.");
			return;
		}
		String variable = config.getString(name + ".playerdata_value");
		int size = 10;
		if (config.isSet(name + ".leaderboard_size")) {
			// A size of 0 or less sends no ranking lines, though the header text is still sent
			// when there are numbers to rank.
			size = config.getInt(name + ".leaderboard_size");
		}
		String format = "§6$position. §e$player §7- §b$value";
		if (config.isSet(name + ".leaderboard_text")) {
			format = config.getString(name + ".leaderboard_text");
		}

		// Each entry: id, value.
		List<String[]> ranking = new ArrayList<String[]>();
		if (SQLClass.SQL_USE) {
			List<String> rows = SQLClass.GetSqlTopPlayerData(size, variable);
			if (rows == null) {
				sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while reading the leaderboard.");
				return;
			}
			for (String row : rows) {
				// Rows are split into three fields with limit 3, so the value may contain colons;
				// rows with fewer fields are dropped.
				String[] parts = row.split(":", 3);
				if (parts.length == 3) {
					ranking.add(new String[] {parts[0], parts[2]});
				}
			}
		} else {
			// listFiles gives null when the folder is missing or unreadable, which leaves the
			// ranking empty.
			File[] files = new File(Main.instance.getDataFolder(), "playerdata").listFiles();
			if (files != null) {
				for (File file : files) {
					if (!file.getName().endsWith(".yml")) {
						continue;
					}
					// Strips the ".yml" suffix, so "Steve.yml" gives the id "Steve".
					String id = file.getName().substring(0, file.getName().length() - 4);
					String value = PlayerDataUtilities.getPlayerData(id, variable);
					if (value != null) {
						ranking.add(new String[] {id, value});
					}
				}
			}
		}
		List<String[]> numeric = new ArrayList<String[]>();
		for (String[] entry : ranking) {
			try {
				// The value is parsed only to filter it; entries such as "abc" are dropped without
				// any message.
				Double.valueOf(entry[1]);
				numeric.add(entry);
			} catch (NumberFormatException ex) {
			}
		}
		// Values are parsed again for the comparison; List.sort is stable, so equal values keep
		// their collection order.
		numeric.sort((a, b) -> Double.compare(Double.valueOf(b[1]), Double.valueOf(a[1])));

		if (numeric.isEmpty()) {
			sender.sendMessage(Language.CHAT_PREFIX + "§cNo player data to rank for §e" + variable + "§c.");
			return;
		}
		// Checked on the file rather than on getText, so header lines appear only when the text
		// key exists.
		if (config.isSet(name + ".text")) {
			for (String line : command.getText()) {
				sender.sendMessage(Format(sender, line));
			}
		}
		int position = 1;
		for (String[] entry : numeric) {
			if (position > size) {
				break;
			}
			String player_name = entry[0];
			try {
				// A UUID id is resolved to the stored name; when that name is null, the raw UUID
				// stays.
				String offline_name = Bukkit.getOfflinePlayer(UUID.fromString(entry[0])).getName();
				if (offline_name != null) {
					player_name = offline_name;
				}
			} catch (IllegalArgumentException ex) {
				// not a UUID: the id is the name
			}
			sender.sendMessage(Format(sender, format.replace("$position", String.valueOf(position)).replace("$player", player_name).replace("$value", entry[1])));
			position++;
		}
	}

	static String Format(CommandSender sender, String line) {
		if (sender instanceof Player) {
			return ReplaceVariables.Replace((Player) sender, line, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
		}
		// The console gets no placeholder replacement, only its & colour codes translated.
		return ChatColor.translateAlternateColorCodes('&', line);
	}
}
