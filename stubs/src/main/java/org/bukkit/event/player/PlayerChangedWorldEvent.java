// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerChangedWorldEvent.
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerChangedWorldEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	/**
	 * The from world is dropped here; Bukkit keeps it and returns it from getFrom.
	 */
	public PlayerChangedWorldEvent(final Player player, final World from) {
		super(player);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
