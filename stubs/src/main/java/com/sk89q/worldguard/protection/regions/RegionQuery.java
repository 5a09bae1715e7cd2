// Stand-in for WorldGuard's RegionQuery: getApplicableRegions(Location).
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionQuery {

	private final RegionContainer container;

	RegionQuery(RegionContainer container) {
		this.container = container;
	}

	public ApplicableRegionSet getApplicableRegions(Location location) {
		List<ProtectedRegion> found = new ArrayList<ProtectedRegion>();
		for (ProtectedRegion r : container.regions) {
			if (r.contains(location)) {
				found.add(r);
			}
		}
		return new ApplicableRegionSet(found);
	}
}
