// Stand-in for the server API's org.bukkit.Chunk: a 16x16 column of a World (the runner's chunk lines fire its unload and load events).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	/**
	 * Reports success without unloading, unlike Bukkit.
	 */
	public boolean unload() { return true; }

	public Entity[] getEntities() {
		List<Entity> in = new ArrayList<>();
		for (Entity e : world.getEntities())
			if (e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z)
				in.add(e);
		return in.toArray(new Entity[0]);
	}

	@Override
	public String toString() {
		return "Chunk{" + world.getName() + "," + x + "," + z + "}";
	}
}
