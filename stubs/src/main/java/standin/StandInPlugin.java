// Stand-in server internals: a plain enabled plug-in standing for an optional one (Vault, PlaceholderAPI, ...).
// The Vault one registers a plain chat and group service (Groups) whose values the runner's `group` line sets.
package standin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPlugin extends JavaPlugin {

	static StandInPlugin create(String name, File serverFolder) {
		PluginLoader.pendingDescription = new PluginDescriptionFile(name, "1.0", "standin.StandInPlugin");
		PluginLoader.pendingDataFolder = new File(new File(serverFolder, "plugins"), name);
		StandInPlugin plugin = new StandInPlugin();
		plugin.setEnabled(true);
		if (name.equals("Vault"))
			plugin.getServer().getServicesManager().register(Chat.class, new Groups(), plugin, ServicePriority.Normal);
		return plugin;
	}

	/** Vault's chat service: each player's group, prefix and suffix, as set by set() ("" when not set; stop forgets them). */
	public static class Groups extends Chat {
		static final Map<String, String[]> groups = new HashMap<String, String[]>();

		public static void set(String player, String group, String prefix, String suffix) {
			groups.put(player, new String[] {group, prefix, suffix});
		}

		private static String get(Player player, int i) {
			String[] g = groups.get(player.getName());
			return g == null ? "" : g[i];
		}

		@Override
		public String getPrimaryGroup(Player player) {
			return get(player, 0);
		}

		@Override
		public String getPlayerPrefix(Player player) {
			return get(player, 1);
		}

		@Override
		public String getPlayerSuffix(Player player) {
			return get(player, 2);
		}
	}
}
