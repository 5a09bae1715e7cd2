// Stand-in for the server API: org.bukkit.plugin.messaging.Messenger (plugin message channels).
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Bukkit's Messenger is an interface implemented by StandardMessenger; here it is a concrete
 * class.
 */
public class Messenger {

	public static final int MAX_MESSAGE_SIZE = 32766;
	public static final int MAX_CHANNEL_SIZE = 64;

	private final List<PluginMessageListenerRegistration> incoming = new CopyOnWriteArrayList<PluginMessageListenerRegistration>();
	private final List<Object[]> outgoing = new CopyOnWriteArrayList<Object[]>();

	static void validateChannel(String channel) {
		if (channel == null)
			throw new IllegalArgumentException("Channel cannot be null");
		if (!channel.equals("BungeeCord") && channel.indexOf(':') == -1)
			throw new IllegalArgumentException("Channel must contain : separator (attempted to use " + channel + ")");
		if (channel.length() > MAX_CHANNEL_SIZE)
			throw new IllegalArgumentException("Channel must not be longer than " + MAX_CHANNEL_SIZE + " characters");
	}

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		validateChannel(channel);
		if (!isOutgoingChannelRegistered(plugin, channel))
			outgoing.add(new Object[] { plugin, channel });
	}

	public void unregisterOutgoingPluginChannel(Plugin plugin) {
		outgoing.removeIf(o -> o[0] == plugin);
	}

	public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		validateChannel(channel);
		if (listener == null)
			throw new IllegalArgumentException("Listener cannot be null");
		PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(this, plugin, channel, listener);
		incoming.add(registration);
		return registration;
	}

	public void unregisterIncomingPluginChannel(Plugin plugin) {
		incoming.removeIf(r -> r.getPlugin() == plugin);
	}

	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		for (Object[] o : outgoing)
			if (o[0] == plugin && o[1].equals(channel))
				return true;
		return false;
	}

	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		List<PluginMessageListenerRegistration> targets = new ArrayList<PluginMessageListenerRegistration>();
		for (PluginMessageListenerRegistration r : incoming)
			if (r.getChannel().equals(channel))
				targets.add(r);
		for (PluginMessageListenerRegistration r : targets) {
			try {
				r.getListener().onPluginMessageReceived(channel, source, message);
			} catch (Throwable t) {
				standin.Out.print("[log] Could not pass incoming plugin message to " + r.getPlugin() + ": " + t);
				t.printStackTrace();
			}
		}
	}

	/** Stand-in: the check the server makes before sending. */
	public static void validatePluginMessage(Messenger messenger, Plugin source, String channel, byte[] message) {
		// Unlike StandardMessenger, this stub does not check that the source plugin is enabled or
		// that the arguments are non-null.
		if (!messenger.isOutgoingChannelRegistered(source, channel))
			throw new ChannelNotRegisteredException(channel);
		// A message that is too large gives IllegalArgumentException here, where StandardMessenger
		// throws MessageTooLargeException.
		if (message.length > MAX_MESSAGE_SIZE)
			throw new IllegalArgumentException("Message too large");
	}
}
