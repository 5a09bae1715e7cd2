// Stand-in for the server API's org.bukkit.entity.ItemFrame.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class ItemFrame extends Entity {
	public ItemFrame() {
		super(EntityType.ITEM_FRAME);
	}

	/**
	 * Ignored here; in Bukkit the frame shows the given item.
	 */
	public void setItem(ItemStack item) { }
}
