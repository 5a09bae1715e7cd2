// Stand-in for the server API's org.bukkit.entity.EntityType (names as before 1.20.5, e.g. FIREWORK, DROPPED_ITEM).
package org.bukkit.entity;

public enum EntityType {
	/**
	 * There are far fewer constants than in Bukkit, so valueOf rejects many type names the server
	 * accepts.
	 */
	DROPPED_ITEM(false), EXPERIENCE_ORB(false), PAINTING(false), ARROW(false), SNOWBALL(false), FIREBALL(false),
	ENDER_PEARL(false), PRIMED_TNT(false), FALLING_BLOCK(false), FIREWORK(false), ITEM_FRAME(false), GLOW_ITEM_FRAME(false),
	ARMOR_STAND(true), MINECART(false), BOAT(false), LIGHTNING(false), CREEPER(true), SKELETON(true), SPIDER(true),
	ZOMBIE(true), SLIME(true), GHAST(true), ENDERMAN(true), BLAZE(true), WITCH(true), WITHER(true), ENDER_DRAGON(true),
	BAT(true), PIG(true), SHEEP(true), COW(true), CHICKEN(true), WOLF(true), CAT(true), HORSE(true), IRON_GOLEM(true),
	SNOWMAN(true), VILLAGER(true), WANDERING_TRADER(true), PLAYER(true), UNKNOWN(false);

	private final boolean living;

	EntityType(boolean living) {
		this.living = living;
	}

	public boolean isAlive() {
		return living;
	}
}
