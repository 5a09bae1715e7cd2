// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerChangedWorldEvent.
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerChangedWorldEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();
	private final World from;

	public PlayerChangedWorldEvent(final Player player, final World from) {
		super(player);
		this.from = from;
	}

	public World getFrom() {
		return from;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
