// Stand-in server internals: a plain enabled plug-in standing for an optional one (Vault, PlaceholderAPI, ...).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class StandInPlugin implements Plugin {

	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final Logger logger;
	private final FileConfiguration config = new YamlConfiguration();
	private boolean enabled = true;

	public StandInPlugin(String name, File serverFolder) {
		this.description = new PluginDescriptionFile(name, "1.0", "standin.StandInPlugin");
		this.dataFolder = new File(new File(serverFolder, "plugins"), name);
		this.logger = PluginLoader.pluginLogger(name);
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public FileConfiguration getConfig() {
		return config;
	}

	@Override
	public InputStream getResource(String filename) {
		return null;
	}

	@Override
	public void saveConfig() {
		try {
			config.save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config: " + e);
		}
	}

	@Override
	public void saveDefaultConfig() {
	}

	@Override
	public void saveResource(String resourcePath, boolean replace) {
		throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + getName());
	}

	@Override
	public void reloadConfig() {
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void onDisable() {
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		return null;
	}

	@Override
	public String toString() {
		return description.getFullName();
	}
}
