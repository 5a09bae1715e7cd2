// Stand-in for WorldGuard's ProtectedRegion (abstract in WorldGuard; a plain cuboid here): getId().
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;

public class ProtectedRegion {

	private final String id;
	private final String world;
	private final int minX, minY, minZ, maxX, maxY, maxZ;

	public ProtectedRegion(String id, String world, int x1, int y1, int z1, int x2, int y2, int z2) {
		this.id = id;
		this.world = world;
		minX = Math.min(x1, x2); maxX = Math.max(x1, x2);
		minY = Math.min(y1, y2); maxY = Math.max(y1, y2);
		minZ = Math.min(z1, z2); maxZ = Math.max(z1, z2);
	}

	public String getId() {
		return id;
	}

	// stand-in only
	boolean contains(Location l) {
		int x = (int) Math.floor(l.getX()), y = (int) Math.floor(l.getY()), z = (int) Math.floor(l.getZ());
		return world.equals(l.getWorldName()) && x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}
}
