/*
 * Builds a hologram named spawn with an operator's /mycmd hologram commands, giving it one text
 * line and one bound command. Its armor stand is then found by the line's coloured name. click
 * fires a PlayerInteractAtEntityEvent at that stand. The tests check the cooldown reply, who may
 * switch a hologram to the console, and that stands are removed at stop and spawned again some
 * ticks after start.
 */
package it.calnodex.mycommand.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import standin.StandIn;

/**
 * /mycmd hologram: a hologram made by its commands runs its commands on a right click, with the
 * hologram cooldown; holograms are removed at stop and spawned again at start.
 */
class HologramsTest extends PluginTestBase {

	static final String HELLO = "hello:\n  command: /hello\n  type: TEXT\n  permission-required: false\n  text:\n  - '§aHello $player!'\n";

	static ArmorStand stand(String name) {
		for (Entity e : Bukkit.getWorld("world").getEntities())
			if (e instanceof ArmorStand && name.equals(e.getCustomName()))
				return (ArmorStand) e;
		// Null when no stand has exactly that custom name.
		return null;
	}

	static void click(Player player, Entity entity) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, entity, new Vector(0, 0, 0), EquipmentSlot.HAND));
	}

	Player makeHologram() {
		Player op = joinOp("Steve");
		command(op, "/mycmd hologram create spawn");
		command(op, "/mycmd hologram addline spawn &aWelcome");
		command(op, "/mycmd hologram addcommand spawn /hello");
		return op;
	}

	@Test
	void clickWithinTheCooldownIsRefused() {
		startWithCommands(HELLO);
		makeHologram();
		Player bob = join("Bob");
		click(bob, stand("§aWelcome"));
		clear();
		click(bob, stand("§aWelcome"));
		// The second click falls in the same tick, so it gets the one-second hologram wait instead
		// of running.
		assertEquals("§3[§bMyCmd§3] §r§cPlease wait 1 seconds before using this hologram again.", messagesOf(bob).get(0));
		// 21 ticks is past one second, so the third click runs the command again.
		tick(21);
		click(bob, stand("§aWelcome"));
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void onlyAnOperatorSwitchesToConsole() {
		startWithCommands(HELLO);
		Player op = makeHologram();
		Player bob = join("Bob");
		bob.addPermission("mycommand.hologram");
		command(bob, "/mycmd hologram switch spawn");
		// The hologram permission alone is not enough: nothing is stored when a non-operator tries
		// to switch.
		assertFalse(plugin.hologram_database.isSet("spawn.run_mode"));
		command(op, "/mycmd hologram switch spawn");
		assertEquals("CONSOLE", plugin.hologram_database.getString("spawn.run_mode"));
	}

	@Test
	void hologramsAreRemovedAtStopAndComeBackAtStart() {
		startWithCommands(HELLO);
		makeHologram();
		ArmorStand before = stand("§aWelcome");
		StandIn.stop();
		assertTrue(before.isDead());
		start();
		// Right after start the stand is absent, and it appears only once 101 ticks have passed.
		assertNull(stand("§aWelcome"));
		tick(101);
		assertNotNull(stand("§aWelcome"));
		Player bob = join("Bob");
		click(bob, stand("§aWelcome"));
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void nearAndMakevisibleBesideAPlainStand() {
		start();
		Player op = joinOp("Steve");
		command(op, "/mycmd hologram justspawn hi");
		command(op, "/mycmd hologram near");
		// A stand from justspawn is not a stored hologram, so near finds nothing, yet makevisible
		// still makes the stand named hi visible.
		assertTrue(messagesOf(op).contains("§3[§bMyCmd§3] §r§cNothing found. §6Go near the Hologram and retry."));
		command(op, "/mycmd hologram makevisible");
		assertTrue(stand("hi").isVisible());
	}
}
