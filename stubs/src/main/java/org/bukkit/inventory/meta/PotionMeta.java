// Stand-in for the Bukkit API type org.bukkit.inventory.meta.PotionMeta (a plain concrete class here).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.potion.PotionEffect;

/**
 * Color and custom effects never reach serialize() here, while a server's potion meta writes both.
 */
public class PotionMeta extends ItemMeta {
	private Color color;
	private List<PotionEffect> customEffects = new ArrayList<>();

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public PotionMeta clone() {
		PotionMeta m = (PotionMeta) super.clone();
		m.customEffects = new ArrayList<>(customEffects);
		return m;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && color == null && customEffects.isEmpty();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && Objects.equals(color, ((PotionMeta) obj).color)
				&& customEffects.equals(((PotionMeta) obj).customEffects);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), color);
	}
}
