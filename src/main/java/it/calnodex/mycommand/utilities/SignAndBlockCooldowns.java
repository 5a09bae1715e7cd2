/*
 * Keeps three lists of players on a click cooldown: one for holograms, one for NPCs and one for
 * interactions. Each Add method puts the player in its list. It then schedules a task on the main
 * server thread that takes the player out again after the matching *_SEC value, counted in ticks.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Players who clicked a hologram, an NPC or a block (a blockset block, an item frame, a [MYCMD]
 * sign or a playerevent.yml material) a moment ago. The seconds come from config.yml
 * COOLDOWNS.*_SEC; callers add a player only when the seconds are not 0.
 */
public class SignAndBlockCooldowns {

	/**
	 * These values are read at the moment a player is added, so a later change leaves the removals
	 * already scheduled on their old delay. For example, 3 seconds becomes 60 ticks.
	 */
	public static int HOLOGRAMS_SEC = 0;
	public static int NPCS_SEC = 0;
	public static int INTERACTION_SEC = 0;

	public static List<Player> isOnHologramCooldown = new ArrayList<Player>();
	public static List<Player> isOnNPCsCooldown = new ArrayList<Player>();
	public static List<Player> isOnInteractionCooldown = new ArrayList<Player>();

	public static void AddHologramCooldown(Player player) {
		AddCooldown(isOnHologramCooldown, player, HOLOGRAMS_SEC);
	}

	public static void AddNPCsCooldown(Player player) {
		AddCooldown(isOnNPCsCooldown, player, NPCS_SEC);
	}

	public static void AddInteractionCooldown(Player player) {
		AddCooldown(isOnInteractionCooldown, player, INTERACTION_SEC);
	}

	// The player leaves the list seconds*20 ticks later.
	static void AddCooldown(final List<Player> list, final Player player, int seconds) {
		// A player added twice is listed twice and stays listed until both removal tasks have run,
		// because remove drops one entry at a time.
		list.add(player);
		Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
			@Override
			public void run() {
				list.remove(player);
			}
		}, seconds * 20L);
	}
}
