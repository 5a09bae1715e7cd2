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
	private World world;
	private int centerX;
	private int centerZ;
	private Scale scale = Scale.FAR;
	private final List<MapRenderer> renderers = new ArrayList<>();
	private boolean trackingPosition = true;
	private boolean unlimitedTracking;
	private boolean locked;

	/** Stand-in: a map with this id (registered, so byId finds it). */
	public MapView(int id, World world) {
		this.id = id;
		this.world = world;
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

	public boolean isVirtual() {
		return !renderers.isEmpty();
	}

	public Scale getScale() {
		return scale;
	}

	public void setScale(Scale scale) {
		this.scale = scale;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterZ() {
		return centerZ;
	}

	public void setCenterX(int x) {
		this.centerX = x;
	}

	public void setCenterZ(int z) {
		this.centerZ = z;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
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

	public boolean removeRenderer(MapRenderer renderer) {
		return renderers.remove(renderer);
	}

	public boolean isTrackingPosition() {
		return trackingPosition;
	}

	public void setTrackingPosition(boolean trackingPosition) {
		this.trackingPosition = trackingPosition;
	}

	public boolean isUnlimitedTracking() {
		return unlimitedTracking;
	}

	public void setUnlimitedTracking(boolean unlimited) {
		this.unlimitedTracking = unlimited;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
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

	public enum Scale {
		CLOSEST((byte) 0), CLOSE((byte) 1), NORMAL((byte) 2), FAR((byte) 3), FARTHEST((byte) 4);

		private final byte value;

		Scale(byte value) {
			this.value = value;
		}

		public static Scale valueOf(byte value) {
			for (Scale s : values())
				if (s.value == value)
					return s;
			return null;
		}

		public byte getValue() {
			return value;
		}
	}
}
