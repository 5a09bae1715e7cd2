// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolManager (a concrete class here).
// Sending OPEN_SIGN_EDITOR prints "[<player> sign editor] l1|l2|l3|l4" (the lines last sent to the
// player with sendSignChange) and sets the player's signEditor, through which the runner's "sign"
// line delivers an UPDATE_SIGN packet to the registered listeners.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.BlockPosition;

public class ProtocolManager {

	private final List<PacketListener> listeners = new ArrayList<PacketListener>();

	public void addPacketListener(PacketListener listener) {
		listeners.add(listener);
	}

	public PacketContainer createPacket(PacketType type) {
		return new PacketContainer(type);
	}

	public void sendServerPacket(Player player, PacketContainer packet) {
		// Packets other than OPEN_SIGN_EDITOR are dropped; ProtocolLib would send every packet to
		// the client.
		if (packet.getType() == PacketType.Play.Server.OPEN_SIGN_EDITOR) {
			final BlockPosition position = packet.getBlockPositionModifier().read(0);
			String[] shown = player.signLines != null ? player.signLines : new String[] {"", "", "", ""};
			String line = "[" + player.getName() + " sign editor] " + String.join("|", shown);
			player.show(line);
			// One-shot: clears itself, then feeds the lines, padded with null or cut to four, back
			// through receive as UPDATE_SIGN.
			player.signEditor = lines -> {
				player.signEditor = null;
				PacketContainer answer = new PacketContainer(PacketType.Play.Client.UPDATE_SIGN);
				answer.getBlockPositionModifier().write(0, position);
				answer.getStringArrays().write(0, Arrays.copyOf(lines, 4));
				receive(player, answer);
			};
		}
	}

	/** Stand-in only: a packet arriving from the player. */
	public void receive(Player player, PacketContainer packet) {
		PacketEvent event = PacketEvent.fromClient(this, packet, player);
		for (PacketListener listener : new ArrayList<PacketListener>(listeners)) {
			if (listener instanceof PacketAdapter && !((PacketAdapter) listener).types().contains(packet.getType())) {
				continue;
			}
			listener.onPacketReceiving(event);
		}
	}
}
