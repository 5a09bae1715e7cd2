/*
 * Reads and writes per-player string variables. getPlayerDataId turns a name into the storage id.
 * getPlayerData and setPlayerData then use either SQLClass or the YAML file under playerdata,
 * chosen by SQLClass.SQL_USE on every call. The YAML file is loaded fresh from disk each time, so
 * nothing is cached between calls.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.sql.SQLClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/*
 * Player data: variables kept for each player, in playerdata/<id>.yml under "<id>.<variable>",
 * or in the PLAYERDATA table when SQL is on (SQLClass.SQL_USE).
 * The id is the player's UUID when Main.USE_UUID_FOR_PLAYERDATA is on, else the name; the console is "CONSOLE".
 */
public class PlayerDataUtilities {

	static Logger log = Logger.getLogger("Minecraft");

	static File getFile(String id) {
		// For the id "Steve" this is <data folder>/playerdata/Steve.yml.
		return new File(Main.instance.getDataFolder() + "/playerdata/", id + ".yml");
	}

	// Loads playerdata/<id>.yml (id already resolved). Without the file: null, or an empty new file when create is true.
	public static FileConfiguration getPlayerDataFilebyPlayer(String id, boolean create) {
		File file = getFile(id);
		if (!file.exists()) {
			if (!create) {
				return null;
			}
			try {
				// The parent folder is created first, because createNewFile fails when playerdata
				// does not exist yet.
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				// On failure an empty configuration is still returned, since loadConfiguration is
				// reached either way.
				log.warning("[MyCmd] Can't create the player data file " + file.getName());
			}
		}
		return YamlConfiguration.loadConfiguration(file);
	}

	// The variable names stored for a player (name as typed); never null.
	public static List<String> getConfigutationSectionList(String playerName) {
		List<String> list = new ArrayList<String>();
		String id = getPlayerDataId(playerName);
		// With false, a player without a file gets an empty list, not a new file.
		FileConfiguration fc = getPlayerDataFilebyPlayer(id, false);
		if (fc != null && fc.getConfigurationSection(id) != null) {
			list.addAll(fc.getConfigurationSection(id).getKeys(false));
		}
		return list;
	}

	// The storage id of a player name.
	public static String getPlayerDataId(String playerName) {
		// The match ignores case, so "console" also maps to "CONSOLE" and never to a UUID.
		if (playerName.equalsIgnoreCase("CONSOLE")) {
			return "CONSOLE";
		}
		if (Main.USE_UUID_FOR_PLAYERDATA) {
			return String.valueOf(Bukkit.getOfflinePlayer(playerName).getUniqueId());
		}
		return playerName;
	}

	// A stored value, or null when it is not set.
	public static String getPlayerData(String id, String variable) {
		if (SQLClass.SQL_USE) {
			String content = SQLClass.getPlayerDataSingleContent(id, variable);
			// The SQL side signals a missing row with PLAYERDATA_ERROR_MESSAGE, so a stored value
			// equal to that text also reads as null.
			if (content == null || content.equals(Language.PLAYERDATA_ERROR_MESSAGE)) {
				return null;
			}
			return content;
		}
		FileConfiguration fc = getPlayerDataFilebyPlayer(id, false);
		if (fc == null || !fc.isSet(id + "." + variable)) {
			return null;
		}
		return fc.getString(id + "." + variable);
	}

	// Sets a value; null removes the variable.
	public static void setPlayerData(String id, String variable, String value) {
		if (SQLClass.SQL_USE) {
			if (value == null) {
				SQLClass.removePlayerDataContent(id, variable);
			} else {
				SQLClass.setPlayerDataContent(id, variable, value);
			}
			return;
		}
		FileConfiguration fc = getPlayerDataFilebyPlayer(id, true);
		// Setting null removes the key from the YAML, matching the remove in the SQL branch.
		fc.set(id + "." + variable, value);
		try {
			fc.save(getFile(id));
		} catch (IOException e) {
			log.warning("[MyCmd] Can't save the player data file of " + id);
		}
	}
}
