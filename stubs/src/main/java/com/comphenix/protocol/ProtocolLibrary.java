// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolLibrary (only what the project calls).
package com.comphenix.protocol;

public class ProtocolLibrary {

	private static final ProtocolManager manager = new ProtocolManager();

	public static ProtocolManager getProtocolManager() {
		return manager;
	}
}
