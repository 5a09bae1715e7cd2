// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private String kickReason;
	private boolean cancel;

	/**
	 * The leave message is dropped here; Bukkit keeps it for getLeaveMessage and setLeaveMessage.
	 */
	public PlayerKickEvent(final Player playerKicked, final String kickReason, final String leaveMessage) {
		super(playerKicked);
		this.kickReason = kickReason;
		this.cancel = false;
	}

	public String getReason() {
		return kickReason;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
