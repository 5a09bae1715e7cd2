// Stand-in for the server API's org.bukkit.entity.Item (a dropped item).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack itemStack;
	private int pickupDelay = 10;

	public Item(ItemStack itemStack) {
		super(EntityType.DROPPED_ITEM);
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() { return itemStack; }
	public void setItemStack(ItemStack stack) { itemStack = stack; }
	public int getPickupDelay() { return pickupDelay; }
	public void setPickupDelay(int delay) { pickupDelay = delay; }
}
