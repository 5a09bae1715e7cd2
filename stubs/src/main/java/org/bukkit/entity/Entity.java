// Stand-in for the server API's org.bukkit.entity.Entity: plain state; ids come from one global counter.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class Entity {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final int id = NEXT_ID.getAndIncrement();
	private final EntityType type;
	protected UUID uuid = UUID.randomUUID();
	protected Location location;
	private String customName;
	private boolean glowing, dead;
	private final List<Entity> passengers = new ArrayList<>();
	private Entity vehicle;
	private final Set<String> scoreboardTags = new HashSet<>();
	private EntityDamageEvent lastDamageCause;

	public Entity(EntityType type) {
		this.type = type;
	}

	public int getEntityId() { return id; }
	public EntityType getType() { return type; }
	public UUID getUniqueId() { return uuid; }
	public Location getLocation() { return location == null ? null : location.clone(); }
	public World getWorld() { return location == null ? null : location.getWorld(); }

	public String getName() {
		if (customName != null)
			return customName;
		// The name is built from the type constant, so WANDERING_TRADER gives "Wandering Trader".
		// The server uses the game's entity name, so SNOWMAN gives "Snowman" here but "Snow Golem"
		// there.
		StringBuilder sb = new StringBuilder();
		for (String w : type.name().toLowerCase(Locale.ROOT).split("_"))
			sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
		return sb.toString();
	}

	/**
	 * Always succeeds and carries passengers along. The server instead returns false for an entity
	 * that is dead or carries passengers, and it dismounts a riding entity first.
	 */
	public boolean teleport(Location to) {
		World from = getWorld();
		location = to.clone();
		if (!(this instanceof Player) && !dead && from != to.getWorld()) {
			if (from != null)
				from.entities.remove(this);
			to.getWorld().entities.add(this);
		}
		for (Entity p : passengers)
			p.teleport(to);
		if (this instanceof Player && from != null && from != to.getWorld())
			Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent((Player) this, from));
		return true;
	}

	public boolean teleport(Entity destination) {
		return teleport(destination.getLocation());
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> list = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
		list.remove(this);
		return list;
	}

	public String getCustomName() { return customName; }
	public void setCustomName(String name) { customName = name; }
	/**
	 * setCustomNameVisible, setGravity, setSilent, setFallDistance and setFireTicks store nothing
	 * here, while Bukkit keeps each value on the entity.
	 */
	public void setCustomNameVisible(boolean flag) { }
	public void setGravity(boolean gravity) { }
	public boolean isGlowing() { return glowing; }
	public void setGlowing(boolean flag) { glowing = flag; }
	public void setSilent(boolean flag) { }
	public void setFallDistance(float distance) { }
	public void setFireTicks(int ticks) { }
	public Set<String> getScoreboardTags() { return scoreboardTags; }
	public boolean addScoreboardTag(String tag) { return scoreboardTags.add(tag); }
	public boolean removeScoreboardTag(String tag) { return scoreboardTags.remove(tag); }
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
	public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }

	public boolean setPassenger(Entity passenger) {
		eject();
		return addPassenger(passenger);
	}

	public boolean addPassenger(Entity passenger) {
		if (passenger == this || passengers.contains(passenger))
			return false;
		if (passenger.vehicle != null)
			passenger.vehicle.removePassenger(passenger);
		passengers.add(passenger);
		passenger.vehicle = this;
		return true;
	}

	public boolean removePassenger(Entity passenger) {
		if (!passengers.remove(passenger))
			return false;
		passenger.vehicle = null;
		return true;
	}

	public boolean eject() {
		if (passengers.isEmpty())
			return false;
		for (Entity p : new ArrayList<>(passengers))
			removePassenger(p);
		return true;
	}

	public boolean leaveVehicle() {
		return vehicle != null && vehicle.removePassenger(this);
	}

	public void remove() {
		dead = true;
		if (vehicle != null)
			vehicle.removePassenger(this);
		if (getWorld() != null)
			getWorld().entities.remove(this);
	}

	public boolean isDead() { return dead; }

	public boolean isValid() {
		return !dead && getWorld() != null && getWorld().entities.contains(this);
	}

	@Override
	public String toString() {
		return "Craft" + getClass().getSimpleName() + "{id=" + id + ",type=" + type + "}";
	}
}
