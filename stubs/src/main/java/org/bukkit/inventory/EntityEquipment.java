// Stand-in for the Bukkit API type org.bukkit.inventory.EntityEquipment (a plain concrete class here).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Entity;

public class EntityEquipment {
	private final Entity holder;
	private final ItemStack[] items = new ItemStack[EquipmentSlot.values().length];

	public EntityEquipment(Entity holder) {
		this.holder = holder;
	}

	public Entity getHolder() {
		return holder;
	}

	public ItemStack getItem(EquipmentSlot slot) {
		ItemStack i = items[slot.ordinal()];
		return i == null ? new ItemStack(Material.AIR) : i;
	}

	public void setItem(EquipmentSlot slot, ItemStack item) {
		items[slot.ordinal()] = item == null ? null : item.clone();
	}

	public ItemStack getItemInMainHand() {
		return getItem(EquipmentSlot.HAND);
	}

	public void setItemInMainHand(ItemStack item) {
		setItem(EquipmentSlot.HAND, item);
	}

	public ItemStack getItemInOffHand() {
		return getItem(EquipmentSlot.OFF_HAND);
	}

	public void setItemInOffHand(ItemStack item) {
		setItem(EquipmentSlot.OFF_HAND, item);
	}

	public ItemStack getHelmet() {
		return getItem(EquipmentSlot.HEAD);
	}

	public void setHelmet(ItemStack helmet) {
		setItem(EquipmentSlot.HEAD, helmet);
	}

	public ItemStack getChestplate() {
		return getItem(EquipmentSlot.CHEST);
	}

	public void setChestplate(ItemStack chestplate) {
		setItem(EquipmentSlot.CHEST, chestplate);
	}

	public ItemStack getLeggings() {
		return getItem(EquipmentSlot.LEGS);
	}

	public void setLeggings(ItemStack leggings) {
		setItem(EquipmentSlot.LEGS, leggings);
	}

	public ItemStack getBoots() {
		return getItem(EquipmentSlot.FEET);
	}

	public void setBoots(ItemStack boots) {
		setItem(EquipmentSlot.FEET, boots);
	}

	public ItemStack[] getArmorContents() {
		return new ItemStack[] { getBoots(), getLeggings(), getChestplate(), getHelmet() };
	}

	public void setArmorContents(ItemStack[] items) {
		setBoots(items.length > 0 ? items[0] : null);
		setLeggings(items.length > 1 ? items[1] : null);
		setChestplate(items.length > 2 ? items[2] : null);
		setHelmet(items.length > 3 ? items[3] : null);
	}

	public void clear() {
		for (int i = 0; i < items.length; i++)
			items[i] = null;
	}
}
