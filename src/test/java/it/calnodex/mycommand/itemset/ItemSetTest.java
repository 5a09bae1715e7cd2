/*
 * Tests the item-set feature by driving it with commands and simulated clicks. makeSet has an
 * operator hold a diamond sword, bind /hello to it and save the set as tools. use puts an item in
 * a player's main hand and fires a PlayerInteractEvent for it. The tests then read the YAML the
 * save wrote, the greeting the clicking player receives, the off switch, display-name matching and
 * the reload of the set after a restart.
 */
package it.calnodex.mycommand.itemset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import standin.StandIn;

/**
 * /mycmd-itemset: the command of the loaded set runs when a player clicks with that item in hand.
 */
class ItemSetTest extends PluginTestBase {

	/**
	 * One TEXT command, /hello, that needs no permission and greets the player by name, so a reply
	 * with the clicker's name proves the command ran as that player.
	 */
	static final String HELLO = "hello:\n  command: /hello\n  type: TEXT\n  permission-required: false\n  text:\n  - '§aHello $player!'\n";

	// The loaded list is static: no set of another test is left loaded.
	@BeforeEach
	@AfterEach
	void noSetLoaded() {
		LoadItems.ItemSetItems.clear();
	}

	static void use(Player player, ItemStack item, Action action) {
		player.getInventory().setItemInMainHand(item);
		// The event has no clicked block and uses the SELF face, so only the item in hand decides
		// what runs. HAND matches the slot the item was just put in.
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, action, item, null, BlockFace.SELF, EquipmentSlot.HAND));
	}

	void makeSet() {
		Player op = joinOp("Steve");
		op.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
		command(op, "/mycmd-itemset /hello");
		command(op, "/mycmd-itemset save tools");
	}

	@Test
	void itemInHandRunsTheSetsCommand() {
		startWithCommands(HELLO);
		makeSet();
		// The save stores the command under the set name, then the material, then the click key.
		// The command added in makeSet ends up under on_rightclick.
		assertEquals("/hello", plugin.itemsetconfig.getString("itemset.tools.DIAMOND_SWORD.on_rightclick"));
		Player bob = join("Bob");
		use(bob, new ItemStack(Material.DIAMOND_SWORD), Action.RIGHT_CLICK_AIR);
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void nothingRunsWhenTheItemSetIsOff() {
		startWithCommands(HELLO);
		makeSet();
		console("mycmd-itemset off");
		assertFalse(plugin.config.getBoolean("ITEMSET.ENABLED"));
		Player bob = join("Bob");
		use(bob, new ItemStack(Material.DIAMOND_SWORD), Action.RIGHT_CLICK_AIR);
		assertFalse(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void theItemMustCarryTheSetsName() {
		// The set is written straight into itemset.yml rather than made by command, so it can
		// carry a display name and a left-click entry that makeSet does not produce.
		writeFile("itemset.yml", "itemset:\n  magic:\n    STICK:\n      name: '&6Wand'\n      on_leftclick: /hello\n");
		startWithCommands(HELLO);
		Player op = joinOp("Steve");
		command(op, "/mycmd-itemset load magic");
		assertTrue(messagesOf(op).contains("§3[§bMyCmd§3] §r§aLoaded!"));
		Player bob = join("Bob");
		// A plain stick has no display name, so it does not match the set and nothing runs.
		use(bob, new ItemStack(Material.STICK), Action.LEFT_CLICK_AIR);
		assertFalse(messagesOf(bob).contains("§aHello Bob!"));
		ItemStack wand = new ItemStack(Material.STICK);
		ItemMeta meta = wand.getItemMeta();
		// The config's '&6Wand' matches this '§6Wand' display name, as the assert below shows.
		meta.setDisplayName("§6Wand");
		wand.setItemMeta(meta);
		use(bob, wand, Action.LEFT_CLICK_AIR);
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void loadingAnUnknownSetSaysListNotFound() {
		startWithCommands(HELLO);
		Player op = joinOp("Steve");
		command(op, "/mycmd-itemset load nothing");
		assertTrue(messagesOf(op).contains("§3[§bMyCmd§3] §r§bList not found."));
	}

	@Test
	void theLoadedSetComesBackAfterARestart() {
		startWithCommands(HELLO);
		makeSet();
		StandIn.stop();
		// The list is cleared by hand between stop and start, so the sword can only work if start
		// reloads the saved set.
		LoadItems.ItemSetItems.clear();
		start();
		Player bob = join("Bob");
		use(bob, new ItemStack(Material.DIAMOND_SWORD), Action.RIGHT_CLICK_AIR);
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}
}
