// Stand-in for the server API's org.bukkit.block.BlockState: a snapshot of a Block's type.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {
	private final Block block;
	private Material type;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
	}

	public Block getBlock() { return block; }
	public World getWorld() { return block.getWorld(); }
	public Location getLocation() { return block.getLocation(); }
	public int getX() { return block.getX(); }
	public int getY() { return block.getY(); }
	public int getZ() { return block.getZ(); }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }

	public boolean update() {
		return update(false);
	}

	public boolean update(boolean force) {
		block.setType(type);
		return true;
	}
}
