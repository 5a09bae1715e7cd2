/*
 * Runs /mycmd-edit as an operator and checks each change in two places: commands/commands.yml
 * reloaded from disk, and the command LoadCommands holds in memory. The gui tests click through
 * the /mycmd gui menus by raw slot and type into the AnvilGUI prompt through anvil(). The slot
 * numbers follow the menu layout, so changing that layout moves them.
 */
package it.calnodex.mycommand.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.PluginTestBase;

/** /mycmd-edit, typed and through the /mycmd gui editor. */
class CmdEditTest extends PluginTestBase {

	static final String HELLO = String.join("\n",
			"hello:",
			"  command: /hello",
			"  type: TEXT",
			"  cooldown: 1",
			"  text:",
			"  - first line",
			"  permission-required: true",
			"");

	/**
	 * Loads the file again on every call, so each assert sees what the last edit wrote.
	 */
	private YamlConfiguration file() {
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), "commands/commands.yml"));
	}

	@Test
	void editsStringNumberBooleanAndListOptions() {
		startWithCommands(HELLO);
		Player op = joinOp("Ann");
		// List fields take add, number fields take digits, boolean fields take true or false, and
		// command takes a new command line.
		command(op, "/mycmd-edit hello text add second line");
		command(op, "/mycmd-edit hello cooldown 30");
		command(op, "/mycmd-edit hello permission-required false");
		command(op, "/mycmd-edit hello command /hi");

		YamlConfiguration yml = file();
		assertEquals(Arrays.asList("first line", "second line"), yml.getStringList("hello.text"));
		assertEquals(30, yml.getInt("hello.cooldown"));
		// The default of true means a false result proves the key was written as false rather than
		// left missing.
		assertEquals(false, yml.getBoolean("hello.permission-required", true));
		assertEquals("/hi", LoadCommands.returnCommandByName("hello").getCommand());
		// The loaded command keeps the option as the string "30" among its extra fields.
		assertEquals("30", LoadCommands.returnCommandByName("hello").getExtraFieldsString().get("cooldown"));

		// The index is 1-based. Trace: ["first line", "second line"] becomes ["new first", "second
		// line"], and removing "second line" leaves ["new first"].
		command(op, "/mycmd-edit hello text 1 new first");
		command(op, "/mycmd-edit hello text remove second line");
		assertEquals(Arrays.asList("new first"), LoadCommands.returnCommandByName("hello").getText());
	}

	@Test
	void numberFieldRefusesText() {
		startWithCommands(HELLO);
		Player op = joinOp("Ann");
		command(op, "/mycmd-edit hello cooldown soon");
		assertTrue(printed("This field must be a number!"));
		// The file still holds the old value of 1.
		assertEquals(1, file().getInt("hello.cooldown"));
	}

	@Test
	void unknownNameWithCommandMakesANewCommand() {
		startWithCommands(HELLO);
		Player op = joinOp("Ann");
		// A name with no command behind it, given together with a command line, creates a new
		// entry.
		command(op, "/mycmd-edit greet command /greet");
		assertNotNull(LoadCommands.returnCommandByName("greet"));
		assertEquals("/greet", file().getString("greet.command"));
	}

	@Test
	void removeDeletesTheCommand() {
		startWithCommands(HELLO);
		Player op = joinOp("Ann");
		command(op, "/mycmd-edit remove hello");
		// The entry is removed from the file and from the loaded commands.
		assertEquals(false, file().isSet("hello"));
		assertEquals(null, LoadCommands.returnCommandByName("hello"));
	}

	@Test
	void guiEditsANumberThroughTheAnvilAndABooleanByButton() {
		startWithCommands(HELLO);
		Player op = joinOp("Ann");
		command(op, "/mycmd gui");
		click(op, 11); // command list
		click(op, 0); // hello
		click(op, 15); // its fields: command, type, cooldown, text, permission-required
		click(op, 3); // cooldown
		click(op, 22); // anvil prompt
		tick(3);

		// The anvil inventory is kept because a refused text leaves the same anvil open. The
		// handler returns a text Response, so the message becomes the left item's name.
		Inventory anvil = op.getOpenInventory().getTopInventory();
		anvil(op, "many");
		assertEquals(1, file().getInt("hello.cooldown"), "text refused for a number field");
		assertEquals("§cThis field must be a number!", anvil.getItem(0).getItemMeta().getDisplayName());

		anvil(op, "45");
		// An accepted number is written, and the prompt closes and gives way to the menu.
		assertEquals(45, file().getInt("hello.cooldown"));
		tick(3); // the menu opens again

		click(op, 36); // back to the fields
		click(op, 5); // permission-required
		click(op, 29); // false
		// The button changes both the file and the loaded command without a reload.
		assertEquals(false, file().getBoolean("hello.permission-required", true));
		assertEquals(false, LoadCommands.returnCommandByName("hello").isPermissionRequired());
	}

	@Test
	void guiOpensAnEmptyFieldAndAnInvalidField() {
		// Adds an empty command_description and a key, colour, that the editor does not know.
		startWithCommands(HELLO + "  command_description: ''\n  colour: red\n");
		Player op = joinOp("Ann");
		command(op, "/mycmd gui");
		click(op, 11); // command list
		click(op, 0); // hello
		click(op, 15); // its fields, then command_description and colour
		click(op, 6); // command_description, empty
		// An empty field still opens its edit menu, with the anvil button at slot 22.
		assertEquals(Material.ANVIL, op.getOpenInventory().getTopInventory().getItem(22).getType());
		click(op, 36); // back to the fields
		click(op, 7); // colour, invalid
		assertEquals("§cInvalid Field", op.getOpenInventory().getTopInventory().getItem(13).getItemMeta().getDisplayName());
	}
}
