// Stand-in for ProtocolLib's com.comphenix.protocol.PacketType (only the packet types the project uses).
package com.comphenix.protocol;

public class PacketType {

	public static class Play {
		public static class Server {
			/**
			 * Bare markers compared by reference; ProtocolLib's carry protocol and sender data.
			 */
			public static final PacketType OPEN_SIGN_EDITOR = new PacketType();
		}

		public static class Client {
			public static final PacketType UPDATE_SIGN = new PacketType();
		}
	}
}
