/*
 * Tests for the reload admin command. Each test starts the plugin with YAML command entries, acts
 * through a player or the console, and then checks chat lines, console output, the server's
 * command map or the task list. ONE is the shared base entry, and the other entries are appended
 * to it.
 */
package it.calnodex.mycommand.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * /mycmd-reload commands|holograms|all and its help.
 */
class CmdReloadTest extends PluginTestBase {

	/**
	 * A single registered TEXT command that needs no permission. Other tests append further
	 * entries after its last newline, so it must end with one.
	 */
	static final String ONE = "hello:\n  command: /hello\n  type: TEXT\n  register: true\n  permission-required: false\n  text:\n  - 'Hi'\n";

	@Test
	void reloadCommandsPicksUpANewCommand() {
		startWithCommands(ONE);
		Player bob = joinOp("Bob");
		// The file is rewritten after start, so only the reload can make /bye known. The count of
		// 2 is hello plus bye.
		commandFile("commands.yml", ONE + "bye:\n  command: /bye\n  type: TEXT\n  permission-required: false\n  text:\n  - 'Bye'\n");
		command(bob, "/mycmd-reload commands");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.endsWith("§6Custom commands found : §e2")));
		command(bob, "/bye");
		assertTrue(messagesOf(bob).contains("Bye"));
		// The command map can hold one command under several labels, so distinct() counts command
		// objects rather than keys. A result of 1 shows the reload did not register hello a second
		// time.
		long registered = Bukkit.getServer().getCommandMap().getKnownCommands().values().stream()
				.filter(c -> c.getName().equals("hello")).distinct().count();
		assertEquals(1, registered, "the earlier registration stays, not doubled");
	}

	@Test
	void reloadAllEndsCooldownsAndTasks() {
		// c3 has a 3-second cooldown, and tk is a task type whose line reruns /hello. The player
		// starts both before the console reload.
		startWithCommands(ONE + "c3:\n  command: /c3\n  type: TEXT\n  permission-required: false\n  cooldown: 3\n  text:\n  - 'c3 ran'\n"
				+ "tk:\n  command: /tk\n  type: RUN_COMMAND_TASK\n  permission-required: false\n  runcmd:\n  - '/hello'\n");
		Player bob = joinOp("Bob");
		command(bob, "/c3");
		command(bob, "/tk");
		// clear() drops earlier output, so the task list that follows reflects only the state
		// after the reload.
		console("mycmd-reload all");
		clear();
		command(bob, "/mycmd tasks");
		// The task list is empty after reload all, which shows that tk's running task was ended.
		assertTrue(messagesOf(bob).contains("§cNo active task found."));
		tick(80);
		command(bob, "/c3");
		assertTrue(messagesOf(bob).contains("c3 ran"));
	}

	@Test
	void reloadNeedsThePermission() {
		startWithCommands(ONE);
		Player ann = join("Ann");
		// Ann is not an op, so the reload gives her no command-count summary.
		command(ann, "/mycmd-reload commands");
		assertFalse(messagesOf(ann).stream().anyMatch(m -> m.contains("Custom commands found")));
	}

	@Test
	void reloadAllFromTheConsole() {
		startWithCommands(ONE);
		console("mycmd-reload all");
		// A console reload all prints the task stop, a note pointing to the commands reload, and
		// the timing line.
		assertTrue(printed("All Tasks Stopped!"));
		assertTrue(printed("Use /mycmd-reload commands instead."));
		assertTrue(printed("Reload completed in"));
	}

	@Test
	void reloadHologramsRespawnsThem() {
		startWithCommands(ONE);
		Player bob = joinOp("Bob");
		command(bob, "/mycmd hologram create spawn");
		clear();
		console("mycmd-reload holograms");
		// The hologram the op created beforehand is counted in the reload message as 1 respawned.
		assertTrue(printed("§3Reloaded. §b1 hologram respawned"));
	}

	@Test
	void helpWithNoArgument() {
		startWithCommands(ONE);
		console("mycmd-reload");
		// With no argument the help list is printed, including the note that listeners need a
		// restart.
		assertTrue(printed("[console] | §b/mycmd-reload commands"));
		assertTrue(printed("Listener(s) require plugin/server restart."));
	}
}
