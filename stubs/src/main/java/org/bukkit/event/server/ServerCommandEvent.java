// Stand-in for the Bukkit API class org.bukkit.event.server.ServerCommandEvent.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class ServerCommandEvent extends ServerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private String command;
	private final CommandSender sender;
	private boolean cancel = false;

	public ServerCommandEvent(final CommandSender sender, final String command) {
		this.command = command;
		this.sender = sender;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String message) {
		this.command = message;
	}

	public CommandSender getSender() {
		return sender;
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
