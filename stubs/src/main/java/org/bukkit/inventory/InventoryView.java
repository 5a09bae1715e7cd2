// Stand-in for the Bukkit API type org.bukkit.inventory.InventoryView (a plain concrete class here).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

import standin.CraftInventoryCustom;

/**
 * A window a player has open: the top inventory and, below it, the player's own inventory. Raw
 * slots count the top inventory first; in a player's bottom inventory raw slots top+0..26 are
 * storage slots 9..35 and top+27..35 are the hotbar 0..8.
 */
public class InventoryView {
	public static final int OUTSIDE = -999;

	private final Inventory top;
	private final Inventory bottom;
	private final HumanEntity player;
	private String title;

	public InventoryView(Inventory top, Inventory bottom, HumanEntity player, String title) {
		this.top = top;
		this.bottom = bottom;
		this.player = player;
		this.title = title;
	}

	/** Stand-in: the title is taken from the top inventory (its creation title, else the type's default). */
	public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
		this(top, bottom, player, top instanceof CraftInventoryCustom ? ((CraftInventoryCustom) top).getTitle()
				: top.getType().getDefaultTitle());
	}

	public Inventory getTopInventory() {
		return top;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public InventoryType getType() {
		return top.getType();
	}

	public String getTitle() {
		return title;
	}

	private int bottomSlots() {
		return bottom instanceof PlayerInventory ? 36 : bottom.getSize();
	}

	public int countSlots() {
		return top.getSize() + bottomSlots();
	}

	public Inventory getInventory(int rawSlot) {
		if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots())
			return null;
		return rawSlot < top.getSize() ? top : bottom;
	}

	public int convertSlot(int rawSlot) {
		if (rawSlot < top.getSize())
			return rawSlot;
		int slot = rawSlot - top.getSize();
		if (bottom instanceof PlayerInventory)
			return slot < 27 ? slot + 9 : slot - 27;
		return slot;
	}

	public InventoryType.SlotType getSlotType(int slot) {
		if (slot == OUTSIDE || slot < 0)
			return InventoryType.SlotType.OUTSIDE;
		if (slot < top.getSize()) {
			switch (getType()) {
			case ANVIL:
			case MERCHANT:
			case GRINDSTONE:
			case CARTOGRAPHY:
			case STONECUTTER:
			case LOOM:
				return slot == top.getSize() - 1 ? InventoryType.SlotType.RESULT : InventoryType.SlotType.CRAFTING;
			case WORKBENCH:
			case CRAFTING:
				return slot == 0 ? InventoryType.SlotType.RESULT : InventoryType.SlotType.CRAFTING;
			case FURNACE:
			case BLAST_FURNACE:
			case SMOKER:
				return slot == 2 ? InventoryType.SlotType.RESULT
						: slot == 1 ? InventoryType.SlotType.FUEL : InventoryType.SlotType.CRAFTING;
			default:
				return InventoryType.SlotType.CONTAINER;
			}
		}
		return convertSlot(slot) < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
	}

	public ItemStack getItem(int rawSlot) {
		Inventory inv = getInventory(rawSlot);
		return inv == null ? null : inv.getItem(convertSlot(rawSlot));
	}

	public void setItem(int rawSlot, ItemStack item) {
		Inventory inv = getInventory(rawSlot);
		if (inv != null)
			inv.setItem(convertSlot(rawSlot), item);
	}

	/**
	 * Does nothing here; in Bukkit this puts the item on the player's cursor.
	 */
	public void setCursor(ItemStack item) {
	}
}
