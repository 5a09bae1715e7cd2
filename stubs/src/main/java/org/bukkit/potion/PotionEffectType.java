// Stand-in for the server API's org.bukkit.potion.PotionEffectType (legacy names as before 1.20.5).
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PotionEffectType {
	private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

	public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED", "speed");
	public static final PotionEffectType SLOW = new PotionEffectType(2, "SLOW", "slowness");
	public static final PotionEffectType FAST_DIGGING = new PotionEffectType(3, "FAST_DIGGING", "haste");
	public static final PotionEffectType SLOW_DIGGING = new PotionEffectType(4, "SLOW_DIGGING", "mining_fatigue");
	public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE", "strength");
	public static final PotionEffectType HEAL = new PotionEffectType(6, "HEAL", "instant_health");
	public static final PotionEffectType HARM = new PotionEffectType(7, "HARM", "instant_damage");
	public static final PotionEffectType JUMP = new PotionEffectType(8, "JUMP", "jump_boost");
	public static final PotionEffectType CONFUSION = new PotionEffectType(9, "CONFUSION", "nausea");
	public static final PotionEffectType REGENERATION = new PotionEffectType(10, "REGENERATION", "regeneration");
	public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType(11, "DAMAGE_RESISTANCE", "resistance");
	public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType(12, "FIRE_RESISTANCE", "fire_resistance");
	public static final PotionEffectType WATER_BREATHING = new PotionEffectType(13, "WATER_BREATHING", "water_breathing");
	public static final PotionEffectType INVISIBILITY = new PotionEffectType(14, "INVISIBILITY", "invisibility");
	public static final PotionEffectType BLINDNESS = new PotionEffectType(15, "BLINDNESS", "blindness");
	public static final PotionEffectType NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION", "night_vision");
	public static final PotionEffectType HUNGER = new PotionEffectType(17, "HUNGER", "hunger");
	public static final PotionEffectType WEAKNESS = new PotionEffectType(18, "WEAKNESS", "weakness");
	public static final PotionEffectType POISON = new PotionEffectType(19, "POISON", "poison");
	public static final PotionEffectType WITHER = new PotionEffectType(20, "WITHER", "wither");
	public static final PotionEffectType HEALTH_BOOST = new PotionEffectType(21, "HEALTH_BOOST", "health_boost");
	public static final PotionEffectType ABSORPTION = new PotionEffectType(22, "ABSORPTION", "absorption");
	public static final PotionEffectType SATURATION = new PotionEffectType(23, "SATURATION", "saturation");
	public static final PotionEffectType GLOWING = new PotionEffectType(24, "GLOWING", "glowing");
	public static final PotionEffectType LEVITATION = new PotionEffectType(25, "LEVITATION", "levitation");
	public static final PotionEffectType LUCK = new PotionEffectType(26, "LUCK", "luck");
	public static final PotionEffectType UNLUCK = new PotionEffectType(27, "UNLUCK", "unluck");
	public static final PotionEffectType SLOW_FALLING = new PotionEffectType(28, "SLOW_FALLING", "slow_falling");

	private final int id;
	private final String name;
	private final NamespacedKey key;

	private PotionEffectType(int id, String name, String key) {
		this.id = id;
		this.name = name;
		this.key = NamespacedKey.minecraft(key);
		BY_NAME.put(name, this);
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public NamespacedKey getKey() { return key; }

	public PotionEffect createEffect(int duration, int amplifier) {
		return new PotionEffect(this, duration, amplifier);
	}

	public static PotionEffectType getByName(String name) {
		return name == null ? null : BY_NAME.get(name.toUpperCase(Locale.ROOT));
	}

	public static PotionEffectType getByKey(NamespacedKey key) {
		for (PotionEffectType t : BY_NAME.values())
			if (t.key.equals(key))
				return t;
		return null;
	}

	public static PotionEffectType[] values() {
		return BY_NAME.values().toArray(new PotionEffectType[0]);
	}

	@Override
	public String toString() {
		return "PotionEffectType[" + id + ", " + name + "]";
	}
}
