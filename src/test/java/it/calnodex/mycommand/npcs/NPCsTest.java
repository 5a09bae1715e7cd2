/*
 * An operator makes a villager NPC with /mycmd-npcs create at a chosen target block and binds
 * /hello as its command 1. The tests then fire click, hit and death events at it. villager()
 * returns the first villager in the world, so every test relies on the NPC being the only one;
 * after a death or restart it finds the new entity. Results come from the player's messages, the
 * console log, the event's cancelled state and npcsdatabase entries keyed by the NPC number.
 */
package it.calnodex.mycommand.npcs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import standin.StandIn;

/**
 * /mycmd-npcs: a villager made with create runs its commands when clicked or hit, as the player or
 * the console; it comes back after its death and after a restart.
 */
class NPCsTest extends PluginTestBase {

	// registered, so that the console's dispatchCommand finds it too
	static final String HELLO = "hello:\n  command: /hello\n  type: TEXT\n  register: true\n  permission-required: false\n  text:\n  - '§aHello $player!'\n";

	static Villager villager() {
		for (Entity e : Bukkit.getWorld("world").getEntities())
			if (e instanceof Villager)
				return (Villager) e;
		// Null when the world holds no villager.
		return null;
	}

	static PlayerInteractEntityEvent click(Player player, Entity entity) {
		PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, entity, EquipmentSlot.HAND);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	Player makeNpc() {
		Player op = joinOp("Steve");
		// The NPC is created at this target block; the stored location sits one block higher, at y
		// 65.
		op.targetBlock = op.getWorld().getBlockAt(5, 64, 5);
		command(op, "/mycmd-npcs create");
		command(op, "/mycmd-npcs add 1 /hello");
		return op;
	}

	@Test
	void clickRunsTheNpcsCommands() {
		startWithCommands(HELLO);
		makeNpc();
		// World, x, y and z are followed by two more values, all joined by semicolons.
		assertEquals("world;5.0;65.0;5.0;0.0;0.0", plugin.npcsdatabase.getString("entities.1.loc"));
		Player bob = join("Bob");
		// The click is cancelled here and also in the permission test, while the NPC's commands
		// still run.
		assertTrue(click(bob, villager()).isCancelled());
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void hitWithinTheCooldownIsRefused() {
		startWithCommands(HELLO);
		makeNpc();
		Player bob = join("Bob");
		click(bob, villager());
		clear();
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(bob, villager(), EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1.0);
		Bukkit.getPluginManager().callEvent(hit);
		assertTrue(hit.isCancelled());
		// A hit counts as an interaction too: right after a click it is cancelled and refused with
		// the one-second wait.
		assertEquals("§3[§bMyCmd§3] §r§cPlease wait 1 seconds before interacting again.", messagesOf(bob).get(0));
	}

	@Test
	void withoutThePermissionNothingRuns() {
		startWithCommands(HELLO);
		makeNpc();
		Player bob = join("Bob");
		bob.removePermission("mycommand.interact.villager");
		// Without the villager interact permission, the click is still cancelled but no command
		// runs.
		assertTrue(click(bob, villager()).isCancelled());
		assertFalse(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void switchedNpcRunsItsCommandsAsTheConsole() {
		startWithCommands(HELLO);
		Player op = makeNpc();
		command(op, "/mycmd-npcs switch 1");
		// switch stores CONSOLE as the runner, so the greeting below names the console.
		assertEquals("CONSOLE", plugin.npcsdatabase.getString("entities.1.executed_by"));
		Player bob = join("Bob");
		clear();
		click(bob, villager());
		assertTrue(printed("[console] §aHello Console!"));
		assertFalse(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void professionOfAnotherServerVersionIsRefusedAndNotStored() {
		startWithCommands(HELLO);
		Player op = makeNpc();
		command(op, "/mycmd-npcs changeprofession 1 priest");
		assertTrue(messagesOf(op).contains("§cProfession not recognized!"));
		// The unknown profession is refused before anything is written to the NPC's entry.
		assertFalse(plugin.npcsdatabase.isSet("entities.1.profession"));
	}

	@Test
	void deadNpcIsSpawnedAgainWithItsCommands() {
		startWithCommands(HELLO);
		makeNpc();
		Villager first = villager();
		// After the death, one tracked entity remains, and villager() finds a new object that
		// still runs command 1.
		Bukkit.getPluginManager().callEvent(new EntityDeathEvent(first, new ArrayList<>()));
		assertEquals(1, NPCsSpawn.EntitySpawned.size());
		assertNotSame(first, villager());
		Player bob = join("Bob");
		click(bob, villager());
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void npcComesBackAfterARestart() {
		startWithCommands(HELLO);
		Player op = makeNpc();
		command(op, "/mycmd-npcs changename 1 &eGuide");
		command(op, "/mycmd-npcs glowing 1 yes");
		StandIn.stop();
		start();
		Villager v = villager();
		// The name is shown in its § form. Name, glow and position all come back from npcsdatabase
		// after start.
		assertEquals("§eGuide", v.getCustomName());
		assertTrue(v.isGlowing());
		assertEquals(5.0, v.getLocation().getX());
		Player bob = join("Bob");
		click(bob, v);
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}
}
