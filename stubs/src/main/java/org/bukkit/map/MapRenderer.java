// Stand-in for the Bukkit API class org.bukkit.map.MapRenderer.
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
	public MapRenderer() {
		this(false);
	}

	/**
	 * The contextual flag is dropped here, while Bukkit keeps it for isContextual.
	 */
	public MapRenderer(boolean contextual) {
	}

	public void initialize(MapView map) {
	}

	public abstract void render(MapView map, MapCanvas canvas, Player player);
}
