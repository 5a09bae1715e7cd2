// Stand-in for the Bukkit API type org.bukkit.map.MapCanvas (a plain concrete class: 128x128 pixels and a list of what was drawn).
package org.bukkit.map;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public class MapCanvas {
	private final List<String> drawn = new ArrayList<>();

	public MapCanvas(MapView mapView) {
	}

	/**
	 * Only records the image's size and position; no pixels change.
	 */
	public void drawImage(int x, int y, Image image) {
		drawn.add("image " + image.getWidth(null) + "x" + image.getHeight(null) + " at " + x + "," + y);
	}

	/** Stand-in: what was drawn on this canvas, in order. */
	public List<String> getDrawn() {
		return drawn;
	}
}
