/*
 * Checks how command files in the commands/ folder are loaded: the order of files, types, delays,
 * targets, permission nodes, positions and command-line keys. It also checks which commands go
 * into the server's command map and that a registered command runs from the console. Each test
 * writes its files, then starts the server through PluginTestBase and reads the LoadCommands and
 * Main state.
 */
package it.calnodex.mycommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.utilities.enums.CommandsType;
import it.calnodex.mycommand.utilities.enums.ExecuteForType;

class LoadCommandsTest extends PluginTestBase {

	/**
	 * Covers a mixed-case command line, a list of two types, a delay, the executefor value ALL, an
	 * unknown type, a missing type and a chat word without "/".
	 */
	static final String FIRST = String.join("\n",
			"hello:",
			"  command: /Hello",
			"  type: TEXT",
			"  text:",
			"  - hi there",
			"multi:",
			"  command: /multi",
			"  type: [text, runcommand]",
			"  delaytimer: 3",
			"  executefor: ALL",
			"odd:",
			"  command: /odd",
			"  type: DANCE",
			"notype:",
			"  command: notype",
			"");

	/**
	 * Two commands with register: true; the COOLDOWN one is expected to be kept out of the command
	 * map.
	 */
	static final String SECOND = String.join("\n",
			"rules:",
			"  command: /rules",
			"  type: TEXT",
			"  register: true",
			"  permission-required: false",
			"  text:",
			"  - Be kind.",
			"waiting:",
			"  command: /waiting",
			"  type: COOLDOWN",
			"  register: true",
			"");

	@Test
	void loadsEveryFileInOrder() {
		commandFile("a.yml", FIRST);
		commandFile("b.yml", SECOND);
		start();

		// Files load in name order, so a.yml comes before b.yml.
		assertEquals(Arrays.asList("a.yml", "b.yml"), plugin.commands_Configuration.keySet().stream().toList());
		// Four entries in a.yml plus two in b.yml.
		assertEquals(6, LoadCommands.Plugin_Commands.size());

		MyCommand hello = LoadCommands.returnCommandByName("hello");
		assertEquals(Arrays.asList(CommandsType.TEXT), hello.getTypes());
		assertEquals(Arrays.asList("hi there"), hello.getText());
		// With names used in permission nodes, the node is mycommand.cmd followed by the command's
		// name.
		assertEquals("mycommand.cmd.hello", hello.getPermissionNode());

		MyCommand multi = LoadCommands.returnCommandByName("multi");
		assertEquals(Arrays.asList(CommandsType.TEXT, CommandsType.RUN_COMMAND), multi.getTypes());
		// A delaytimer of 3 seconds times 20 gives 60 ticks.
		assertEquals(60L, multi.getDelayInTicks());
		// The config word ALL is read as ONLINE_PLAYERS.
		assertEquals(ExecuteForType.ONLINE_PLAYERS, multi.getExecuteFor());

		// An unknown type and a missing type both end up as a single INVALID_TYPE.
		assertEquals(Arrays.asList(CommandsType.INVALID_TYPE), LoadCommands.returnCommandByName("odd").getTypes());
		assertEquals(Arrays.asList(CommandsType.INVALID_TYPE), LoadCommands.returnCommandByName("notype").getTypes());

		// Positions run across the files
		assertEquals(5, LoadCommands.returnCommandByName("rules").getPosition());
		assertEquals("b.yml", LoadCommands.returnCommandByName("rules").getFileName());

		// Command lines lower-cased as keys, chat words without "/"
		assertEquals("hello", Main.COMMANDS_NAME.get("/hello"));
		assertEquals("notype", Main.COMMANDS_NAME.get("notype"));
		// The keys are stored lower-cased, so looking up the original case finds nothing.
		assertFalse(Main.COMMANDS_NAME.containsKey("/Hello"));
	}

	@Test
	void registerTrueStandsInTheCommandMap() {
		commandFile("a.yml", FIRST);
		commandFile("b.yml", SECOND);
		start();

		// A registered command is reachable both by its plain name and with the mycommand: prefix.
		assertNotNull(Bukkit.getServer().getCommandMap().getCommand("rules"));
		assertNotNull(Bukkit.getServer().getCommandMap().getCommand("mycommand:rules"));
		// COOLDOWN commands are refused registration
		assertNull(Bukkit.getServer().getCommandMap().getCommand("waiting"));
		// isRegistered is still true, so the flag follows the config's register: true rather than
		// whether the map took the command.
		assertTrue(LoadCommands.returnCommandByName("waiting").isRegistered());
		// a command without register stays out of the map
		assertNull(Bukkit.getServer().getCommandMap().getCommand("hello"));
	}

	@Test
	void registeredCommandRunsFromTheConsole() {
		commandFile("commands.yml", SECOND);
		start();
		// Drops the start-up output so that printed only sees what the console command produces.
		clear();

		console("rules");
		// Lets two ticks run before the output is read, in case any of the command's work was
		// scheduled.
		tick(2);

		assertTrue(printed("Be kind."), () -> "output: " + lines());
	}

	@Test
	void entryWithoutCommandKeyDoesNotStopTheLoad() {
		// This entry has no command key; the later asserts show it still loads and b.yml still
		// registers its command.
		commandFile("a.yml", "nocmd:\n  type: TEXT\n  register: true\n  text:\n  - orphan\n");
		commandFile("b.yml", SECOND);
		start();

		assertNotNull(LoadCommands.returnCommandByName("nocmd"));
		assertNotNull(LoadCommands.returnCommandByName("rules"));
		assertNotNull(Bukkit.getServer().getCommandMap().getCommand("rules"));
	}

	@Test
	void positionNodeWhenNamesAreOff() {
		commandFile("commands.yml", FIRST);
		start();

		// The flag is static on Main and is read again by the reload below. finally restores it so
		// later tests see the default.
		Main.USE_NAME_INSTEAD_OF_ID_IN_THE_PERMISSION_NAME = false;
		try {
			LoadCommands.LoadCommandsFromConfigFile();
			assertEquals("mycommand.cmd.2", LoadCommands.returnCommandByName("multi").getPermissionNode());
		} finally {
			Main.USE_NAME_INSTEAD_OF_ID_IN_THE_PERMISSION_NAME = true;
		}
	}
}
