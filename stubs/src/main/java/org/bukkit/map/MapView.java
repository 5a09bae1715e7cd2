// Stand-in for the Bukkit API type org.bukkit.map.MapView (a plain concrete class here, with a registry of maps by id).
package org.bukkit.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class MapView {
	private static final Map<Integer, MapView> maps = new ConcurrentHashMap<>();
	private static int nextId = 0;

	private final int id;
	private final List<MapRenderer> renderers = new ArrayList<>();

	/** Stand-in: a map with this id (registered, so byId finds it). */
	public MapView(int id, World world) {
		this.id = id;
		synchronized (MapView.class) {
			if (id >= nextId)
				nextId = id + 1;
		}
		maps.put(id, this);
	}

	/** Stand-in for Server.createMap: a new map with the next free id. */
	public static synchronized MapView create(World world) {
		return new MapView(nextId, world);
	}

	/** Stand-in for Server.getMap / Bukkit.getMap: the map with this id, or null. */
	public static MapView byId(int id) {
		return maps.get(id);
	}

	/** Stand-in: forgets every map (a fresh server). */
	public static synchronized void reset() {
		maps.clear();
		nextId = 0;
	}

	public int getId() {
		return id;
	}

	/**
	 * The scale and center setters ignore their values here, while a server's map keeps them for
	 * its getters and for rendering.
	 */
	public void setScale(Scale scale) {
	}

	public void setCenterX(int x) {
	}

	public void setCenterZ(int z) {
	}

	public List<MapRenderer> getRenderers() {
		return new ArrayList<>(renderers);
	}

	public void addRenderer(MapRenderer renderer) {
		if (!renderers.contains(renderer)) {
			renderers.add(renderer);
			renderer.initialize(this);
		}
	}

	/**
	 * Stand-in: renders the map for a player as a server does while the player holds it (each
	 * renderer draws on a canvas), prints `[<player> map] <id> <what was drawn>` and returns the canvas.
	 */
	public MapCanvas render(Player player) {
		MapCanvas canvas = new MapCanvas(this);
		for (MapRenderer r : getRenderers())
			r.render(this, canvas, player);
		standin.Out.print("[" + player.getName() + " map] " + id + (canvas.getDrawn().isEmpty() ? " (empty)"
				: " " + String.join(", ", canvas.getDrawn())));
		return canvas;
	}

	/**
	 * Only two scales exist here; Bukkit also has CLOSE, NORMAL and FARTHEST.
	 */
	public enum Scale {
		CLOSEST, FAR
	}
}
