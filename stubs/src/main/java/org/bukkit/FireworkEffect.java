// Stand-in for the server API's org.bukkit.FireworkEffect.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	private final boolean flicker, trail;
	private final List<Color> colors, fadeColors;
	private final Type type;

	/**
	 * No getters, equals or hashCode here, unlike Bukkit's FireworkEffect, so two equal effects
	 * compare only by identity.
	 */
	private FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
		this.flicker = flicker;
		this.trail = trail;
		this.colors = colors;
		this.fadeColors = fadeColors;
		this.type = type;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return "FireworkEffect{" + type + ", colors=" + colors + ", fade=" + fadeColors + ", flicker=" + flicker + ", trail=" + trail + "}";
	}

	public static final class Builder {
		private boolean flicker, trail;
		private final List<Color> colors = new ArrayList<>(), fadeColors = new ArrayList<>();
		private Type type = Type.BALL;

		Builder() {
		}

		public Builder with(Type type) { this.type = type; return this; }
		public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }
		public Builder trail(boolean trail) { this.trail = trail; return this; }
		/**
		 * A null colour is accepted here; Bukkit rejects it.
		 */
		public Builder withColor(Color color) { colors.add(color); return this; }
		public Builder withFade(Color color) { fadeColors.add(color); return this; }

		public FireworkEffect build() {
			if (colors.isEmpty())
				throw new IllegalStateException("Cannot make FireworkEffect without any color");
			return new FireworkEffect(flicker, trail, new ArrayList<>(colors), new ArrayList<>(fadeColors), type);
		}
	}
}
