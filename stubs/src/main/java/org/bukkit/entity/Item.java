// Stand-in for the server API's org.bukkit.entity.Item (a dropped item).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack itemStack;

	public Item(ItemStack itemStack) {
		super(EntityType.DROPPED_ITEM);
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() { return itemStack; }
	/**
	 * Does nothing in this stub; in Bukkit it sets the ticks before the item can be picked up.
	 */
	public void setPickupDelay(int delay) { }
}
