/*
 * Tests commands bound to a lever, an item frame and a sign by firing the click events the server
 * would send. An operator first binds the commands with commands of their own. place sets a
 * block's type and makes it the given player's target block, which the blockset and signset
 * commands act on. click fires a PlayerInteractEvent on that block and returns the event, so its
 * cancelled state can be checked. makeLever joins the operator, so later steps fetch that player
 * by exact name.
 */
package it.calnodex.mycommand.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import standin.StandIn;

/**
 * Commands on blocks and item frames (/mycmd-blockset) and on [MYCMD] signs (/mycmd-signset), run
 * by ItemsListener and SignsListener on a click.
 */
class BlockClicksTest extends PluginTestBase {

	// registered, so that the console's dispatchCommand finds it too
	static final String HELLO = "hello:\n  command: /hello\n  type: TEXT\n  register: true\n  permission-required: false\n  text:\n  - '§aHello $player!'\n";

	static Block place(Player looker, int x, int y, int z, Material type) {
		Block block = Bukkit.getWorld("world").getBlockAt(x, y, z);
		block.setType(type);
		// The commands act on this block, so it must be set before /mycmd-blockset or
		// /mycmd-signset runs.
		looker.targetBlock = block;
		return block;
	}

	static PlayerInteractEvent click(Player player, Block block, Action action) {
		// No item is held, so only the clicked block selects the commands.
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, null, block, BlockFace.UP, EquipmentSlot.HAND);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	Block makeLever() {
		Player op = joinOp("Steve");
		Block lever = place(op, 3, 64, 3, Material.LEVER);
		command(op, "/mycmd-blockset create");
		command(op, "/mycmd-blockset add /hello");
		return lever;
	}

	@Test
	void clickOnABlockRunsItsCommands() {
		startWithCommands(HELLO);
		Block lever = makeLever();
		Player bob = join("Bob");
		assertFalse(click(bob, lever, Action.RIGHT_CLICK_BLOCK).isCancelled());
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void secondClickWithinTheCooldownIsRefusedAndCancelled() {
		startWithCommands(HELLO);
		Block lever = makeLever();
		Player bob = join("Bob");
		click(bob, lever, Action.RIGHT_CLICK_BLOCK);
		// Messages from the first click are dropped, so index 0 below is the reply to the second
		// click.
		clear();
		assertTrue(click(bob, lever, Action.RIGHT_CLICK_BLOCK).isCancelled());
		// Both clicks fall in the same tick, so the second one meets the cooldown; it is refused
		// with a one-second wait and left cancelled.
		assertEquals("§3[§bMyCmd§3] §r§cPlease wait 1 seconds before interacting again.", messagesOf(bob).get(0));
	}

	@Test
	void leftClickRunsNothingWhenTheMaterialIsNotInTheLeftClickList() {
		startWithCommands(HELLO);
		Block lever = makeLever();
		// The command is added to the left-click list, but the lever's material is not in that
		// list, so a left click still runs nothing.
		command(Bukkit.getPlayerExact("Steve"), "/mycmd-blockset addleftclick /hello");
		Player bob = join("Bob");
		click(bob, lever, Action.LEFT_CLICK_BLOCK);
		assertFalse(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void cancelEventAndConsoleLaunch() {
		startWithCommands(HELLO);
		Block lever = makeLever();
		Player op = Bukkit.getPlayerExact("Steve");
		command(op, "/mycmd-blockset cancelevent");
		// switch hands the lever's commands to the console, so the greeting names the console
		// rather than the clicking player. cancelevent makes the click come back cancelled.
		command(op, "/mycmd-blockset switch");
		Player bob = join("Bob");
		clear();
		assertTrue(click(bob, lever, Action.RIGHT_CLICK_BLOCK).isCancelled());
		assertTrue(printed("[console] §aHello Console!"));
		assertFalse(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void clickOnAnItemFrameRunsItsCommands() {
		startWithCommands(HELLO);
		Player op = joinOp("Steve");
		ItemFrame frame = Bukkit.getWorld("world").spawn(new Location(Bukkit.getWorld("world"), 0.5, 66.5, 3.5), ItemFrame.class);
		frame.setItem(new ItemStack(Material.DIAMOND));
		// The operator is turned toward the frame so that the frame is in front of them when the
		// itemframe commands run.
		op.teleport(op.getLocation().setDirection(frame.getLocation().toVector().subtract(op.getEyeLocation().toVector())));
		Location stood = op.getLocation();
		Player bob = join("Bob"); // at the player's feet, not ahead
		command(op, "/mycmd-blockset itemframe create");
		command(op, "/mycmd-blockset itemframe add /hello");
		// The itemframe commands must not move the operator, so the position is compared with the
		// one taken before they ran.
		assertEquals(stood, op.getLocation());
		// The frame's key is built from the world name and the block coordinates. The spawn at
		// 0.5, 66.5, 3.5 gives x0y66z3.
		assertTrue(plugin.blockdatabase.isSet("item_frame.world.x0y66z3.command"));
		PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(bob, frame, EquipmentSlot.HAND);
		Bukkit.getPluginManager().callEvent(event);
		assertTrue(event.isCancelled());
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void clickOnAMycmdSignRunsItsCommands() {
		startWithCommands(HELLO);
		Player op = joinOp("Steve");
		Block sign = place(op, 2, 64, 7, Material.OAK_SIGN);
		command(op, "/mycmd-signset add /hello");
		// Adding a command rewrites the sign's first line to the [MYCMD] header that clicks on
		// signs are matched against.
		assertEquals("§8[§aMYCMD§8]", ((Sign) sign.getState()).getLine(0));
		Player bob = join("Bob");
		click(bob, sign, Action.RIGHT_CLICK_BLOCK);
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
	}

	@Test
	void signsetRefusesABlockThatIsNotASign() {
		startWithCommands(HELLO);
		Player op = joinOp("Steve");
		place(op, 2, 64, 7, Material.STONE);
		command(op, "/mycmd-signset add /hello");
		assertTrue(messagesOf(op).contains("§3[§bMyCmd§3] §r§dTarget block is not a sign."));
		// A refused block must leave no sign section at all in the block database.
		assertFalse(plugin.blockdatabase.isSet("sign"));
	}

	@Test
	void blockAndSignCommandsStayAfterARestart() {
		startWithCommands(HELLO);
		Player op = joinOp("Steve");
		place(op, 3, 64, 3, Material.LEVER);
		command(op, "/mycmd-blockset create");
		command(op, "/mycmd-blockset add /hello");
		place(op, 2, 64, 7, Material.OAK_SIGN);
		// $text$ sends the rest of the line to the clicker with $player filled in, so the reply
		// "sign of" plus the clicker's name shows the sign still worked after the restart.
		command(op, "/mycmd-signset add $text$sign of $player");
		StandIn.stop();
		start();
		Player bob = join("Bob");
		// Both blocks are placed again with the second player as looker, and that player does the
		// clicking.
		click(bob, place(bob, 3, 64, 3, Material.LEVER), Action.RIGHT_CLICK_BLOCK);
		// 21 ticks is more than the one second of cooldown the first click started, so the sign
		// click is not refused.
		tick(21);
		click(bob, place(bob, 2, 64, 7, Material.OAK_SIGN), Action.RIGHT_CLICK_BLOCK);
		assertTrue(messagesOf(bob).contains("§aHello Bob!"));
		assertTrue(messagesOf(bob).contains("sign of Bob"));
	}
}
