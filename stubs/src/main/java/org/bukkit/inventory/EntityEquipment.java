// Stand-in for the Bukkit API type org.bukkit.inventory.EntityEquipment (a plain concrete class here).
package org.bukkit.inventory;

import org.bukkit.entity.Entity;

public class EntityEquipment {
	private final ItemStack[] items = new ItemStack[EquipmentSlot.values().length];

	/**
	 * The holder is not kept here, unlike Bukkit, where getHolder returns it.
	 */
	public EntityEquipment(Entity holder) {
	}

	public void setItem(EquipmentSlot slot, ItemStack item) {
		items[slot.ordinal()] = item == null ? null : item.clone();
	}

	public void setItemInMainHand(ItemStack item) {
		setItem(EquipmentSlot.HAND, item);
	}

	public void setHelmet(ItemStack helmet) {
		setItem(EquipmentSlot.HEAD, helmet);
	}

	public void setChestplate(ItemStack chestplate) {
		setItem(EquipmentSlot.CHEST, chestplate);
	}

	public void setLeggings(ItemStack leggings) {
		setItem(EquipmentSlot.LEGS, leggings);
	}

	public void setBoots(ItemStack boots) {
		setItem(EquipmentSlot.FEET, boots);
	}
}
