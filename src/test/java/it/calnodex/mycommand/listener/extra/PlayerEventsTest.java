/*
 * Writes playerevent.yml, starts the plugin and fires the server events it reacts to: join,
 * respawn, death with or without a killer, and item drop. EVENTS holds one section per event, each
 * with its switch and its command lines. A $text$ line sends a message to the player and a
 * $RUN_CONSOLE$ line runs a console command. Each test checks a player's messages, whether the
 * event was cancelled, or the server log.
 */
package it.calnodex.mycommand.listener.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * Player events of playerevent.yml (ExtraListener and its listeners, through EventCommandExecuter).
 */
class PlayerEventsTest extends PluginTestBase {

	/**
	 * PlayerDeath runs one list for the defeated player and one for the killer, and
	 * prevent_suicide is on. PlayerDropItem acts only on the listed materials, and %setCancelled%
	 * cancels the drop.
	 */
	static final String EVENTS = "PlayerJoin:\n  active: true\n  setJoinMessage: '>> $player arrived'\n  execute:\n  - '$text$Welcome $player!'\n"
			+ "  - '$RUN_CONSOLE$mycmd-playerdata add $player joins 1'\n"
			+ "PlayerRespawn:\n  active: true\n  execute:\n  - '$text$Back again'\n"
			+ "PlayerDeath:\n  active_on_death: true\n  active_on_kill: true\n  prevent_suicide: true\n"
			+ "  execute_for_defeated:\n  - '$text$Killed by $killer ($death_cause)'\n  execute_for_killer:\n  - '$text$You killed $killed_player'\n"
			+ "PlayerDropItem:\n  active: true\n  materials:\n    DIAMOND:\n    - '%setCancelled%'\n    - '$text$No dropping $droppeditem_name'\n";

	@Test
	void joinRunsCommandsAndChangesTheJoinMessage() {
		writeFile("playerevent.yml", EVENTS);
		start();
		Player ann = join("Ann");
		assertTrue(messagesOf(ann).contains("Welcome Ann!"));
		assertTrue(messagesOf(ann).contains(">> Ann arrived"));
		// The console playerdata add prints the new total, so the first join sets joins to 1.
		assertTrue(printed("Ann §2joins §a= §21"));
	}

	@Test
	void delayAfterAScriptLineRunsItsLineOnce() {
		// A $Script$ %if% line is followed by a plain line and a $delay$<2> line. After ten ticks,
		// the delayed message must have arrived exactly once.
		writeFile("playerevent.yml", "PlayerJoin:\n  active: true\n  execute:\n  - '$Script$%if%$player==Ann'\n  - '$text$one'\n  - '$delay$<2>$text$two'\n");
		start();
		Player ann = join("Ann");
		tick(10);
		assertEquals(1, messagesOf(ann).stream().filter(m -> m.equals("two")).count());
	}

	@Test
	void deathWithAKillerRunsBothLists() {
		writeFile("playerevent.yml", EVENTS);
		start();
		Player ann = join("Ann");
		Player bob = join("Bob");
		ann.setKiller(bob);
		// The last damage cause supplies $death_cause (ENTITY_ATTACK here), and setKiller supplies
		// $killer.
		ann.setLastDamageCause(new EntityDamageByEntityEvent(bob, ann, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 20));
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(ann, new ArrayList<ItemStack>(), 0, "Ann was slain by Bob"));
		assertTrue(messagesOf(ann).contains("Killed by Bob (ENTITY_ATTACK)"));
		assertTrue(messagesOf(bob).contains("You killed Ann"));
	}

	@Test
	void suicideIsIgnored() {
		writeFile("playerevent.yml", EVENTS);
		start();
		Player ann = join("Ann");
		// The player is set as their own killer, which prevent_suicide turns away, so neither list
		// runs.
		ann.setKiller(ann);
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(ann, new ArrayList<ItemStack>(), 0, "Ann died"));
		assertFalse(messagesOf(ann).stream().anyMatch(m -> m.startsWith("Killed by") || m.startsWith("You killed")));
	}

	@Test
	void dropOfAListedMaterialIsCancelled() {
		writeFile("playerevent.yml", EVENTS);
		start();
		Player ann = join("Ann");
		PlayerDropItemEvent diamond = new PlayerDropItemEvent(ann, ann.getWorld().dropItem(ann.getLocation(), new ItemStack(Material.DIAMOND)));
		Bukkit.getPluginManager().callEvent(diamond);
		PlayerDropItemEvent stone = new PlayerDropItemEvent(ann, ann.getWorld().dropItem(ann.getLocation(), new ItemStack(Material.STONE)));
		Bukkit.getPluginManager().callEvent(stone);
		assertTrue(diamond.isCancelled());
		assertFalse(stone.isCancelled());
		// Only the DIAMOND drop is cancelled and announced, and only once; $droppeditem_name shows
		// the material name.
		assertEquals(1, messagesOf(ann).stream().filter(m -> m.equals("No dropping DIAMOND")).count());
	}

	@Test
	void respawnRunsItsList() {
		writeFile("playerevent.yml", EVENTS);
		start();
		Player ann = join("Ann");
		Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(ann, ann.getWorld().getSpawnLocation(), false));
		assertTrue(messagesOf(ann).contains("Back again"));
	}

	@Test
	void inactiveEventsRunNothing() {
		start();
		Player ann = join("Ann");
		assertFalse(messagesOf(ann).stream().anyMatch(m -> m.startsWith("Welcome")));
		// No playerevent.yml is written, so no listener is activated and the count line shows
		// zero.
		assertTrue(printed("| 0 extra listeners activated"));
	}
}
