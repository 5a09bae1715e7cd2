// Stand-in server internals: the runner (stubs/server). Reads lines from stdin (see STANDIN.md) and runs them on
// the server thread between ticks (20 a second).
// Optional plug-ins: `stubs/server <folder> --plugins Vault,PlaceholderAPI` installs plain stand-in plug-ins of
// those names before the start, so getPluginManager().getPlugin("Vault") is not null.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Runner {

	private static final String EOF = new String("<end of input>");
	private static final long TICK_NANOS = 50_000_000L;
	private static boolean running = true;
	private static long waitUntil = 0;

	public static void main(String[] args) throws Exception {
		String folder = "run";
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--plugins") && i + 1 < args.length) {
				for (String name : args[++i].split(","))
					if (!name.trim().isEmpty())
						StandIn.installPlugin(name.trim());
			} else {
				folder = args[i];
			}
		}
		StandIn.start(new File(folder));

		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null)
					lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add(EOF);
		}, "Stand-in stdin reader");
		reader.setDaemon(true);
		reader.start();

		long nextTick = System.nanoTime() + TICK_NANOS;
		while (running) {
			long now = System.nanoTime();
			if (now >= nextTick) {
				StandIn.tick(1);
				nextTick += TICK_NANOS;
				continue;
			}
			if (now < waitUntil) {
				Thread.sleep(Math.max(1, (Math.min(nextTick, waitUntil) - now) / 1_000_000));
				continue;
			}
			String line = lines.poll(nextTick - now, TimeUnit.NANOSECONDS);
			if (line == null)
				continue;
			if (line == EOF)
				break;
			try {
				handle(line.startsWith("tab ") ? line : line.trim()); // a tab line keeps its trailing space
			} catch (Throwable t) {
				Out.print("[runner] error on line \"" + line + "\": " + t);
				t.printStackTrace();
			}
		}
		StandIn.stop();
		System.exit(0);
	}

	private static Player player(String name) {
		Player p = Bukkit.getPlayerExact(name);
		if (p == null)
			Out.print("[runner] no player " + name + " online");
		return p;
	}

	private static Material material(String name) {
		Material m = Material.matchMaterial(name);
		if (m == null)
			Out.print("[runner] no material " + name);
		return m;
	}

	private static World world(String name) {
		World world = Bukkit.getWorld(name);
		if (world == null)
			Out.print("[runner] no world " + name);
		return world;
	}

	private static Entity entity(int id) {
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.getEntityId() == id)
				return p;
		for (World w : Bukkit.getWorlds())
			for (Entity e : w.getEntities())
				if (e.getEntityId() == id)
					return e;
		Out.print("[runner] no entity " + id);
		return null;
	}

	private static void call(Event event) {
		Bukkit.getPluginManager().callEvent(event);
	}

	static void handle(String line) throws IOException {
		if (line.isEmpty() || line.startsWith("#"))
			return;
		String[] w = line.split("\\s+");
		if (line.equals("stop")) {
			running = false;
			return;
		}
		if (line.startsWith("> ")) {
			StandIn.console(line.substring(2));
			return;
		}
		switch (w[0]) {
		case "join":
			if (w.length >= 2) {
				StandIn.join(w[1], w.length >= 3 && w[2].equals("op"));
				return;
			}
			break;
		case "quit":
			if (w.length == 2) {
				Player p = player(w[1]);
				if (p != null)
					StandIn.quit(p);
				return;
			}
			break;
		case "tab":
			if (w.length >= 3) {
				Player p = player(w[1]);
				if (p != null) {
					String partial = line.substring(line.indexOf(w[1]) + w[1].length() + 1);
					Out.print("[" + p.getName() + " tab] " + String.join(", ", StandIn.tabComplete(p, partial)));
				}
				return;
			}
			break;
		case "message":
			if (w.length >= 2) {
				StandIn.message(w[1], tokens(line.substring(line.indexOf(w[1]) + w[1].length())).toArray(new String[0]));
				return;
			}
			break;
		case "entities":
			for (World world : Bukkit.getWorlds())
				for (Entity e : world.getEntities()) {
					Location l = e.getLocation();
					Out.print(String.format(Locale.ROOT, "[entities] %d %s %s %s %s %s \"%s\"", e.getEntityId(), e.getType().name(), world.getName(),
							num(l.getX()), num(l.getY()), num(l.getZ()), e.getCustomName() == null ? "" : e.getCustomName()));
				}
			return;
		case "inventory":
			if (w.length == 2) {
				Player p = player(w[1]);
				if (p != null)
					Out.print("[" + p.getName() + " inventory] \"Inventory\"" + HumanEntity.describe(p.getInventory()));
				return;
			}
			break;
		case "wait":
			if (w.length == 2) {
				waitUntil = System.nanoTime() + (long) (Double.parseDouble(w[1]) * 1_000_000_000L);
				return;
			}
			break;
		case "tick":
			if (w.length == 2) {
				StandIn.tick(Integer.parseInt(w[1]));
				return;
			}
			break;
		case "chunk": // chunk unload|load <world> <x> <z>: the chunk holding that block position unloads or loads
			if (w.length == 5 && (w[1].equals("unload") || w[1].equals("load"))) {
				World world = world(w[2]);
				if (world != null) {
					Chunk chunk = world.getChunkAt(Integer.parseInt(w[3]) >> 4, Integer.parseInt(w[4]) >> 4);
					call(w[1].equals("unload") ? new ChunkUnloadEvent(chunk) : new ChunkLoadEvent(chunk, false));
				}
				return;
			}
			break;
		case "wgregion": // wgregion <id> <world> <x1> <y1> <z1> <x2> <y2> <z2>: a WorldGuard region (stand-in)
			if (w.length == 9) {
				com.sk89q.worldguard.WorldGuard.getInstance().getPlatform().getRegionContainer().define(w[1], w[2], Integer.parseInt(w[3]),
						Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]), Integer.parseInt(w[7]), Integer.parseInt(w[8]));
				return;
			}
			break;
		default:
		}
		int colon = line.indexOf(": ");
		if (colon > 0 && !line.substring(0, colon).contains(" ")) {
			Player p = player(line.substring(0, colon));
			if (p != null) {
				String text = line.substring(colon + 2);
				if (text.startsWith("/"))
					StandIn.command(p, text);
				else
					StandIn.chat(p, text);
			}
			return;
		}
		if (w.length >= 2 && playerAction(w, line))
			return;
		Out.print("[runner] unknown line: " + line);
	}

	private static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/** Words of a line; "double quoted" parts stay one value. */
	private static List<String> tokens(String s) {
		List<String> out = new ArrayList<String>();
		StringBuilder cur = null;
		boolean quoted = false;
		for (char c : s.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (cur == null)
					cur = new StringBuilder();
			} else if (Character.isWhitespace(c) && !quoted) {
				if (cur != null)
					out.add(cur.toString());
				cur = null;
			} else {
				if (cur == null)
					cur = new StringBuilder();
				cur.append(c);
			}
		}
		if (cur != null)
			out.add(cur.toString());
		return out;
	}

	private static boolean playerAction(String[] w, String line) {
		String verb = w[1];
		List<String> verbs = Arrays.asList("kick", "perm", "hold", "tp", "world", "look", "use", "interact", "hit", "click", "close", "sign",
				"anvil", "die", "respawn", "drop", "pickup", "place", "frame", "group", "team");
		if (!verbs.contains(verb))
			return false;
		Player p = player(w[0]);
		if (p == null)
			return true;
		String rest = line.substring(line.indexOf(verb) + verb.length()).trim();
		switch (verb) {
		case "kick":
			StandIn.kick(p, rest.isEmpty() ? "Kicked by an operator." : rest);
			return true;
		case "perm":
			if (w.length < 3)
				return false;
			if (w.length >= 4 && w[3].equals("false"))
				p.removePermission(w[2]);
			else
				p.addPermission(w[2]);
			StandIn.updateCommands(p);
			return true;
		case "hold": {
			if (w.length < 3)
				return false;
			Material m = material(w[2]);
			if (m != null)
				p.getInventory().setItemInMainHand(new ItemStack(m, w.length >= 4 ? Integer.parseInt(w[3]) : 1));
			return true;
		}
		case "tp": {
			if (w.length < 6)
				return false;
			World world = world(w[2]);
			if (world != null)
				p.teleport(new Location(world, Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
			return true;
		}
		case "world": {
			if (w.length < 3)
				return false;
			World world = world(w[2]);
			if (world != null)
				p.teleport(world.getSpawnLocation());
			return true;
		}
		case "look":
			if (w.length < 5)
				return false;
			p.targetBlock = p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			// the player turns its eyes to the block's centre
			Location turned = p.getLocation().setDirection(p.targetBlock.getLocation().add(0.5, 0.5, 0.5).toVector()
					.subtract(p.getEyeLocation().toVector()));
			p.teleport(turned);
			return true;
		case "place":
			// the looked-at block becomes <MATERIAL> (stand-in world building)
			if (w.length < 3 || p.targetBlock == null)
				return false;
			Material placed = material(w[2]);
			if (placed != null)
				p.targetBlock.setType(placed);
			return true;
		case "frame": {
			// an item frame in the looked-at block, holding the item in the player's hand
			if (p.targetBlock == null)
				return false;
			org.bukkit.entity.ItemFrame frame = p.getWorld().spawn(p.targetBlock.getLocation().add(0.5, 0.5, 0.5), org.bukkit.entity.ItemFrame.class);
			ItemStack held = p.getInventory().getItemInMainHand();
			if (held != null && held.getType() != Material.AIR)
				frame.setItem(held.clone());
			Out.print("[runner] item frame " + frame.getEntityId());
			return true;
		}
		case "use": {
			if (w.length < 3)
				return false;
			Block block = p.targetBlock;
			Action action;
			switch (w[2]) {
			case "left":
				action = block == null ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK;
				break;
			case "right":
				action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
				break;
			case "physical":
				action = Action.PHYSICAL;
				break;
			default:
				return false;
			}
			ItemStack hand = p.getInventory().getItemInMainHand();
			// Unlike a real server, which passes the face the player actually clicked, this always
			// passes UP for a block and SELF for air.
			call(new PlayerInteractEvent(p, action, hand == null || hand.getType() == Material.AIR ? null : hand, block,
					block == null ? BlockFace.SELF : BlockFace.UP, EquipmentSlot.HAND));
			return true;
		}
		case "interact": {
			if (w.length < 3)
				return false;
			Entity e = entity(Integer.parseInt(w[2]));
			if (e == null)
				return true;
			// The click position is always the zero vector, whereas a real server passes the point
			// on the entity that the player's aim hit.
			call(new PlayerInteractAtEntityEvent(p, e, new Vector(0, 0, 0), EquipmentSlot.HAND));
			call(new PlayerInteractEntityEvent(p, e, EquipmentSlot.HAND));
			return true;
		}
		case "hit": {
			if (w.length < 3)
				return false;
			Entity e = entity(Integer.parseInt(w[2]));
			if (e == null)
				return true;
			// The damage is fixed at 1.0 whatever the player holds, unlike a real server, where
			// attack damage depends on the weapon and effects.
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p, e, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1.0);
			call(event);
			if (!event.isCancelled())
				e.setLastDamageCause(event);
			return true;
		}
		case "click":
			if (w.length < 3)
				return false;
			click(p, Integer.parseInt(w[2]), w.length >= 4 ? w[3] : "left");
			return true;
		case "close":
			p.closeInventory();
			return true;
		case "sign": {
			String[] signLines = Arrays.copyOf(rest.split("\\|", -1), 4);
			for (int i = 0; i < 4; i++)
				if (signLines[i] == null)
					signLines[i] = "";
			java.util.function.Consumer<String[]> editor = p.signEditor;
			if (editor == null) {
				Out.print("[" + p.getName() + " sign editor] none open");
				return true;
			}
			p.signEditor = null;
			editor.accept(signLines);
			return true;
		}
		case "anvil":
			StandIn.anvil(p, rest);
			return true;
		case "team": // the player joins a team of the main scoreboard
			if (w.length < 3)
				return false;
			Bukkit.getScoreboardManager().getMainScoreboard().joinTeam(w[2], p.getName());
			return true;
		case "group": // the player's group, prefix and suffix in Vault's chat service (with --plugins Vault)
			if (w.length < 3)
				return false;
			StandInPlugin.Groups.set(p.getName(), w[2], w.length > 3 ? w[3] : "", w.length > 4 ? w[4] : "");
			return true;
		case "die":
			die(p, w.length >= 3 ? Bukkit.getPlayerExact(w[2]) : null);
			return true;
		case "respawn": {
			// The respawn point is always the first world's spawn and the bed flag is always
			// false, whereas a real server uses the player's bed or respawn anchor when one is
			// set.
			PlayerRespawnEvent event = new PlayerRespawnEvent(p, Bukkit.getWorlds().get(0).getSpawnLocation(), false);
			call(event);
			p.setHealth(p.getMaxHealth());
			p.teleport(event.getRespawnLocation());
			return true;
		}
		case "drop": {
			if (w.length < 3)
				return false;
			Material m = material(w[2]);
			if (m == null)
				return true;
			ItemStack hand = p.getInventory().getItemInMainHand();
			boolean fromHand = hand != null && hand.getType() == m;
			Item item = p.getWorld().dropItem(p.getLocation(), fromHand ? hand.clone() : new ItemStack(m));
			PlayerDropItemEvent event = new PlayerDropItemEvent(p, item);
			call(event);
			if (event.isCancelled())
				item.remove();
			else if (fromHand)
				p.getInventory().setItemInMainHand(null);
			return true;
		}
		case "pickup": {
			if (w.length < 3)
				return false;
			Material m = material(w[2]);
			if (m == null)
				return true;
			Item item = p.getWorld().dropItem(p.getLocation(), new ItemStack(m));
			EntityPickupItemEvent event = new EntityPickupItemEvent(p, item, 0);
			call(event);
			if (!event.isCancelled()) {
				p.getInventory().addItem(item.getItemStack());
				item.remove();
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** A click on a raw slot of the open view; unless cancelled a click that takes the item moves it to the player's inventory. */
	private static void click(Player p, int rawSlot, String how) {
		InventoryView view = p.getOpenInventory();
		Inventory top = view.getTopInventory();
		if (top == p.getInventory()) {
			Out.print("[runner] " + p.getName() + " has no open inventory");
			return;
		}
		ClickType click = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
		ItemStack current = view.getItem(rawSlot);
		boolean empty = current == null || current.getType() == Material.AIR;
		InventoryAction action = empty ? InventoryAction.NOTHING
				: click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF
				: click == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
		InventoryClickEvent event = new InventoryClickEvent(view, view.getSlotType(rawSlot), rawSlot, click, action);
		call(event);
		if (event.isCancelled() || empty || rawSlot >= top.getSize() || p.getOpenInventory() != view)
			return;
		// A taken item goes straight into the player's inventory, unlike the game, where a pickup
		// click puts the stack on the cursor until it is placed.
		if (action == InventoryAction.PICKUP_HALF && current.getAmount() > 1) {
			int taken = (current.getAmount() + 1) / 2;
			ItemStack part = current.clone();
			part.setAmount(taken);
			current.setAmount(current.getAmount() - taken);
			view.setItem(rawSlot, current);
			p.getInventory().addItem(part);
		} else {
			view.setItem(rawSlot, null);
			p.getInventory().addItem(current);
		}
	}

	/** PlayerDeathEvent with the inventory as drops; the death message (if any) goes to everyone. */
	private static void die(Player p, Player killer) {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack item : p.getInventory().getContents())
			if (item != null && item.getType() != Material.AIR)
				drops.add(item);
		p.setKiller(killer);
		if (killer != null)
			p.setLastDamageCause(new EntityDamageByEntityEvent(killer, p, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 20));
		else
			p.setLastDamageCause(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.CUSTOM, 20));
		String message = killer != null ? p.getName() + " was slain by " + killer.getName() : p.getName() + " died";
		p.setHealth(0);
		// The dropped experience is always 0 here, while a real server derives it from the
		// player's experience level.
		PlayerDeathEvent event = new PlayerDeathEvent(p, drops, 0, message);
		call(event);
		if (!event.getKeepInventory()) {
			p.getInventory().clear();
			for (ItemStack item : event.getDrops())
				p.getWorld().dropItem(p.getLocation(), item);
		}
		if (event.getDeathMessage() != null)
			Bukkit.broadcastMessage(event.getDeathMessage());
	}

}
