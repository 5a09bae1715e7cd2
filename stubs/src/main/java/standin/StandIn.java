// Stand-in server internals: the facade that tests and the runner drive (start, ticks, players, commands, chat).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.UnsafeValues;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;
import org.bukkit.plugin.java.JavaPlugin;

public class StandIn {

	private static Server server;
	private static JavaPlugin plugin;
	private static final List<String> installed = new ArrayList<String>();
	private static final Map<Player, Collection<String>> sentCommands = new HashMap<Player, Collection<String>>();
	private static final Map<Player, MapView> heldMaps = new HashMap<Player, MapView>();

	// held, or the logging system may drop the configured "Minecraft" logger and hand out a plain one
	private static java.util.logging.Logger minecraftLogger;

	/**
	 * Makes a named stand-in plug-in (e.g. "Vault", "PlaceholderAPI", "ProtocolLib", "WorldGuard") present, so that
	 * getPluginManager().getPlugin(name) is not null. Call before start (the next start and stop forget it).
	 */
	public static synchronized void installPlugin(String name) {
		installed.add(name);
		if (server != null)
			server.getPluginManager().addPlugin(StandInPlugin.create(name, server.getWorldContainer()));
	}

	/**
	 * Starts a fresh server in the folder on the calling thread (which becomes the server thread): worlds "world" and
	 * "world_nether", the installed stand-in plug-ins, then the plug-in of plugin.yml (onLoad, onEnable).
	 */
	public static synchronized JavaPlugin start(File serverFolder) {
		if (server != null)
			stop();
		serverFolder.mkdirs();
		MapView.reset();
		me.clip.placeholderapi.PlaceholderAPI.reset();
		UnsafeValues.advancements.clear();
		sentCommands.clear();
		server = new Server(serverFolder);
		Bukkit.setServer(server);
		minecraftLogger = PluginLoader.pluginLogger(null); // the server's "Minecraft" logger prints "[log] ..." lines
		server.createWorlds();
		for (String name : installed)
			server.getPluginManager().addPlugin(StandInPlugin.create(name, serverFolder));
		try {
			plugin = PluginLoader.load(server, serverFolder);
		} catch (Exception ex) {
			throw new IllegalStateException("Could not load the plug-in: " + ex, ex);
		}
		try {
			plugin.onLoad();
		} catch (Throwable ex) {
			Out.print("[log] Error occurred while loading " + plugin.getDescription().getFullName() + ": " + ex);
			ex.printStackTrace();
			return plugin;
		}
		try {
			plugin.setEnabled(true);
		} catch (Throwable ex) {
			Out.print("[log] Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?): " + ex);
			ex.printStackTrace();
			server.getPluginManager().disablePlugin(plugin);
		}
		return plugin;
	}

	/** Disables the plug-ins (onDisable) and drops the server. */
	public static synchronized void stop() {
		if (server == null)
			return;
		server.getPluginManager().disablePlugins();
		for (Player p : new ArrayList<Player>(server.getOnlinePlayers()))
			server.removePlayer(p);
		sentCommands.clear();
		heldMaps.clear();
		StandInPlugin.Groups.groups.clear();
		installed.clear();
		Bukkit.setServer(null);
		server = null;
	}

	public static JavaPlugin plugin() {
		return plugin;
	}

	/** Runs n server ticks (sync tasks due run on this thread); then each player is shown a map newly held. */
	public static void tick(int n) {
		for (int i = 0; i < n; i++) {
			server.getScheduler().tick();
			for (Player p : new ArrayList<Player>(server.getOnlinePlayers()))
				drawHeldMap(p);
		}
	}

	/** As a server draws the filled map in a player's main hand: once, when the player takes it in hand. */
	private static void drawHeldMap(Player p) {
		ItemStack hand = p.getInventory().getItemInMainHand();
		ItemMeta meta = hand.getType() == Material.FILLED_MAP ? hand.getItemMeta() : null;
		MapView view = meta instanceof MapMeta ? ((MapMeta) meta).getMapView() : null;
		if (view != null && heldMaps.get(p) != view)
			view.render(p);
		heldMaps.put(p, view);
	}

