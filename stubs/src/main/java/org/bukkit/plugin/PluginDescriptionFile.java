// Stand-in for the server API: org.bukkit.plugin.PluginDescriptionFile (read from plugin.yml).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {

	private String name;
	private String main;
	private String version;
	private String prefix;
	private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
	private List<Permission> permissions = new ArrayList<Permission>();
	private PermissionDefault defaultPerm = PermissionDefault.OP;

	public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
		Object data;
		try {
			data = new Yaml(new SafeConstructor(new LoaderOptions())).load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		} catch (RuntimeException ex) {
			throw new InvalidDescriptionException(ex, "Invalid plugin.yml");
		}
		if (!(data instanceof Map))
			throw new InvalidDescriptionException("Invalid plugin.yml");
		loadMap((Map<?, ?>) data);
	}

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		this.name = pluginName.replace(' ', '_');
		this.version = pluginVersion;
		this.main = mainClass;
	}

	private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
		if (map.get("name") == null)
			throw new InvalidDescriptionException("name is not defined");
		// Any characters are accepted here, whereas Bukkit rejects a name with characters outside
		// letters, digits, space, underscore, dot and hyphen.
		name = map.get("name").toString().replace(' ', '_');
		if (map.get("main") == null)
			throw new InvalidDescriptionException("main is not defined");
		// Bukkit also rejects a main class in the org.bukkit namespace; no such check is made
		// here.
		main = map.get("main").toString();
		if (map.get("version") == null)
			throw new InvalidDescriptionException("version is not defined");
		version = map.get("version").toString();
		prefix = map.get("prefix") == null ? null : map.get("prefix").toString();
		if (map.get("commands") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
				Map<String, Object> command = new LinkedHashMap<String, Object>();
				if (entry.getValue() instanceof Map)
					for (Map.Entry<?, ?> e : ((Map<?, ?>) entry.getValue()).entrySet())
						command.put(e.getKey().toString(), e.getValue());
				commands.put(entry.getKey().toString(), command);
			}
		}
		if (map.get("default-permission") != null) {
			PermissionDefault value = PermissionDefault.getByName(map.get("default-permission").toString());
			if (value != null)
				defaultPerm = value;
		}
		if (map.get("permissions") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("permissions")).entrySet()) {
				String node = entry.getKey().toString();
				PermissionDefault def = defaultPerm;
				Object value = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("default") : null;
				if (value != null) {
					def = PermissionDefault.getByName(value.toString());
					// An unknown default fails the whole file here, while Bukkit reads permissions
					// only when asked for them and logs and skips a node it cannot read.
					if (def == null)
						throw new InvalidDescriptionException("'default' key contained unknown value in permission " + node);
				}
				permissions.add(new Permission(node, def));
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getPrefix() {
		return prefix;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}

	public List<Permission> getPermissions() {
		return permissions;
	}

	public String getFullName() {
		return name + " v" + version;
	}
}
