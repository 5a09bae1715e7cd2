// Stand-in for the server API: org.bukkit.configuration.MemorySection (keys keep insertion order; paths split at '.').
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * Values come only from this tree of maps. There are no default values, so getInt, getString and
 * the rest fall back to 0, false, null or the given def, where Bukkit would first consult the
 * root's defaults.
 */
public class MemorySection implements ConfigurationSection {

	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final MemorySection root;
	private final String path;

	/**
	 * No check that a root section is a Configuration, which Bukkit's constructor enforces with an
	 * IllegalStateException.
	 */
	protected MemorySection() {
		this.root = this;
		this.path = "";
	}

	private MemorySection(MemorySection parent, String key) {
		this.root = parent.root;
		this.path = parent.path.isEmpty() ? key : parent.path + "." + key;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof MemorySection)
				for (String key : ((MemorySection) entry.getValue()).getKeys(true))
					keys.add(entry.getKey() + "." + key);
		}
		return keys;
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	@Override
	public Object get(String path) {
		return get(path, null);
	}

	public Object get(String path, Object def) {
		if (path.isEmpty())
			return this;
		int dot = path.indexOf('.');
		Object value = map.get(dot < 0 ? path : path.substring(0, dot));
		if (dot < 0)
			return value == null ? def : value;
		return value instanceof MemorySection ? ((MemorySection) value).get(path.substring(dot + 1), def) : def;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null)
				map.remove(path);
			else
				map.put(path, value);
			return;
		}
		Object child = map.get(path.substring(0, dot));
		if (!(child instanceof MemorySection)) {
			if (value == null)
				return;
			child = createSection(path.substring(0, dot));
		}
		((MemorySection) child).set(path.substring(dot + 1), value);
	}

	public MemorySection createSection(String path) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			Object child = map.get(path.substring(0, dot));
			MemorySection section = child instanceof MemorySection ? (MemorySection) child : createSection(path.substring(0, dot));
			return section.createSection(path.substring(dot + 1));
		}
		MemorySection section = new MemorySection(this, path);
		map.put(path, section);
		return section;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object val = get(path, def);
		return val != null ? val.toString() : def;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	private Number number(String path) {
		Object val = get(path);
		return val instanceof Number ? (Number) val : 0;
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	public long getLong(String path) {
		return number(path).longValue();
	}

	public boolean getBoolean(String path) {
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object val = get(path, def);
		return val instanceof Boolean ? (Boolean) val : def;
	}

	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		Object list = get(path);
		if (list instanceof List)
			for (Object o : (List<?>) list)
				if (o instanceof String || o instanceof Integer || o instanceof Boolean || o instanceof Character
						|| o instanceof Byte || o instanceof Short || o instanceof Double || o instanceof Long || o instanceof Float)
					result.add(String.valueOf(o));
		return result;
	}

	public ItemStack getItemStack(String path) {
		Object val = get(path);
		return val instanceof ItemStack ? (ItemStack) val : null;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path);
		return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[path='" + path + "', root='" + root.getClass().getSimpleName() + "']";
	}
}
