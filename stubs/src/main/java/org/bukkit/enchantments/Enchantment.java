// Stand-in for the server API's org.bukkit.enchantments.Enchantment (legacy names as before 1.20.5).
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

	static {
		// Only these names exist here, so getByName gives null for every other enchantment Bukkit
		// defines.
		for (String name : ("PROTECTION_ENVIRONMENTAL PROTECTION_FIRE PROTECTION_FALL THORNS DAMAGE_ALL KNOCKBACK FIRE_ASPECT"
				+ " LOOT_BONUS_MOBS DIG_SPEED SILK_TOUCH DURABILITY LOOT_BONUS_BLOCKS ARROW_DAMAGE ARROW_FIRE ARROW_INFINITE LUCK"
				+ " MENDING").split(" "))
			new Enchantment(name);
	}

	public static final Enchantment FIRE_ASPECT = BY_NAME.get("FIRE_ASPECT");

	private final String name;

	private Enchantment(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public String getName() { return name; }

	public static Enchantment getByName(String name) {
		return name == null ? null : BY_NAME.get(name);
	}

	public static Enchantment[] values() {
		return BY_NAME.values().toArray(new Enchantment[0]);
	}

	@Override
	public String toString() {
		return "Enchantment[" + name + "]";
	}
}
