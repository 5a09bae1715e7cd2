// Stand-in for the server API: org.bukkit.plugin.messaging.PluginMessageListenerRegistration.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public final class PluginMessageListenerRegistration {

	private final Plugin plugin;
	private final String channel;
	private final PluginMessageListener listener;

	/**
	 * Bukkit's registration keeps the messenger; this stub ignores it.
	 */
	public PluginMessageListenerRegistration(Messenger messenger, Plugin plugin, String channel, PluginMessageListener listener) {
		this.plugin = plugin;
		this.channel = channel;
		this.listener = listener;
	}

	public String getChannel() {
		return channel;
	}

	public PluginMessageListener getListener() {
		return listener;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
