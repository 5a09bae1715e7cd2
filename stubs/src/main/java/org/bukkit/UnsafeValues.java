// Stand-in for the server API's org.bukkit.UnsafeValues: keeps the advancements loaded at run time.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.advancement.Advancement;

public class UnsafeValues {
	/** Stand-in: the advancement registry (Bukkit.getAdvancement reads it). */
	public static final Map<NamespacedKey, Advancement> advancements = new LinkedHashMap<>();

	/** Stand-in: a new server starts with no advancements loaded. */
	public UnsafeValues() {
		advancements.clear();
	}

	public Advancement loadAdvancement(NamespacedKey key, String advancement) {
		if (advancements.containsKey(key))
			throw new IllegalArgumentException("Advancement " + key + " already exists.");
		Advancement a = new Advancement(key, advancement);
		advancements.put(key, a);
		return a;
	}

	public boolean removeAdvancement(NamespacedKey key) {
		return advancements.remove(key) != null;
	}

	/** Stand-in: what Bukkit.getAdvancement(key) returns. */
	public static Advancement getAdvancement(NamespacedKey key) {
		return advancements.get(key);
	}
}
