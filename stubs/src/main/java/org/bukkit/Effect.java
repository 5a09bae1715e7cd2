// Stand-in for the server API's org.bukkit.Effect: a short list of real effect names (nothing is shown).
package org.bukkit;

public enum Effect {
	BLAZE_SHOOT, BOW_FIRE, CLICK1, CLICK2, DOOR_TOGGLE, ENDER_SIGNAL, EXTINGUISH, GHAST_SHOOT, GHAST_SHRIEK,
	MOBSPAWNER_FLAMES, POTION_BREAK, RECORD_PLAY, SMOKE, STEP_SOUND, VILLAGER_PLANT_GROW, ZOMBIE_CHEW_WOODEN_DOOR
}
