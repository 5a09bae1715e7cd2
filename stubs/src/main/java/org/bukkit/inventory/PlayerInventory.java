// Stand-in for the Bukkit API type org.bukkit.inventory.PlayerInventory (a concrete class here: 36 storage slots, 4 armour slots, off-hand).
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

import standin.CraftInventoryCustom;

/** Slots: 0-8 hotbar, 9-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off-hand. */
public class PlayerInventory extends CraftInventoryCustom {
	private final HumanEntity owner;
	private int heldItemSlot;

	public PlayerInventory(HumanEntity owner) {
		super(owner, InventoryType.PLAYER, InventoryType.PLAYER.getDefaultSize(), InventoryType.PLAYER.getDefaultTitle());
		this.owner = owner;
	}

	@Override
	protected int storageSize() {
		return 36;
	}

	@Override
	public HumanEntity getHolder() {
		return owner;
	}

	private ItemStack orAir(int slot) {
		ItemStack i = getItem(slot);
		return i == null ? new ItemStack(Material.AIR) : i;
	}

	public ItemStack getItem(EquipmentSlot slot) {
		switch (slot) {
		case HAND:
			return getItemInMainHand();
		case OFF_HAND:
			return getItemInOffHand();
		case FEET:
			return getBoots();
		case LEGS:
			return getLeggings();
		case CHEST:
			return getChestplate();
		case HEAD:
			return getHelmet();
		default:
			return new ItemStack(Material.AIR);
		}
	}

	public void setItem(EquipmentSlot slot, ItemStack item) {
		switch (slot) {
		case HAND:
			setItemInMainHand(item);
			break;
		case OFF_HAND:
			setItemInOffHand(item);
			break;
		case FEET:
			setBoots(item);
			break;
		case LEGS:
			setLeggings(item);
			break;
		case CHEST:
			setChestplate(item);
			break;
		case HEAD:
			setHelmet(item);
			break;
		default:
			throw new IllegalArgumentException("Not implemented. This is a bug");
		}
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

	/** Deprecated in the real API: the main hand. */
	public ItemStack getItemInHand() {
		return getItemInMainHand();
	}

	public void setItemInHand(ItemStack stack) {
		setItemInMainHand(stack);
	}

	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8)
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		this.heldItemSlot = slot;
	}

	public ItemStack getHelmet() {
		return getItem(39);
	}

	public void setHelmet(ItemStack helmet) {
		setItem(39, helmet);
	}

	public ItemStack getChestplate() {
		return getItem(38);
	}

	public void setChestplate(ItemStack chestplate) {
		setItem(38, chestplate);
	}

	public ItemStack getLeggings() {
		return getItem(37);
	}

	public void setLeggings(ItemStack leggings) {
		setItem(37, leggings);
	}

	public ItemStack getBoots() {
		return getItem(36);
	}

	public void setBoots(ItemStack boots) {
		setItem(36, boots);
	}

	public ItemStack[] getArmorContents() {
		return Arrays.copyOfRange(getContents(), 36, 40);
	}

	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++)
			setItem(36 + i, items != null && i < items.length ? items[i] : null);
	}

	public ItemStack[] getExtraContents() {
		return new ItemStack[] { getItem(40) };
	}

	public void setExtraContents(ItemStack[] items) {
		setItem(40, items != null && items.length > 0 ? items[0] : null);
	}
}
