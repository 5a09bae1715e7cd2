// Stand-in for the server API: org.bukkit.configuration.serialization.ConfigurationSerialization (a type is saved under
// its class name and read back through its static deserialize(Map)).
package org.bukkit.configuration.serialization;

import java.util.Map;

public class ConfigurationSerialization {

	public static final String SERIALIZED_TYPE_KEY = "==";

	/**
	 * The "==" value only goes through Class.forName here. Bukkit first resolves aliases of
	 * registered classes.
	 */
	public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
		Object alias = args.get(SERIALIZED_TYPE_KEY);
		try {
			return (ConfigurationSerializable) Class.forName(String.valueOf(alias)).getDeclaredMethod("deserialize", Map.class)
					.invoke(null, args);
		} catch (ReflectiveOperationException | ClassCastException ex) {
			throw new IllegalArgumentException("Could not deserialize " + alias, ex);
		}
	}
}
