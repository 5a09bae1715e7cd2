// Stand-in for the server API: org.bukkit.Server (a plain concrete server; standin.StandIn creates it).
package org.bukkit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.advancement.Advancement;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Merchant;
import org.bukkit.map.MapView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageRecipient;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server implements PluginMessageRecipient {

	private final File folder;
	private final Thread primaryThread;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final List<Player> players = new CopyOnWriteArrayList<Player>();
	private final Set<UUID> offlineOperators = Collections.synchronizedSet(new HashSet<UUID>());
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Messenger messenger = new Messenger();
	private final SimpleCommandMap commandMap = new SimpleCommandMap();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final UnsafeValues unsafe = new UnsafeValues();

	/** Stand-in: made by standin.StandIn.start on the thread that becomes the server thread. */
	public Server(File folder) {
		this.folder = folder;
		this.primaryThread = Thread.currentThread();
	}

	/** Stand-in: adds the worlds "world" and "world_nether" (after Bukkit.setServer, as World may ask the server). */
	public void createWorlds() {
		for (String name : new String[] { "world", "world_nether" })
			worlds.put(name, new World(name));
	}

	/** Stand-in: adds an online player (standin.StandIn.join). */
	public void addPlayer(Player player) {
		players.add(player);
	}

	/** Stand-in: removes an online player (standin.StandIn.quit). */
	public void removePlayer(Player player) {
		players.remove(player);
	}

	/** Stand-in: operators that are not online (set through an OfflinePlayer). */
	public Set<UUID> offlineOperators() {
		return offlineOperators;
	}

	public String getName() {
		return "StandIn";
	}

	public String getBukkitVersion() {
		return "1.21.4-R0.1-SNAPSHOT";
	}

	public File getWorldContainer() {
		return folder;
	}

	public String getMotd() {
		return "A Minecraft Server";
	}

	public boolean isPrimaryThread() {
		return Thread.currentThread() == primaryThread;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<Player>(players));
	}

	public Player getPlayerExact(String name) {
		for (Player p : players)
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null)
			return found;
		String lowerName = name.toLowerCase();
		int delta = Integer.MAX_VALUE;
		for (Player player : players) {
			if (player.getName().toLowerCase().startsWith(lowerName)) {
				int curDelta = Math.abs(player.getName().length() - lowerName.length());
				if (curDelta < delta) {
					found = player;
					delta = curDelta;
				}
				if (curDelta == 0)
					break;
			}
		}
		return found;
	}

	public Player getPlayer(UUID id) {
		for (Player p : players)
			if (p.getUniqueId().equals(id))
				return p;
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player online = getPlayerExact(name);
		if (online != null)
			return online;
		return new standin.PlainOfflinePlayer(name);
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player online = getPlayer(id);
		if (online != null)
			return online;
		return new standin.PlainOfflinePlayer(null, id);
	}

	public Set<OfflinePlayer> getOperators() {
		Set<OfflinePlayer> result = new LinkedHashSet<OfflinePlayer>();
		for (Player p : players)
			if (p.isOp())
				result.add(p);
		synchronized (offlineOperators) {
			for (UUID id : offlineOperators)
				if (getPlayer(id) == null)
					result.add(new standin.PlainOfflinePlayer(null, id));
		}
		return result;
	}

	public World getWorld(String name) {
		for (World w : worlds.values())
			if (w.getName().equalsIgnoreCase(name))
				return w;
		return null;
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	/** Paper's accessor to the command map. */
	public CommandMap getCommandMap() {
		return commandMap;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		Command command = commandMap.getCommand(name);
		return command instanceof PluginCommand ? (PluginCommand) command : null;
	}

	public int broadcastMessage(String message) {
		int count = 0;
		for (Player p : players) {
			p.sendMessage(message);
			count++;
		}
		console.sendMessage(message);
		return count + 1;
	}

	/** Runs a command line (without "/") through the command map; an unknown command tells the sender so and gives false. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
		if (!isPrimaryThread())
			throw new IllegalStateException("Command Dispatched Async: " + commandLine);
		if (commandMap.dispatch(sender, commandLine))
			return true;
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** The channels the online clients listen on: a new set on each call (the stand-in's clients register none). */
	public Set<String> getListeningPluginChannels() {
		return new HashSet<String>();
	}

	/** Sends a message to the proxy: printed as `[proxy] <channel> <values>` (BungeeCord format decoded). */
	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		Messenger.validatePluginMessage(messenger, source, channel, message);
		standin.Out.print("[proxy] " + channel + " " + decode(message));
	}

	/** The values of a BungeeCord-style message: UTF strings (an int where no string fits), joined by spaces. */
	static String decode(byte[] message) {
		List<String> values = new ArrayList<String>();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				in.mark(message.length);
				try {
					int length = in.readUnsignedShort();
					if (length <= in.available()) {
						in.reset();
						values.add(in.readUTF());
						continue;
					}
				} catch (IOException ex) {
				}
				in.reset();
				if (in.available() >= 4) {
					values.add(String.valueOf(in.readInt()));
				} else {
					byte[] rest = in.readAllBytes();
					values.add(new String(rest, StandardCharsets.UTF_8));
				}
			}
		} catch (IOException ex) {
			values.add("<" + ex + ">");
		}
		return String.join(" ", values);
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return new standin.CraftInventoryCustom(owner, type);
	}

	public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
		return new standin.CraftInventoryCustom(owner, type, title);
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new standin.CraftInventoryCustom(owner, size, title);
	}

	public Merchant createMerchant(String title) {
		return new Merchant(title);
	}

	/** A new map; like a server, the stand-in keeps it across restarts (an empty <main world>/data/map_<id>.dat). */
	public MapView createMap(World world) {
		MapView view = MapView.create(world);
		while (mapFile(view.getId()).exists())
			view = MapView.create(world);
		mapFile(view.getId()).getParentFile().mkdirs();
		try {
			mapFile(view.getId()).createNewFile();
		} catch (IOException e) {
		}
		return view;
	}

	public MapView getMap(int id) {
		if (MapView.byId(id) == null && mapFile(id).exists())
			return new MapView(id, getWorlds().get(0));
		return MapView.byId(id);
	}

	private File mapFile(int id) {
		return new File(getWorldContainer(), getWorlds().get(0).getName() + "/data/map_" + id + ".dat");
	}

	public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		return new BossBar(title, color, style, flags);
	}

	public PlayerProfile createPlayerProfile(UUID uniqueId) {
		return new PlayerProfile(uniqueId, null);
	}

	public PlayerProfile createPlayerProfile(String name) {
		return new PlayerProfile(null, name);
	}

	public UnsafeValues getUnsafe() {
		return unsafe;
	}

	public Advancement getAdvancement(NamespacedKey key) {
		return UnsafeValues.getAdvancement(key);
	}

	public void reloadData() {
	}

	/** Selectors @p, @a, @r, @s, @e (arguments in [...] are ignored) or a player name. */
	public List<Entity> selectEntities(CommandSender sender, String selector) throws IllegalArgumentException {
		List<Entity> result = new ArrayList<Entity>();
		String base = selector.contains("[") ? selector.substring(0, selector.indexOf('[')) : selector;
		switch (base) {
		case "@a":
			result.addAll(players);
			break;
		case "@p": {
			Player nearest = null;
			if (sender instanceof Player) {
				nearest = (Player) sender;
			} else {
				Location spawn = getWorlds().get(0).getSpawnLocation();
				double best = Double.MAX_VALUE;
				for (Player p : players) {
					double d = p.getWorld() == spawn.getWorld() ? p.getLocation().distanceSquared(spawn) : Double.MAX_VALUE / 2;
					if (nearest == null || d < best) {
						nearest = p;
						best = d;
					}
				}
			}
			if (nearest != null)
				result.add(nearest);
			break;
		}
		case "@r":
			if (!players.isEmpty())
				result.add(players.get(new Random().nextInt(players.size())));
			break;
		case "@s":
			if (sender instanceof Entity)
				result.add((Entity) sender);
			break;
		case "@e":
			result.addAll(players);
			for (World w : worlds.values())
				for (Entity e : w.getEntities())
					if (!result.contains(e))
						result.add(e);
			break;
		default:
			if (selector.startsWith("@"))
				throw new IllegalArgumentException("Could not parse selector: " + selector);
			Player p = getPlayerExact(selector);
			if (p != null)
				result.add(p);
		}
		return result;
	}
}
