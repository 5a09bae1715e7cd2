// Stand-in for the Bukkit API class org.bukkit.event.player.AsyncPlayerChatEvent.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancel = false;
	private String message;
	private final Set<Player> recipients;

	public AsyncPlayerChatEvent(final boolean async, final Player who, final String message, final Set<Player> players) {
		super(who, async);
		this.message = message;
		recipients = players;
	}

	public String getMessage() {
		return message;
	}

	public String getFormat() {
		// This stub always returns the default format, whereas the server returns whatever format
		// a handler last set.
		return "<%1$s> %2$s";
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

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
