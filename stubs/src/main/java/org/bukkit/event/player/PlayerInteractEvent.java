// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	protected ItemStack item;
	protected Action action;
	protected Block blockClicked;
	private final EquipmentSlot hand;
	private boolean cancelled;

	public PlayerInteractEvent(final Player who, final Action action, final ItemStack item, final Block clickedBlock,
			final BlockFace clickedFace) {
		this(who, action, item, clickedBlock, clickedFace, EquipmentSlot.HAND);
	}

	/**
	 * The clicked face is not kept here, unlike Bukkit, where getBlockFace returns it.
	 */
	public PlayerInteractEvent(final Player who, final Action action, final ItemStack item, final Block clickedBlock,
			final BlockFace clickedFace, final EquipmentSlot hand) {
		super(who);
		this.action = action;
		this.item = item;
		this.blockClicked = clickedBlock;
		this.hand = hand;
	}

	public Action getAction() {
		return action;
	}

	public ItemStack getItem() {
		return item;
	}

	public Block getClickedBlock() {
		return blockClicked;
	}

	public EquipmentSlot getHand() {
		return hand;
	}

	/**
	 * Cancellation is a plain flag here; Bukkit derives it from the clicked-block use result and
	 * sets both use results in setCancelled.
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
