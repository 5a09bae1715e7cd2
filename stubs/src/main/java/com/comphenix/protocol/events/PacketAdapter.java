// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketAdapter (only what the project calls).
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter implements PacketListener {

	protected Plugin plugin;
	private final List<PacketType> types;

	public PacketAdapter(Plugin plugin, PacketType... types) {
		this.plugin = plugin;
		this.types = Arrays.asList(types);
	}

	@Override
	public void onPacketReceiving(PacketEvent event) {
	}

	/** Stand-in only: the packet types this adapter listens to. */
	public List<PacketType> types() {
		return types;
	}
}
