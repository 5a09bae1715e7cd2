// Stand-in for the server API: org.bukkit.configuration.serialization.ConfigurationSerialization.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationSerialization {

	public static final String SERIALIZED_TYPE_KEY = "==";
	private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new ConcurrentHashMap<String, Class<? extends ConfigurationSerializable>>();

	protected ConfigurationSerialization() {
	}

	public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
		Object alias = args.get(SERIALIZED_TYPE_KEY);
		if (alias == null)
			throw new IllegalArgumentException("Args doesn't contain type key ('" + SERIALIZED_TYPE_KEY + "')");
		Class<? extends ConfigurationSerializable> clazz = getClassByAlias(alias.toString());
		if (clazz == null)
			throw new IllegalArgumentException("Specified class does not exist ('" + alias + "')");
		return deserializeObject(args, clazz);
	}

	public static ConfigurationSerializable deserializeObject(Map<String, ?> args, Class<? extends ConfigurationSerializable> clazz) {
		try {
			for (String name : new String[] { "deserialize", "valueOf" }) {
				try {
					Method method = clazz.getDeclaredMethod(name, Map.class);
					if (Modifier.isStatic(method.getModifiers())) {
						method.setAccessible(true);
						return (ConfigurationSerializable) method.invoke(null, args);
					}
				} catch (NoSuchMethodException ex) {
				}
			}
			Constructor<? extends ConfigurationSerializable> constructor = clazz.getDeclaredConstructor(Map.class);
			constructor.setAccessible(true);
			return constructor.newInstance(args);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), ex);
		}
	}

	public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
		registerClass(clazz, getAlias(clazz));
		registerClass(clazz, clazz.getName());
	}

	public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
		aliases.put(alias, clazz);
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
		Class<? extends ConfigurationSerializable> clazz = aliases.get(alias);
		if (clazz != null)
			return clazz;
		try {
			Class<?> found = Class.forName(alias);
			if (ConfigurationSerializable.class.isAssignableFrom(found))
				return (Class<? extends ConfigurationSerializable>) found;
		} catch (ClassNotFoundException ex) {
		}
		return null;
	}

	public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
		for (Map.Entry<String, Class<? extends ConfigurationSerializable>> entry : aliases.entrySet())
			if (entry.getValue() == clazz && !entry.getKey().equals(clazz.getName()))
				return entry.getKey();
		SerializableAs alias = clazz.getAnnotation(SerializableAs.class);
		if (alias != null && alias.value() != null)
			return alias.value();
		return clazz.getName();
	}
}
