// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketEvent (only what the project calls).
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

public class PacketEvent {

	private final PacketContainer packet;
	private final Player player;

	private PacketEvent(PacketContainer packet, Player player) {
		this.packet = packet;
		this.player = player;
	}

	public static PacketEvent fromClient(Object source, PacketContainer packet, Player client) {
		return new PacketEvent(packet, client);
	}

	public PacketContainer getPacket() {
		return packet;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Ignored here; ProtocolLib would stop the packet.
	 */
	public void setCancelled(boolean cancel) {
	}
}
