// Stand-in for the server API's org.bukkit.entity.LivingEntity: plain state.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.memory.MemoryKey;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private double health = 20, maxHealth = 20;
	private boolean ai = true, collidable = true, canPickupItems;
	private EntityEquipment equipment;
	private Player killer;
	private double lastDamage;
	private final Map<MemoryKey<?>, Object> memories = new HashMap<>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

	public LivingEntity(EntityType type) {
		super(type);
	}

	public double getHealth() { return health; }
	public void setHealth(double health) {
		if (health < 0 || health > maxHealth)
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
		this.health = health;
	}
	public double getMaxHealth() { return maxHealth; }
	public void setMaxHealth(double health) { maxHealth = health; this.health = Math.min(this.health, health); }
	public boolean hasAI() { return ai; }
	public void setAI(boolean ai) { this.ai = ai; }
	public boolean isCollidable() { return collidable; }
	public void setCollidable(boolean collidable) { this.collidable = collidable; }
	public boolean getCanPickupItems() { return canPickupItems; }
	public void setCanPickupItems(boolean pickup) { canPickupItems = pickup; }
	public void resetMaxHealth() { setMaxHealth(20); }
	public double getLastDamage() { return lastDamage; }
	public void setLastDamage(double damage) { lastDamage = damage; }
	/**
	 * These three setters are empty here, while Bukkit sets the entity's air ticks and
	 * damage-immunity ticks.
	 */
	public void setRemainingAir(int ticks) { }
	public void setMaximumAir(int ticks) { }
	public void setNoDamageTicks(int ticks) { }
	public Player getKiller() { return killer; }
	public void setKiller(Player killer) { this.killer = killer; }

	public EntityEquipment getEquipment() {
		if (equipment == null)
			equipment = new EntityEquipment(this);
		return equipment;
	}

	public double getEyeHeight() {
		return this instanceof HumanEntity ? 1.62 : 0.85;
	}

	public Location getEyeLocation() {
		Location l = getLocation();
		l.setY(l.getY() + getEyeHeight());
		return l;
	}

	/** The stand-in's look target: the player's targetBlock when set, else the block at the eyes. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// The transparent set and maxDistance are ignored, unlike Bukkit, which traces along the
		// line of sight.
		if (this instanceof Player && ((Player) this).targetBlock != null)
			return ((Player) this).targetBlock;
		return getEyeLocation().getBlock();
	}

	public <T> void setMemory(MemoryKey<T> key, T value) {
		if (value == null)
			memories.remove(key);
		else
			memories.put(key, value);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public void damage(double amount) {
		// Lowers health directly, without the damage event, armor or death handling Bukkit
		// applies.
		lastDamage = amount;
		health = Math.max(0, health - amount);
	}
}
