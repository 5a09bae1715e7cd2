// Stand-in server internals: loads the plug-in from plugin.yml on the classpath, and plain named stand-in plug-ins.
package standin;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {

	/** Read by the JavaPlugin constructor, so that field initializers of the main class can use the data folder. */
	public static volatile PluginDescriptionFile pendingDescription;
	public static volatile File pendingDataFolder;

	/** A logger printing "[log] [prefix] message" (or "[log] message" for a null prefix). */
	public static Logger pluginLogger(String prefix) {
		Logger logger = Logger.getLogger(prefix == null ? "Minecraft" : "standin.plugin." + prefix);
		for (Handler h : logger.getHandlers())
			logger.removeHandler(h);
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.INFO);
		Handler handler = new Handler() {
			private final Formatter formatter = new Formatter() {
				@Override
				public String format(LogRecord record) {
					return formatMessage(record);
				}
			};

			@Override
			public void publish(LogRecord record) {
				if (!isLoggable(record))
					return;
				Out.print("[log] " + (prefix == null ? "" : "[" + prefix + "] ") + formatter.format(record));
				if (record.getThrown() != null)
					record.getThrown().printStackTrace();
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		handler.setLevel(Level.INFO);
		logger.addHandler(handler);
		return logger;
	}

	/** Reads plugin.yml from the classpath, creates the main class and registers its commands and permissions. */
	public static JavaPlugin load(Server server, File serverFolder) throws Exception {
		// Reads plugin.yml as a classpath resource, where a real server reads it from the
		// plug-in's jar.
		InputStream in = PluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml");
		if (in == null)
			throw new IllegalStateException("plugin.yml is not on the classpath");
		PluginDescriptionFile description;
		try (InputStream input = in) {
			description = new PluginDescriptionFile(input);
		}
		File dataFolder = new File(new File(serverFolder, "plugins"), description.getName());
		pendingDescription = description;
		pendingDataFolder = dataFolder;
		// Creating the main class here does not call onLoad, which a real server calls after
		// loading the plug-in.
		Class<?> main = Class.forName(description.getMain());
		JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
		server.getPluginManager().addPlugin(plugin);
		for (Permission perm : description.getPermissions()) {
			try {
				server.getPluginManager().addPermission(perm);
			} catch (IllegalArgumentException ex) {
				plugin.getLogger().warning("Plugin " + description.getFullName() + " tried to register permission '" + perm.getName() + "' but it's already registered");
			}
		}
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = PluginCommand.create(entry.getKey(), plugin);
			Map<String, Object> data = entry.getValue();
			if (data.get("description") != null)
				command.setDescription(data.get("description").toString());
			if (data.get("usage") != null)
				command.setUsage(data.get("usage").toString());
			// Unlike Bukkit's command parser, this stub keeps command names and aliases that hold
			// a colon instead of skipping them with an error.
			if (data.get("aliases") instanceof java.util.List) {
				java.util.List<String> aliases = new java.util.ArrayList<String>();
				for (Object o : (java.util.List<?>) data.get("aliases"))
					aliases.add(o.toString());
				command.setAliases(aliases);
			} else if (data.get("aliases") != null) {
				command.setAliases(new java.util.ArrayList<String>(java.util.Arrays.asList(data.get("aliases").toString())));
			}
			if (data.get("permission") != null)
				command.setPermission(data.get("permission").toString());
			if (data.get("permission-message") != null)
				command.setPermissionMessage(data.get("permission-message").toString());
			server.getCommandMap().register(description.getName(), command);
		}
		return plugin;
	}
}
