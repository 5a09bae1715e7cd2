// Stand-in for the server API's org.bukkit.block.BlockFace.
package org.bukkit.block;

public enum BlockFace {
	UP, SELF
}
