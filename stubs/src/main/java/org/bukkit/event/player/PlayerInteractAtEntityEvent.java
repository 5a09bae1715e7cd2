// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerInteractAtEntityEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;

public class PlayerInteractAtEntityEvent extends PlayerInteractEntityEvent {
	private static final HandlerList handlers = new HandlerList();

	/**
	 * The clicked position is dropped here; Bukkit keeps it for getClickedPosition.
	 */
	public PlayerInteractAtEntityEvent(Player who, Entity clickedEntity, Vector position, EquipmentSlot hand) {
		super(who, clickedEntity, hand);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
