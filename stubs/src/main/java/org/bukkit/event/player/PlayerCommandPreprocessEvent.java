// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerCommandPreprocessEvent.
package org.bukkit.event.player;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancel = false;
	private String message;
	private final Set<Player> recipients;

	public PlayerCommandPreprocessEvent(final Player player, final String message) {
		this(player, message, new HashSet<Player>());
	}

	public PlayerCommandPreprocessEvent(final Player player, final String message, final Set<Player> recipients) {
		super(player);
		this.recipients = recipients;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String command) {
		if (command == null || command.isEmpty())
			throw new IllegalArgumentException("Command cannot be null or empty");
		this.message = command;
	}

	public void setPlayer(final Player player) {
		this.player = player;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
