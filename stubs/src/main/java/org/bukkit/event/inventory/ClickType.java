// Stand-in for the Bukkit API enum org.bukkit.event.inventory.ClickType.
package org.bukkit.event.inventory;

public enum ClickType {
	/**
	 * Only a few of Bukkit's click types.
	 */
	LEFT, SHIFT_LEFT, RIGHT, SWAP_OFFHAND;
}
