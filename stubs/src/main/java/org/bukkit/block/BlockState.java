// Stand-in for the server API's org.bukkit.block.BlockState: a snapshot of a Block's type.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
	private final Block block;
	private Material type;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
	}

	public Block getBlock() { return block; }

	public boolean update() {
		return update(false);
	}

	public boolean update(boolean force) {
		block.setType(type);
		return true;
	}
}
