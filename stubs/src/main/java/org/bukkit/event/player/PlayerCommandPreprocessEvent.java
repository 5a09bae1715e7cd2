// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerCommandPreprocessEvent.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancel = false;
	private String message;

	/**
	 * The recipients set is dropped here, unlike Bukkit, which keeps it for getRecipients.
	 */
	public PlayerCommandPreprocessEvent(final Player player, final String message, final Set<Player> recipients) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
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
