// Stand-in server internals: a plain enabled plug-in standing for an optional one (Vault, PlaceholderAPI, ...).
package standin;

import java.io.File;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPlugin extends JavaPlugin {

	static StandInPlugin create(String name, File serverFolder) {
		PluginLoader.pendingDescription = new PluginDescriptionFile(name, "1.0", "standin.StandInPlugin");
		PluginLoader.pendingDataFolder = new File(new File(serverFolder, "plugins"), name);
		StandInPlugin plugin = new StandInPlugin();
		plugin.setEnabled(true);
		return plugin;
	}
}
