// Stand-in for the server API's org.bukkit.block.Block: a position in a World with a Material (AIR until set).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	/** Stand-in: the four lines of a sign at this block (see Sign). */
	public final String[] signLines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return type; }
	public Biome getBiome() { return Biome.PLAINS; }
	public BlockData getBlockData() { return type.createBlockData(); }

	public void setType(Material type) {
		this.type = type;
	}

	/** A Sign for sign blocks (their lines are kept on the block), else a plain BlockState. */
	public BlockState getState() {
		return type.name().endsWith("_SIGN") ? new Sign(this) : new BlockState(this);
	}

	@Override
	public String toString() {
		return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + type + ",world=" + world.getName() + "}";
	}
}
