// Stand-in for WorldEdit's Location (com.sk89q.worldedit.util.Location): a world name and coordinates.
package com.sk89q.worldedit.util;

public class Location {

	private final String worldName;
	private final double x, y, z;

	public Location(String worldName, double x, double y, double z) {
		this.worldName = worldName;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	// stand-in only (the real Location has an Extent)
	public String getWorldName() {
		return worldName;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
