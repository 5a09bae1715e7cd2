// Stand-in for WorldGuard's platform (an interface in WorldGuard; a plain class here): only getRegionContainer().
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuardPlatform {

	private final RegionContainer container = new RegionContainer();

	public RegionContainer getRegionContainer() {
		return container;
	}
}
