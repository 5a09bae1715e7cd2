// Stand-in for the server API's org.bukkit.entity.memory.MemoryKey.
package org.bukkit.entity.memory;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;

public final class MemoryKey<T> {
	public static final MemoryKey<Location> HOME = new MemoryKey<>("home", Location.class);
	public static final MemoryKey<Location> JOB_SITE = new MemoryKey<>("job_site", Location.class);
	public static final MemoryKey<Location> MEETING_POINT = new MemoryKey<>("meeting_point", Location.class);

	private final NamespacedKey key;

	private MemoryKey(String key, Class<T> type) {
		// The type argument is dropped; Bukkit keeps it for getMemoryClass.
		this.key = NamespacedKey.minecraft(key);
	}

	@Override
	public String toString() {
		return key.toString();
	}
}
