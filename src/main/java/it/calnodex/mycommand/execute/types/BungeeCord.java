/*
 * Sends a player to another server behind the proxy by passing the "Connect" request and the
 * server name to the shared PluginMessageEvent instance.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.listener.PluginMessageEvent;

import org.bukkit.entity.Player;

public class BungeeCord {

	/**
	 * BUNGEE_TP: asks the proxy to move the player to serverName, with the "Connect" message on the
	 * BungeeCord channel (registered for outgoing messages by Main).
	 */
	public static void connectToBungeeServer(Player player, String serverName) {
		PluginMessageEvent.instance.sendToBungeeCord(player, "Connect", serverName);
	}
}
