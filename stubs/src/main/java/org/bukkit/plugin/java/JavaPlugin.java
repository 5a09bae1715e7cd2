// Stand-in for the server API: org.bukkit.plugin.java.JavaPlugin (set up by standin.StandIn from plugin.yml).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private boolean isEnabled = false;
	private final Server server;
	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final Logger logger;

	public JavaPlugin() {
		if (standin.PluginLoader.pendingDescription == null)
			throw new IllegalStateException("JavaPlugin requires the stand-in server's loader (standin.StandIn.start)");
		this.server = Bukkit.getServer();
		this.description = standin.PluginLoader.pendingDescription;
		this.dataFolder = standin.PluginLoader.pendingDataFolder;
		this.logger = standin.PluginLoader.pluginLogger(description.getPrefix() != null ? description.getPrefix() : description.getName());
		standin.PluginLoader.pendingDescription = null;
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final boolean isEnabled() {
		return isEnabled;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public void saveResource(String resourcePath, boolean replace) {
		if (resourcePath == null || resourcePath.equals(""))
			throw new IllegalArgumentException("ResourcePath cannot be null or empty");
		resourcePath = resourcePath.replace('\\', '/');
		InputStream in = getResource(resourcePath);
		if (in == null)
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + description.getName());
		File outFile = new File(dataFolder, resourcePath);
		int lastIndex = resourcePath.lastIndexOf('/');
		File outDir = new File(dataFolder, resourcePath.substring(0, lastIndex >= 0 ? lastIndex : 0));
		if (!outDir.exists())
			outDir.mkdirs();
		try {
			if (!outFile.exists() || replace) {
				try (OutputStream out = new FileOutputStream(outFile); InputStream input = in) {
					input.transferTo(out);
				}
			} else {
				in.close();
				logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
			}
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
		}
	}

	@Override
	public InputStream getResource(String filename) {
		if (filename == null)
			throw new IllegalArgumentException("Filename cannot be null");
		try {
			URL url = getClass().getClassLoader().getResource(filename);
			if (url == null)
				return null;
			URLConnection connection = url.openConnection();
			connection.setUseCaches(false);
			return connection.getInputStream();
		} catch (IOException ex) {
			return null;
		}
	}

	/** Real servers enable and disable plugins through the loader; the stand-in's loader calls this. */
	public final void setEnabled(boolean enabled) {
		// Public here, and PluginManager.disablePlugin calls it directly, while Bukkit declares
		// this method protected.
		if (isEnabled != enabled) {
			isEnabled = enabled;
			if (isEnabled)
				onEnable();
			else
				onDisable();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		return null;
	}

	public PluginCommand getCommand(String name) {
		String alias = name.toLowerCase();
		PluginCommand command = getServer().getPluginCommand(alias);
		if (command == null || command.getPlugin() != this)
			command = getServer().getPluginCommand(description.getName().toLowerCase() + ":" + alias);
		if (command != null && command.getPlugin() == this)
			return command;
		return null;
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public void onEnable() {
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public String toString() {
		return description.getFullName();
	}
}
