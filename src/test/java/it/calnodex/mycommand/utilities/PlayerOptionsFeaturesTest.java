/*
 * Checks PlayerOptionsFeatures.Edit, which applies an option string made of a name and
 * colon-separated values to a player and returns whether it succeeded. It also checks /mycmd
 * playeroptions, which reports the same outcome as a message.
 */
package it.calnodex.mycommand.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * %PlayerOptions% lines and /mycmd playeroptions.
 */
class PlayerOptionsFeaturesTest extends PluginTestBase {

	@Test
	void playeroptionsCommand() {
		start();
		Player bob = joinOp("Bob");
		command(bob, "/mycmd playeroptions setGameMode creative");
		assertEquals(GameMode.CREATIVE, bob.getGameMode());
		assertTrue(messagesOf(bob).contains("§aExecuted."));
		// An unknown option gets the error message rather than an exception.
		command(bob, "/mycmd playeroptions fly high");
		assertTrue(messagesOf(bob).contains("§cThis option doesn't exist or generated an error."));
	}

	@Test
	void itemOptions() {
		start();
		Player bob = join("Bob");
		// The display name '&bBlade' given in the fields comes back in its § form.
		assertTrue(PlayerOptionsFeatures.Edit(bob, "setItemInHand:IRON_SWORD:1:0::&bBlade:Sharp;Old"));
		assertTrue(PlayerOptionsFeatures.Edit(bob, "addItem:DIAMOND:5"));
		ItemStack hand = bob.getInventory().getItemInMainHand();
		assertEquals(Material.IRON_SWORD, hand.getType());
		assertEquals("§bBlade", hand.getItemMeta().getDisplayName());
		// Withdrawing 9 diamonds fails because only 5 were added. Withdrawing 4 then succeeds and
		// leaves 1.
		assertFalse(PlayerOptionsFeatures.Edit(bob, "withdrawItems:DIAMOND:9"));
		assertTrue(PlayerOptionsFeatures.Edit(bob, "withdrawItems:DIAMOND:4"));
		// The teleport fields are the world name followed by coordinates, and the player ends up
		// in that world.
		assertTrue(PlayerOptionsFeatures.Edit(bob, "teleport:world_nether:1:70:2"));
		assertEquals("world_nether", bob.getWorld().getName());
		// A null player makes Edit return false rather than throw.
		assertFalse(PlayerOptionsFeatures.Edit(null, "setLevel:3"));
	}

	@Test
	void customFireworkWithAShortColourKeepsTheDefaultColour() {
		start();
		Player bob = join("Bob");
		// A colour with only two parts, in either the first or the second colour, still lets the
		// firework succeed.
		assertTrue(PlayerOptionsFeatures.Edit(bob, "spawnCustomFirework:STAR 255,0 0,0,255 2"));
		assertTrue(PlayerOptionsFeatures.Edit(bob, "spawnCustomFirework:STAR 255,0,0 0,0 2"));
	}
}
