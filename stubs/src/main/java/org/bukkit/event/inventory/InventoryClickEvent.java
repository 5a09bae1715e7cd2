// Stand-in for the Bukkit API class org.bukkit.event.inventory.InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
	private static final HandlerList handlers = new HandlerList();
	private final ClickType click;
	private final InventoryAction action;
	private SlotType slot_type;
	private int rawSlot;

	public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
		super(view);
		this.slot_type = type;
		this.rawSlot = slot;
		this.click = click;
		this.action = action;
	}

	public SlotType getSlotType() {
		return slot_type;
	}

	public ItemStack getCurrentItem() {
		return slot_type == SlotType.OUTSIDE ? null : getView().getItem(rawSlot);
	}

	public Inventory getClickedInventory() {
		return getView().getInventory(rawSlot);
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ClickType getClick() {
		return click;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
