// Stand-in for the Bukkit API type org.bukkit.inventory.PlayerInventory (a concrete class here: 36 storage slots, 4 armour slots, off-hand).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

import standin.CraftInventoryCustom;

/** Slots: 0-8 hotbar, 9-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off-hand. */
public class PlayerInventory extends CraftInventoryCustom {
	private int heldItemSlot;

	public PlayerInventory(HumanEntity owner) {
		super(owner, InventoryType.PLAYER, InventoryType.PLAYER.getDefaultSize(), InventoryType.PLAYER.getDefaultTitle());
	}

	@Override
	protected int storageSize() {
		return 36;
	}

	private ItemStack orAir(int slot) {
		ItemStack i = getItem(slot);
		return i == null ? new ItemStack(Material.AIR) : i;
	}

	public ItemStack getItemInMainHand() {
		return orAir(heldItemSlot);
	}

	public void setItemInMainHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}

	public ItemStack getItemInOffHand() {
		return orAir(40);
	}

	public void setItemInOffHand(ItemStack item) {
		setItem(40, item);
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8)
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		// Only stores the slot; unlike on a real server, the client is not told that the held slot
		// changed.
		this.heldItemSlot = slot;
	}

	public void setHelmet(ItemStack helmet) {
		setItem(39, helmet);
	}

	public void setChestplate(ItemStack chestplate) {
		setItem(38, chestplate);
	}

	public void setLeggings(ItemStack leggings) {
		setItem(37, leggings);
	}

	public void setBoots(ItemStack boots) {
		setItem(36, boots);
	}
}
