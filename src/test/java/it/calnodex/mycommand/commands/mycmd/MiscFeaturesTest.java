/*
 * Tests for saved locations and placeholder replacers. Both are kept in the plugin's others data:
 * the tests read plugin.othersFile from disk or plugin.othersdb in memory to check what an op
 * player or the console stored. A replacer returns a fixed text when a PlaceholderAPI placeholder
 * has a given value, and otherwise passes that value through.
 */
package it.calnodex.mycommand.commands.mycmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * /mycmd locations and /mycmd replacer, over the others data file.
 */
class MiscFeaturesTest extends PluginTestBase {

	@Test
	void createTpAndBack() {
		start();
		Player bob = joinOp("Bob");
		// The join location is saved as home, so the later tp must bring x and z back to it.
		Location home = bob.getLocation();
		command(bob, "/mycmd locations create home");
		assertTrue(YamlConfiguration.loadConfiguration(plugin.othersFile).isSet("locations.home"));
		bob.teleport(new Location(bob.getWorld(), 100, 70, 100));
		command(bob, "/mycmd locations tp home");
		assertEquals(home.getX(), bob.getLocation().getX());
		assertEquals(home.getZ(), bob.getLocation().getZ());
		// back returns to where the player stood before the tp, at x 100.
		command(bob, "/mycmd locations back");
		assertEquals(100.0, bob.getLocation().getX());
	}

	@Test
	void tpToAnUnknownLocationIsRefused() {
		start();
		Player bob = joinOp("Bob");
		command(bob, "/mycmd locations tp nowhere");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.contains("§cThis location name doesn't exist : nowhere")));
	}

	@Test
	void createTwiceIsRefused() {
		start();
		Player bob = joinOp("Bob");
		command(bob, "/mycmd locations create home");
		// A second create with the same name is refused rather than overwriting the first.
		command(bob, "/mycmd locations create home");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.contains("Another location with this name already exist!")));
	}

	@Test
	void listAndDeleteFromTheConsole() {
		start();
		Player bob = joinOp("Bob");
		command(bob, "/mycmd locations create home");
		// The list line gives the id, then the world name followed by the coordinates.
		console("mycmd locations list");
		assertTrue(printed("[console] | §8ID: §7home §8Location: §7world:"));
		console("mycmd locations delete home");
		assertFalse(plugin.othersdb.isSet("locations.home"));
		// tp needs a player to move, so from the console it gets the deny-console text.
		console("mycmd locations tp home");
		assertTrue(printed(it.calnodex.mycommand.utilities.Language.DENY_CONSOLE_EXECUTION));
	}

	@Test
	void setspawnSpawnAndChangeworld() {
		start();
		Player bob = joinOp("Bob");
		bob.teleport(new Location(bob.getWorld(), 40, 64, 40));
		// setspawn stores 40,64,40, so spawn from 0,64,0 must bring the player back to block x 40.
		command(bob, "/mycmd locations setspawn");
		bob.teleport(new Location(bob.getWorld(), 0, 64, 0));
		command(bob, "/mycmd locations spawn");
		assertEquals(40, bob.getLocation().getBlockX());
		// changeworld moves the player to the named world. An unknown name gets an error and
		// leaves the player where they are.
		command(bob, "/mycmd locations changeworld world_nether");
		assertEquals("world_nether", bob.getWorld().getName());
		command(bob, "/mycmd locations changeworld nope");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.contains("No world found with this name : nope")));
	}

	@Test
	void replacerCreateCheckListDelete() {
		start();
		// The arguments are name, placeholder, replace_if value and with text. The word empty
		// stores an empty replace_if, and all remaining words form the with text, No rank.
		console("mycmd replacer create rank vault_rank empty No rank");
		assertEquals("vault_rank", plugin.othersdb.getString("placeholder_replacer.rank.placeholderapi"));
		assertEquals("", plugin.othersdb.getString("placeholder_replacer.rank.replace_if"));
		assertEquals("No rank", plugin.othersdb.getString("placeholder_replacer.rank.with"));
		console("mycmd replacer list");
		// The list shows the placeholder through which the replacer is used,
		// %mycommand_replacer_<name>%.
		assertTrue(printed("%mycommand_replacer_rank%"));
		console("mycmd replacer check rank");
		assertTrue(printed("[console] §ewith§8: §7No rank"));
		console("mycmd replacer delete rank");
		assertFalse(plugin.othersdb.isSet("placeholder_replacer.rank"));
		console("mycmd replacer check rank");
		assertTrue(printed("No replacer with this name is found : rank"));
	}

	@Test
	void replacerIsUsedByThePlaceholderExpansion() {
		install("PlaceholderAPI");
		start();
		// Another plug-in's placeholder %player_name%.
		new me.clip.placeholderapi.expansion.PlaceholderExpansion() {
			public String getIdentifier() { return "player"; }
			public String getAuthor() { return "test"; }
			public String getVersion() { return "1"; }
			// Answering every request with the player's name gives the replacer a value to compare
			// against Bob.
			public String onPlaceholderRequest(Player p, String params) { return p.getName(); }
		}.register();
		Player bob = joinOp("Bob");
		Player ann = join("Ann");
		// When player_name equals Bob, the replacer gives "It is you". For Ann the value differs,
		// so her name passes through.
		command(bob, "/mycmd replacer create name player_name Bob It is you");
		assertEquals("It is you", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(bob, "%mycommand_replacer_name%"));
		assertEquals("Ann", me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(ann, "%mycommand_replacer_name%"));
	}
}
