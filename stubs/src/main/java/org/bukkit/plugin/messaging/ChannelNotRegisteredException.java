// Stand-in for the server API: org.bukkit.plugin.messaging.ChannelNotRegisteredException.
package org.bukkit.plugin.messaging;

public class ChannelNotRegisteredException extends RuntimeException {

	public ChannelNotRegisteredException(String channel) {
		super("Attempted to send a plugin message through the unregistered channel `" + channel + "'.");
	}
}
