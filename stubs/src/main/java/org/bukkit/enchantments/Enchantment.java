// Stand-in for the server API's org.bukkit.enchantments.Enchantment (legacy names as before 1.20.5).
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

	public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("protection", "PROTECTION_ENVIRONMENTAL", 4);
	public static final Enchantment PROTECTION_FIRE = new Enchantment("fire_protection", "PROTECTION_FIRE", 4);
	public static final Enchantment PROTECTION_FALL = new Enchantment("feather_falling", "PROTECTION_FALL", 4);
	public static final Enchantment THORNS = new Enchantment("thorns", "THORNS", 3);
	public static final Enchantment DAMAGE_ALL = new Enchantment("sharpness", "DAMAGE_ALL", 5);
	public static final Enchantment KNOCKBACK = new Enchantment("knockback", "KNOCKBACK", 2);
	public static final Enchantment FIRE_ASPECT = new Enchantment("fire_aspect", "FIRE_ASPECT", 2);
	public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("looting", "LOOT_BONUS_MOBS", 3);
	public static final Enchantment DIG_SPEED = new Enchantment("efficiency", "DIG_SPEED", 5);
	public static final Enchantment SILK_TOUCH = new Enchantment("silk_touch", "SILK_TOUCH", 1);
	public static final Enchantment DURABILITY = new Enchantment("unbreaking", "DURABILITY", 3);
	public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("fortune", "LOOT_BONUS_BLOCKS", 3);
	public static final Enchantment ARROW_DAMAGE = new Enchantment("power", "ARROW_DAMAGE", 5);
	public static final Enchantment ARROW_FIRE = new Enchantment("flame", "ARROW_FIRE", 1);
	public static final Enchantment ARROW_INFINITE = new Enchantment("infinity", "ARROW_INFINITE", 1);
	public static final Enchantment LUCK = new Enchantment("luck_of_the_sea", "LUCK", 3);
	public static final Enchantment MENDING = new Enchantment("mending", "MENDING", 1);

	private final NamespacedKey key;
	private final String name;
	private final int maxLevel;

	private Enchantment(String key, String name, int maxLevel) {
		this.key = NamespacedKey.minecraft(key);
		this.name = name;
		this.maxLevel = maxLevel;
		BY_NAME.put(name, this);
	}

	public NamespacedKey getKey() { return key; }
	public String getName() { return name; }
	public int getMaxLevel() { return maxLevel; }
	public int getStartLevel() { return 1; }

	public static Enchantment getByName(String name) {
		return name == null ? null : BY_NAME.get(name);
	}

	public static Enchantment getByKey(NamespacedKey key) {
		for (Enchantment e : BY_NAME.values())
			if (e.key.equals(key))
				return e;
		return null;
	}

	public static Enchantment[] values() {
		return BY_NAME.values().toArray(new Enchantment[0]);
	}

	@Override
	public String toString() {
		return "Enchantment[" + key + ", " + name + "]";
	}
}
