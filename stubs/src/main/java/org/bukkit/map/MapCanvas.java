// Stand-in for the Bukkit API type org.bukkit.map.MapCanvas (a plain concrete class: 128x128 pixels and a list of what was drawn).
package org.bukkit.map;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public class MapCanvas {
	private final MapView mapView;
	private final byte[] pixels = new byte[128 * 128];
	private final List<String> drawn = new ArrayList<>();

	public MapCanvas(MapView mapView) {
		this.mapView = mapView;
	}

	public MapView getMapView() {
		return mapView;
	}

	public void setPixel(int x, int y, byte color) {
		if (x < 0 || y < 0 || x >= 128 || y >= 128)
			return;
		pixels[y * 128 + x] = color;
	}

	public byte getPixel(int x, int y) {
		if (x < 0 || y < 0 || x >= 128 || y >= 128)
			return 0;
		return pixels[y * 128 + x];
	}

	public byte getBasePixel(int x, int y) {
		return 0;
	}

	public void drawImage(int x, int y, Image image) {
		drawn.add("image " + image.getWidth(null) + "x" + image.getHeight(null) + " at " + x + "," + y);
	}

	/** Stand-in: what was drawn on this canvas, in order. */
	public List<String> getDrawn() {
		return drawn;
	}
}
