// Stand-in for the server API's org.bukkit.potion.PotionEffectType (legacy names as before 1.20.5).
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PotionEffectType {
	private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

	static {
		// Only these 28 types exist here. Later Bukkit types such as CONDUIT_POWER give null from
		// getByName.
		for (String name : ("SPEED SLOW FAST_DIGGING SLOW_DIGGING INCREASE_DAMAGE HEAL HARM JUMP CONFUSION REGENERATION"
				+ " DAMAGE_RESISTANCE FIRE_RESISTANCE WATER_BREATHING INVISIBILITY BLINDNESS NIGHT_VISION HUNGER WEAKNESS"
				+ " POISON WITHER HEALTH_BOOST ABSORPTION SATURATION GLOWING LEVITATION LUCK UNLUCK SLOW_FALLING").split(" "))
			BY_NAME.put(name, new PotionEffectType(BY_NAME.size() + 1, name));
	}

	private final int id;
	private final String name;

	private PotionEffectType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() { return name; }

	public static PotionEffectType getByName(String name) {
		return name == null ? null : BY_NAME.get(name.toUpperCase(Locale.ROOT));
	}

	public static PotionEffectType[] values() {
		return BY_NAME.values().toArray(new PotionEffectType[0]);
	}

	@Override
	public String toString() {
		return "PotionEffectType[" + id + ", " + name + "]";
	}
}
