// Stand-in for the server API's org.bukkit.entity.Player: plain state; what the player is shown is printed through
// standin.Out and kept in `shown`.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.PluginMessageRecipient;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer, InventoryHolder, PluginMessageRecipient, Audience {
	/** Stand-in: set by whatever opened a sign editor; the runner's `sign` line answers it. */
	public Consumer<String[]> signEditor;
	/** Stand-in: the block the player looks at (the runner's `look`); getTargetBlock returns it. */
	public Block targetBlock;
	/** Stand-in: every line printed for this player. */
	public final List<String> shown = Collections.synchronizedList(new ArrayList<>());
	/** Stand-in: the lines last sent with sendSignChange (a sign editor shows them). */
	public String[] signLines;

	private boolean op;
	private final Map<String, Boolean> permissions = new HashMap<>();
	private String displayName, playerListName;
	private float exp;
	private int level, totalExperience, foodLevel = 20;
	private boolean allowFlight;
	private int expCooldown;
	private Location bedSpawnLocation;
	private Scoreboard scoreboard;
	private final Map<NamespacedKey, AdvancementProgress> advancements = new HashMap<>();
	private final Spigot spigot = new Spigot();

	public Player(String name) {
		super(EntityType.PLAYER, name);
		uuid = standin.PlainOfflinePlayer.uuidOf(name);
		World world = Bukkit.getServer() == null ? null : Bukkit.getWorld("world");
		location = world == null ? new Location(null, 0.5, 65, 0.5) : world.getSpawnLocation();
		displayName = name;
		playerListName = name;
	}

	@Override
	public void show(String line) {
		shown.add(line);
		super.show(line);
	}

	// --- messages ---

	@Override
	public void sendMessage(String message) {
		show("[" + name + "] " + message);
	}

	@Override
	public void sendMessage(Component message) {
		sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
	}

	@Override
	public void sendActionBar(Component message) {
		sendActionBar(LegacyComponentSerializer.legacySection().serialize(message));
	}

	public void sendActionBar(String message) {
		show("[" + name + " actionbar] " + message);
	}

	/**
	 * fadeIn, stay and fadeOut are ignored; the title is printed as a line, not shown on screen.
	 */
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		show("[" + name + " title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
	}

	/**
	 * Empty in this stub; Bukkit clears the title the player is shown.
	 */
	@Override
	public void resetTitle() {
	}

	public Spigot spigot() {
		return spigot;
	}

	public class Spigot {

		public void sendMessage(BaseComponent... components) {
			sendMessage(ChatMessageType.CHAT, components);
		}

		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			String text = render(components);
			if (position == ChatMessageType.ACTION_BAR)
				sendActionBar(text);
			else
				Player.this.sendMessage(text);
		}
	}

	/** Legacy text of the components; a run of parts with the same hover and click shows them once, after the run. */
	public static String render(BaseComponent... components) {
		List<String[]> parts = new ArrayList<>();
		for (BaseComponent c : components)
			collect(c, parts);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			sb.append(parts.get(i)[0]);
			String events = parts.get(i)[1];
			if (events != null && (i + 1 == parts.size() || !events.equals(parts.get(i + 1)[1])))
				sb.append(" {").append(events).append("}");
		}
		return sb.toString();
	}

	private static void collect(BaseComponent c, List<String[]> parts) {
		StringBuilder sb = new StringBuilder();
		if (c.getColorRaw() != null)
			sb.append(c.getColorRaw());
		if (Boolean.TRUE.equals(c.isObfuscatedRaw())) sb.append("§k");
		if (Boolean.TRUE.equals(c.isBoldRaw())) sb.append("§l");
		if (Boolean.TRUE.equals(c.isStrikethroughRaw())) sb.append("§m");
		if (Boolean.TRUE.equals(c.isUnderlinedRaw())) sb.append("§n");
		if (Boolean.TRUE.equals(c.isItalicRaw())) sb.append("§o");
		if (c instanceof TextComponent)
			sb.append(((TextComponent) c).getText());
		else {
			BaseComponent own = c.duplicate();
			own.setExtra(new ArrayList<>());
			sb.append(own.toPlainText());
		}
		HoverEvent hover = c.getHoverEvent();
		ClickEvent click = c.getClickEvent();
		String events = null;
		if (hover != null || click != null) {
			StringBuilder ev = new StringBuilder();
			if (hover != null) {
				ev.append("hover: ");
				for (Content content : hover.getContents())
					if (content instanceof Text) {
						Object v = ((Text) content).getValue();
						ev.append(v instanceof BaseComponent[] ? render((BaseComponent[]) v) : String.valueOf(v));
					}
			}
			if (click != null)
				ev.append(hover != null ? ", " : "").append("click: ").append(click.getAction().name().toLowerCase())
						.append(' ').append(click.getValue());
			events = ev.toString();
		}
		parts.add(new String[] { sb.toString(), events });
		if (c.getExtra() != null)
			for (BaseComponent e : c.getExtra())
				collect(e, parts);
	}

	public void openBook(ItemStack book) {
		BookMeta meta = (BookMeta) book.getItemMeta();
		List<String> pages = new ArrayList<>();
		for (BaseComponent[] page : meta.spigot().getPages())
			pages.add(render(page));
		show("[" + name + " book] " + meta.getTitle() + " by " + meta.getAuthor() + ": " + String.join(" | ", pages));
	}

	// --- commands and chat ---

	public void chat(String msg) {
		if (msg.isEmpty()) // a server sends nothing for an empty line
			return;
		if (msg.startsWith("/"))
			standin.StandIn.command(this, msg);
		else
			standin.StandIn.chat(this, msg);
	}

	public boolean performCommand(String command) {
		return Bukkit.dispatchCommand(this, command);
	}

	// --- permissions ---

	@Override
	public boolean isOp() { return op; }

	@Override
	public void setOp(boolean value) { op = value; }

	@Override
	public boolean hasPermission(String name) {
		String node = name.toLowerCase();
		if (permissions.containsKey(node))
			return permissions.get(node);
		Permission perm = Bukkit.getPluginManager().getPermission(node);
		return perm != null ? perm.getDefault().getValue(op) : op;
	}

	/** Stand-in: grants a permission node. */
	public void addPermission(String node) {
		permissions.put(node.toLowerCase(), true);
	}

	/** Stand-in: takes a permission node (denied even when its default would grant it). */
	public void removePermission(String node) {
		permissions.put(node.toLowerCase(), false);
	}

	// --- identity and state ---

	@Override
	public UUID getUniqueId() { return uuid; }
	public Player getPlayer() { return isOnline() ? this : null; }
	public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
	@Override
	public boolean isValid() { return isOnline() && !isDead(); }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name == null ? this.name : name; }
	public String getPlayerListName() { return playerListName; }
	public void setPlayerListName(String name) { playerListName = name == null ? this.name : name; }
	/**
	 * A made-up loopback address whose port is 50000 plus the entity id, for example 50007 for id
	 * 7; Bukkit gives the client's own address.
	 */
	public InetSocketAddress getAddress() { return new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000 + getEntityId()); }

	public float getExp() { return exp; }
	// the server refuses a progress outside 0..1
	public void setExp(float exp) {
		if (exp < 0 || exp > 1)
			throw new IllegalArgumentException("Experience progress must be between 0.0 and 1.0 (" + exp + ")");
		this.exp = exp;
	}
	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public int getTotalExperience() { return totalExperience; }
	public void setTotalExperience(int exp) { totalExperience = exp; }

	public int getExpToLevel() {
		return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
	}

	public void giveExp(int amount) {
		exp += (float) amount / getExpToLevel();
		totalExperience = Math.max(0, totalExperience + amount);
		while (exp >= 1) {
			float rest = (exp - 1) * getExpToLevel();
			level++;
			exp = rest / getExpToLevel();
		}
		if (exp < 0)
			exp = 0;
	}

	public void giveExpLevels(int amount) {
		level = Math.max(0, level + amount);
	}

	/**
	 * This and the other empty setters below (sneaking, sprinting, whitelist, list header and
	 * footer, saturation, compass target) keep nothing here, unlike Bukkit.
	 */
	public void setExhaustion(float value) { }
	public int getExpCooldown() { return expCooldown; }
	public void setExpCooldown(int ticks) { expCooldown = ticks; }
	public boolean getAllowFlight() { return allowFlight; }
	public void setAllowFlight(boolean flight) { allowFlight = flight; }
	/**
	 * Only checks allowFlight; the flying state is not kept, whereas Bukkit starts or stops
	 * flight.
	 */
	public void setFlying(boolean value) {
		if (value && !allowFlight)
			throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
	}
	public void setSneaking(boolean sneak) { }
	public void setSprinting(boolean sprinting) { }
	public void setWhitelisted(boolean value) { }
	/**
	 * Walk and fly speed are only range-checked here; Bukkit also applies the new speed.
	 */
	public void setWalkSpeed(float value) { speed(value); }
	public void setFlySpeed(float value) { speed(value); }

	// the server refuses speeds outside -1..1
	private static void speed(float value) {
		if (value < -1 || value > 1)
			throw new IllegalArgumentException(value + " is too high/low");
	}

	public void setPlayerListHeader(String header) { }
	public void setPlayerListFooter(String footer) { }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int value) { foodLevel = value; }
	public void setSaturation(float value) { }
	public void setCompassTarget(Location loc) { }
	public Location getBedSpawnLocation() { return bedSpawnLocation; }
	/**
	 * force is ignored; in Bukkit, force false keeps the location only when a bed is there.
	 */
	public void setBedSpawnLocation(Location location, boolean force) { bedSpawnLocation = location; }

	public AdvancementProgress getAdvancementProgress(Advancement advancement) {
		return advancements.computeIfAbsent(advancement.getKey(), k -> new AdvancementProgress(advancement, this));
	}

	// --- server side ---

	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		// Sent through the server rather than over this player's own channel, as Bukkit does.
		Bukkit.getServer().sendPluginMessage(source, channel, message);
	}

	/**
	 * Always true here; in Bukkit a player hidden with hidePlayer is not seen.
	 */
	public boolean canSee(Player player) { return true; }

	public void kickPlayer(String message) {
		standin.StandIn.kick(this, message);
	}

	/**
	 * This and the other empty sends below (block change, effect, hurt animation, inventory
	 * update) show the player nothing, unlike Bukkit.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public void sendBlockChange(Location loc, BlockData block) {
	}

	public void sendSignChange(Location loc, String[] lines) {
		signLines = lines == null ? null : lines.clone();
	}

	public void playEffect(Location loc, Effect effect, int data) {
	}

	public void sendHurtAnimation(float yaw) {
	}

	public void updateInventory() {
	}

	public Scoreboard getScoreboard() {
		if (scoreboard == null)
			scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
		scoreboard.showSidebar(this);
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + name + "}";
	}
}
