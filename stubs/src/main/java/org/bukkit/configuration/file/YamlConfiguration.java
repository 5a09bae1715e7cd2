// Stand-in for the server API: org.bukkit.configuration.file.YamlConfiguration, on SnakeYAML (block style, no comments kept).
package org.bukkit.configuration.file;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

	private static Yaml yaml() {
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dumperOptions.setIndent(2);
		dumperOptions.setAllowUnicode(true);
		LoaderOptions loaderOptions = new LoaderOptions();
		loaderOptions.setMaxAliasesForCollections(Integer.MAX_VALUE);
		loaderOptions.setCodePointLimit(Integer.MAX_VALUE);
		return new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions), dumperOptions, loaderOptions);
	}

	@Override
	public String saveToString() {
		String dump = yaml().dump(toPlain(this));
		return dump.equals("{}\n") ? "" : dump;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object input;
		try {
			input = yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		} catch (ClassCastException e) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		map.clear();
		if (input == null)
			return;
		if (!(input instanceof Map))
			throw new InvalidConfigurationException("Top level is not a Map.");
		convertMapsToSections((Map<?, ?>) input, this);
	}

	private static void convertMapsToSections(Map<?, ?> input, MemorySection section) {
		for (Map.Entry<?, ?> entry : input.entrySet()) {
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			if (value instanceof Map && !((Map<?, ?>) value).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY))
				convertMapsToSections((Map<?, ?>) value, section.createSection(key));
			else
				section.set(key, fromPlain(value));
		}
	}

	@SuppressWarnings("unchecked")
	private static Object fromPlain(Object value) {
		if (value instanceof Map) {
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
				result.put(String.valueOf(entry.getKey()), fromPlain(entry.getValue()));
			if (result.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
				try {
					return ConfigurationSerialization.deserializeObject(result);
				} catch (IllegalArgumentException ex) {
					throw new YAMLException("Could not deserialize object", ex);
				}
			}
			return result;
		}
		if (value instanceof List) {
			List<Object> result = new ArrayList<Object>();
			for (Object o : (List<Object>) value)
				result.add(fromPlain(o));
			return result;
		}
		return value;
	}

	private static Object toPlain(Object value) {
		if (value instanceof MemorySection) {
			MemorySection section = (MemorySection) value;
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			for (String key : section.getKeys(false))
				result.put(key, toPlain(section.get(key)));
			return result;
		}
		if (value instanceof ConfigurationSerializable) {
			ConfigurationSerializable serializable = (ConfigurationSerializable) value;
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			// Always the class name here. Bukkit writes the type's alias, which differs for a
			// class annotated with @SerializableAs.
			result.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, serializable.getClass().getName());
			for (Map.Entry<String, Object> entry : serializable.serialize().entrySet())
				result.put(entry.getKey(), toPlain(entry.getValue()));
			return result;
		}
		if (value instanceof Map) {
			Map<Object, Object> result = new LinkedHashMap<Object, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
				result.put(entry.getKey(), toPlain(entry.getValue()));
			return result;
		}
		if (value instanceof Iterable && !(value instanceof java.util.Set)) {
			List<Object> result = new ArrayList<Object>();
			for (Object o : (Iterable<?>) value)
				result.add(toPlain(o));
			return result;
		}
		if (value instanceof Enum)
			return ((Enum<?>) value).name();
		return value;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (java.io.FileNotFoundException ex) {
		} catch (Exception ex) {
			// Printed as a "[log]" line here, while Bukkit logs it at SEVERE level through the
			// server logger.
			standin.Out.print("[log] Cannot load " + file + ": " + ex);
		}
		return config;
	}
}
