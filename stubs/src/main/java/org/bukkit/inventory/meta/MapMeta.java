// Stand-in for the Bukkit API type org.bukkit.inventory.meta.MapMeta (a plain concrete class here).
package org.bukkit.inventory.meta;

import java.util.Map;
import java.util.Objects;

import org.bukkit.map.MapView;

public class MapMeta extends ItemMeta {
	private MapView mapView;

	/**
	 * Bukkit also offers hasMapView; this stub has only this getter and setter.
	 */
	public MapView getMapView() {
		return mapView;
	}

	public void setMapView(MapView map) {
		this.mapView = map;
	}

	@Override
	public MapMeta clone() {
		return (MapMeta) super.clone();
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && mapView == null;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && Objects.equals(mapView, ((MapMeta) obj).mapView);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), mapView);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		if (mapView != null)
			map.put("map-id", mapView.getId());
		return map;
	}

	@Override
	public void deserializeInto(Map<String, Object> map) {
		super.deserializeInto(map);
		if (map.get("map-id") instanceof Number)
			mapView = MapView.byId(((Number) map.get("map-id")).intValue());
	}
}
