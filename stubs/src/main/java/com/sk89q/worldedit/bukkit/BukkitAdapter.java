// Stand-in for WorldEdit's BukkitAdapter: adapt(org.bukkit.Location).
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public class BukkitAdapter {

	public static Location adapt(org.bukkit.Location location) {
		return new Location(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
	}
}
