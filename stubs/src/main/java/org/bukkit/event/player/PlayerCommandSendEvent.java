// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerCommandSendEvent.
package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerCommandSendEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();
	private final Collection<String> commands;

	/** The collection is kept as given: handlers may remove from it (and, here, add to it). */
	public PlayerCommandSendEvent(final Player player, final Collection<String> commands) {
		super(player);
		this.commands = commands;
	}

	public Collection<String> getCommands() {
		return commands;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
