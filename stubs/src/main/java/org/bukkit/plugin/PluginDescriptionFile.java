// Stand-in for the server API: org.bukkit.plugin.PluginDescriptionFile (read from plugin.yml).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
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
	private String description;
	private String website;
	private String prefix;
	private String apiVersion;
	private List<String> authors = new ArrayList<String>();
	private List<String> depend = new ArrayList<String>();
	private List<String> softDepend = new ArrayList<String>();
	private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
	private List<Permission> permissions = new ArrayList<Permission>();
	private PermissionDefault defaultPerm = PermissionDefault.OP;

	public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
		this(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	public PluginDescriptionFile(Reader reader) throws InvalidDescriptionException {
		Object data;
		try {
			data = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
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

	@SuppressWarnings("unchecked")
	private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
		if (map.get("name") == null)
			throw new InvalidDescriptionException("name is not defined");
		name = map.get("name").toString().replace(' ', '_');
		if (map.get("main") == null)
			throw new InvalidDescriptionException("main is not defined");
		main = map.get("main").toString();
		if (map.get("version") == null)
			throw new InvalidDescriptionException("version is not defined");
		version = map.get("version").toString();
		description = map.get("description") == null ? null : map.get("description").toString();
		website = map.get("website") == null ? null : map.get("website").toString();
		prefix = map.get("prefix") == null ? null : map.get("prefix").toString();
		apiVersion = map.get("api-version") == null ? null : map.get("api-version").toString();
		if (map.get("author") != null)
			authors.add(map.get("author").toString());
		if (map.get("authors") instanceof List)
			for (Object o : (List<?>) map.get("authors"))
				authors.add(o.toString());
		if (map.get("depend") instanceof List)
			for (Object o : (List<?>) map.get("depend"))
				depend.add(o.toString());
		if (map.get("softdepend") instanceof List)
			for (Object o : (List<?>) map.get("softdepend"))
				softDepend.add(o.toString());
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
				String desc = null;
				PermissionDefault def = defaultPerm;
				Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
				if (entry.getValue() instanceof Map) {
					Map<String, Object> p = (Map<String, Object>) entry.getValue();
					if (p.get("description") != null)
						desc = p.get("description").toString();
					if (p.get("default") != null) {
						PermissionDefault value = PermissionDefault.getByName(p.get("default").toString());
						if (value == null)
							throw new InvalidDescriptionException("'default' key contained unknown value in permission " + node);
						def = value;
					}
					if (p.get("children") instanceof Map)
						for (Map.Entry<?, ?> c : ((Map<?, ?>) p.get("children")).entrySet())
							children.put(c.getKey().toString(), Boolean.TRUE.equals(c.getValue()));
					else if (p.get("children") instanceof List)
						for (Object c : (List<?>) p.get("children"))
							children.put(c.toString(), true);
				}
				permissions.add(new Permission(node, desc, def, children));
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

	public String getDescription() {
		return description;
	}

	public String getWebsite() {
		return website;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getAPIVersion() {
		return apiVersion;
	}

	public List<String> getAuthors() {
		return authors;
	}

	public List<String> getDepend() {
		return depend;
	}

	public List<String> getSoftDepend() {
		return softDepend;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}

	public List<Permission> getPermissions() {
		return permissions;
	}

	public PermissionDefault getPermissionDefault() {
		return defaultPerm;
	}

	public String getFullName() {
		return name + " v" + version;
	}
}
