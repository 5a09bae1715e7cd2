// Stand-in for the Bukkit API type org.bukkit.inventory.meta.LeatherArmorMeta (a plain concrete class here).
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {
	/**
	 * Lacking Bukkit's getColor and setColor, this stub keeps color null.
	 */
	private Color color;

	@Override
	public LeatherArmorMeta clone() {
		return (LeatherArmorMeta) super.clone();
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && color == null;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && Objects.equals(color, ((LeatherArmorMeta) obj).color);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), color);
	}
}
