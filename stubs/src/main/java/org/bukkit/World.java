// Stand-in for the server API's org.bukkit.World: plain state (blocks by coordinates, entities, time).
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private Location spawn;
	private long time = 6000;
	private final Map<String, Block> blocks = new HashMap<>();
	private final Map<String, Chunk> chunks = new HashMap<>();
	/** Stand-in: the entities of this world other than players (players are found through the server). */
	public final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
		this.spawn = new Location(this, 0.5, 65, 0.5);
	}

	public String getName() { return name; }
	public Location getSpawnLocation() { return spawn.clone(); }
	public long getTime() { return time; }

	public boolean setSpawnLocation(Location location) {
		spawn = location.clone();
		spawn.setWorld(this);
		return true;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	/** The highest non-air block set at x,z; the stand-in ground is at y 64. */
	public int getHighestBlockYAt(int x, int z) {
		int top = 64;
		for (Block b : blocks.values())
			if (b.getX() == x && b.getZ() == z && !b.getType().isAir() && b.getY() > top)
				top = b.getY();
		return top;
	}

	public int getHighestBlockYAt(Location location) {
		return getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
	}

	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(x + "," + z, k -> new Chunk(this, x, z));
	}

	public Chunk getChunkAt(Location location) {
		return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.getWorld() == this)
				list.add(p);
		return list;
	}

	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<>(entities);
		list.addAll(getPlayers());
		return list;
	}

	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> list = new ArrayList<>();
		for (Entity e : getEntities()) {
			Location l = e.getLocation();
			if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z)
				list.add(e);
		}
		return list;
	}

	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		Entity e;
		if (clazz == ArmorStand.class)
			e = new ArmorStand();
		else if (clazz == Villager.class)
			e = new Villager();
		else if (clazz == Firework.class)
			e = new Firework();
		else if (clazz == ItemFrame.class)
			e = new ItemFrame();
		else
			throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
		return clazz.cast(add(e, location));
	}

	public Entity spawnEntity(Location location, EntityType type) {
		switch (type) {
		case ARMOR_STAND: return spawn(location, ArmorStand.class);
		case VILLAGER: return spawn(location, Villager.class);
		case FIREWORK: return spawn(location, Firework.class);
		case ITEM_FRAME: return spawn(location, ItemFrame.class);
		case PLAYER: case DROPPED_ITEM: case UNKNOWN:
			throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
		default:
			return add(type.isAlive() ? new LivingEntity(type) : new Entity(type), location);
		}
	}

	public Item dropItem(Location location, ItemStack item) {
		return (Item) add(new Item(item), location);
	}

	private Entity add(Entity e, Location location) {
		Location l = location.clone();
		l.setWorld(this);
		e.teleport(l);
		return e;
	}

	public void spawnParticle(Particle particle, Location location, int count) {
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
