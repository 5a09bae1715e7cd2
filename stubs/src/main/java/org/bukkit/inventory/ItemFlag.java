// Stand-in for the Bukkit API enum org.bukkit.inventory.ItemFlag (constants as on 1.20.4 servers).
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_DESTROYS, HIDE_PLACED_ON, HIDE_POTION_EFFECTS, HIDE_DYE,
	HIDE_ARMOR_TRIM;
}
