// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketListener (only what the project calls).
package com.comphenix.protocol.events;

public interface PacketListener {

	void onPacketReceiving(PacketEvent event);
}
