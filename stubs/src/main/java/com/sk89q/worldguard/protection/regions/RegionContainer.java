// Stand-in for WorldGuard's RegionContainer: createQuery(), plus the stand-in's own region list
// (define(...), used by the runner line "wgregion <id> <world> <x1> <y1> <z1> <x2> <y2> <z2>").
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

public class RegionContainer {

	// stand-in only: the regions of every world
	public final List<ProtectedRegion> regions = new ArrayList<ProtectedRegion>();

	public RegionQuery createQuery() {
		return new RegionQuery(this);
	}

	// stand-in only: adds (or replaces) a cuboid region
	public void define(String id, String world, int x1, int y1, int z1, int x2, int y2, int z2) {
		// Ids match in any case and are stored lowercase.
		regions.removeIf(r -> r.getId().equalsIgnoreCase(id));
		regions.add(new ProtectedRegion(id.toLowerCase(), world, x1, y1, z1, x2, y2, z2));
	}
}
