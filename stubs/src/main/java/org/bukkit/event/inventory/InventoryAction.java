// Stand-in for the Bukkit API enum org.bukkit.event.inventory.InventoryAction.
package org.bukkit.event.inventory;

public enum InventoryAction {
	/**
	 * Only a few of Bukkit's inventory actions.
	 */
	NOTHING, PICKUP_ALL, PICKUP_HALF, MOVE_TO_OTHER_INVENTORY;
}
