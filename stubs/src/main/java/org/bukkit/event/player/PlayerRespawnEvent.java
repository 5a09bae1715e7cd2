// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerRespawnEvent.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerRespawnEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();
	private Location respawnLocation;

	public PlayerRespawnEvent(final Player respawnPlayer, final Location respawnLocation, final boolean isBedSpawn) {
		this(respawnPlayer, respawnLocation, isBedSpawn, false);
	}

	/**
	 * Both spawn flags are dropped here; Bukkit keeps them for isBedSpawn and isAnchorSpawn.
	 */
	public PlayerRespawnEvent(final Player respawnPlayer, final Location respawnLocation, final boolean isBedSpawn,
			final boolean isAnchorSpawn) {
		super(respawnPlayer);
		this.respawnLocation = respawnLocation;
	}

	public Location getRespawnLocation() {
		return respawnLocation;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
