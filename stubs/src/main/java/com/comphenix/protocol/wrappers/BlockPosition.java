// Stand-in for ProtocolLib's com.comphenix.protocol.wrappers.BlockPosition.
package com.comphenix.protocol.wrappers;

public class BlockPosition {

	/**
	 * Coordinates are discarded here; ProtocolLib's BlockPosition keeps them.
	 */
	public BlockPosition(int x, int y, int z) {
	}
}