	/** A player joins: PlayerCommandSendEvent (the commands the client learns), PlayerJoinEvent, the join message to everyone. */
	public static Player join(String name, boolean op) {
		Player player = new Player(name);
		player.setOp(op);
		server.addPlayer(player);
		updateCommands(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		server.getPluginManager().callEvent(event);
		if (event.getJoinMessage() != null)
			server.broadcastMessage(event.getJoinMessage());
		return player;
	}

	/** Sends the player the command list (PlayerCommandSendEvent); tab completion of command names uses what is left. */
	public static void updateCommands(Player player) {
		Collection<String> commands = new LinkedHashSet<String>();
		for (Map.Entry<String, Command> e : server.getCommandMap().getKnownCommands().entrySet())
			if (e.getValue().testPermissionSilent(player))
				commands.add(e.getKey());
		server.getPluginManager().callEvent(new PlayerCommandSendEvent(player, commands));
		sentCommands.put(player, commands);
	}

	/** A player leaves: PlayerQuitEvent, the open inventory is closed, the quit message goes to everyone left. */
	public static void quit(Player player) {
		if (!server.getOnlinePlayers().contains(player))
			return;
		PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
		server.getPluginManager().callEvent(event);
		player.closeInventory();
		server.removePlayer(player);
		sentCommands.remove(player);
		heldMaps.remove(player);
		if (event.getQuitMessage() != null)
			server.broadcastMessage(event.getQuitMessage());
	}

	/** A player is kicked: PlayerKickEvent; unless cancelled the player is shown the reason and leaves. */
	public static boolean kick(Player player, String reason) {
		PlayerKickEvent event = new PlayerKickEvent(player, reason, "§e" + player.getName() + " left the game");
		server.getPluginManager().callEvent(event);
		if (event.isCancelled())
			return false;
		player.show("[" + player.getName() + " kicked] " + event.getReason());
		quit(player);
		return true;
	}

	/** The player types a command line (with the leading "/"): PlayerCommandPreprocessEvent, then the command map. */
	public static boolean command(Player player, String line) {
		if (!line.startsWith("/"))
			line = "/" + line;
		Out.print("[log] " + player.getName() + " issued server command: " + line);
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line, new LinkedHashSet<Player>(server.getOnlinePlayers()));
		server.getPluginManager().callEvent(event);
		if (event.isCancelled())
			return false;
		return dispatch(event.getPlayer(), event.getMessage());
	}

	/** The player chats: AsyncPlayerChatEvent (fired on the calling thread); unless cancelled every recipient gets the line. */
	public static void chat(Player player, String text) {
		Set<Player> recipients = new LinkedHashSet<Player>(server.getOnlinePlayers());
		// The event is fired synchronously on the calling thread, so from the runner it is not
		// async, unlike a real server, which fires player chat asynchronously off the main thread.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(!Bukkit.isPrimaryThread(), player, text, recipients);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled())
			return;
		String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
		for (Player recipient : event.getRecipients())
			recipient.sendMessage(line);
	}

	/** The console types a command line: ServerCommandEvent, then the command map. */
	public static boolean console(String line) {
		ServerCommandEvent event = new ServerCommandEvent(server.getConsoleSender(), line);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled())
			return false;
		return dispatch(event.getSender(), event.getCommand());
	}

	private static boolean dispatch(CommandSender sender, String line) {
		try {
			return server.dispatchCommand(sender, line.startsWith("/") ? line.substring(1) : line);
		} catch (CommandException ex) {
			sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
			ex.printStackTrace();
			return false;
		}
	}

	/** What the player would be offered for the partial line ("/name" gives command names, "/name args" the command's completions). */
	public static List<String> tabComplete(Player player, String partialLine) {
		String line = partialLine.startsWith("/") ? partialLine.substring(1) : partialLine;
		List<String> result = new ArrayList<String>();
		if (line.indexOf(' ') == -1) {
			Collection<String> known = sentCommands.get(player);
			if (known != null)
				for (String name : known)
					if (name.regionMatches(true, 0, line, 0, line.length()))
						result.add("/" + name);
			result.sort(String.CASE_INSENSITIVE_ORDER);
			return result;
		}
		List<String> completions = server.getCommandMap().tabComplete(player, line);
		if (completions != null)
			result.addAll(completions);
		return result;
	}

	/** A BungeeCord plugin message from the proxy: writeUTF(subchannel), then each value (writeInt for integers, else writeUTF). */
	public static void message(String subchannel, String... values) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeUTF(subchannel);
		for (String v : values) {
			if (v.matches("-?\\d+"))
				out.writeInt(Integer.parseInt(v));
			else
				out.writeUTF(v);
		}
		// With nobody online the carrier is null, while on a real server a plug-in message always
		// arrives through a connected player.
		Player carrier = server.getOnlinePlayers().isEmpty() ? null : server.getOnlinePlayers().iterator().next();
		server.getMessenger().dispatchIncomingMessage(carrier, "BungeeCord", b.toByteArray());
	}

	/** Types into the player's open anvil: result slot 2 = slot 0 renamed, then the result is clicked (and taken unless cancelled). */
	public static void anvil(Player p, String text) {
		InventoryView view = p.getOpenInventory();
		Inventory top = view.getTopInventory();
		if (top.getType() != InventoryType.ANVIL) {
			Out.print("[runner] " + p.getName() + " has no open anvil");
			return;
		}
		((CraftInventoryCustom) top).setRenameText(text);
		ItemStack left = top.getItem(0);
		ItemStack result = null;
		// The result is only slot 0 with the new name: slot 1 and the level cost are ignored,
		// unlike a real anvil, which combines both inputs and charges experience.
		if (left != null && left.getType() != Material.AIR) {
			result = left.clone();
			ItemMeta meta = result.getItemMeta();
			meta.setDisplayName(text);
			result.setItemMeta(meta);
		}
		top.setItem(2, result);
		InventoryClickEvent event = new InventoryClickEvent(view, InventoryType.SlotType.RESULT, 2, ClickType.LEFT,
				result == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled() || result == null || p.getOpenInventory() != view)
			return;
		top.setItem(0, null);
		top.setItem(1, null);
		top.setItem(2, null);
		p.getInventory().addItem(result);
	}
}
