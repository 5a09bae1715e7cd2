// Stand-in for the Bukkit API type org.bukkit.inventory.meta.FireworkMeta (a plain concrete class here).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
	private List<FireworkEffect> effects = new ArrayList<>();
	private int power = 1;

	/**
	 * Any effect, null included, is added here; Bukkit rejects a null effect with
	 * IllegalArgumentException.
	 */
	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	/**
	 * Any power is stored here; Bukkit throws IllegalArgumentException for a negative or too large
	 * power.
	 */
	public void setPower(int power) {
		this.power = power;
	}

	@Override
	public FireworkMeta clone() {
		FireworkMeta m = (FireworkMeta) super.clone();
		m.effects = new ArrayList<>(effects);
		return m;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && effects.isEmpty() && power == 1;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && effects.equals(((FireworkMeta) obj).effects) && power == ((FireworkMeta) obj).power;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), effects, power);
	}
}
