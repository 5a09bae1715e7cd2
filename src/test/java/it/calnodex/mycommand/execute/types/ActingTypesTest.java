/*
 * Each test starts the plugin with command definitions built by cmd, then types a command as a
 * joined player or as the console. It checks the result in that player's messages, in the printed
 * log, in the world or in the plugin's static maps. Tasks.ActiveTasks and
 * WarmupsAndCooldowns.CoolDownPlayerlist are static and outlive a single test, which is why the
 * cooldown list is wiped after each one. tick advances the scheduler by a set number of ticks. The
 * URL tests also wait in real time, because their answers arrive outside the ticks the test
 * drives.
 */
package it.calnodex.mycommand.execute.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import it.calnodex.mycommand.PluginTestBase;
import standin.StandIn;

/**
 * The command types that act: alias, repeating task, teleport, block pattern, proxy switch, URL
 * call and the cooldown rule on another command, each run from a typed command.
 */
class ActingTypesTest extends PluginTestBase {

	/**
	 * Runs after every test, so a cooldown set in one test cannot refuse a command in the next.
	 */
	@AfterEach
	void forgetCooldowns() {
		WarmupsAndCooldowns.CoolDownPlayerlist.clear();
	}


	@Test
	void aliasRunsItsTargetWithTheTypedWords() {
		// $arg1 in the target's text takes the word typed after the alias, so "/a there" runs /hi
		// with "there" and gives "Hi there".
		startWithCommands(cmd("hi", "/hi", "TEXT", "text:", "- 'Hi $arg1'") + cmd("a", "/a", "ALIAS", "alias: /hi"));
		Player bob = join("Bob");
		command(bob, "/a there");
		assertTrue(messagesOf(bob).contains("Hi there"));
	}

	@Test
	void aliasFromTheConsoleRunsAsTheConsole() {
		startWithCommands(cmd("va", "/va", "ALIAS", "alias: /mycmd-variables"));
		// The "[console]" prefix on the answer shows that the target ran with the console as its
		// sender.
		console("va list");
		assertTrue(printed("[console] | §cNo variable yet"));
	}

	@Test
	void aliasToItselfIsStopped() {
		// The alias points back at /a, so running it has to be cut off with "Loop Protection!"
		// instead of calling itself without end.
		startWithCommands(cmd("a", "/a", "ALIAS", "alias: /a x"));
		Player bob = join("Bob");
		command(bob, "/a");
		assertTrue(printed("Loop Protection!"));
	}

	@Test
	void taskRunsThreeTimesAndStops() {
		// Repeats every second, three runs in all, with the first run at once; the $text$ prefix
		// sends the rest of the line as a chat message.
		startWithCommands(cmd("tk", "/tk", "RUN_COMMAND_TASK", "task_repeat_every_sec: 1", "task_run_n_times: 3",
				"task_run_immediately: true", "runcmd:", "- '$text$Tick for $player'"));
		Player bob = join("Bob");
		command(bob, "/tk");
		// Right after typing, the task is stored under the player name and then the command name.
		assertEquals(1, Tasks.ActiveTasks.get("Bob").get("tk").size());
		// 100 ticks is five seconds at 20 ticks per second, which covers the immediate run plus
		// the two later ones. Once the third run has happened, the entry is removed.
		tick(100);
		assertEquals(3, messagesOf(bob).stream().filter(m -> m.equals("Tick for Bob")).count());
		assertFalse(Tasks.ActiveTasks.get("Bob").containsKey("tk"));
	}

	@Test
	void consoleTaskRunsTwice() {
		// register: true lets the task's runcmd line "hi" run without a slash.
		startWithCommands(cmd("hi", "/hi", "TEXT", "register: true", "text:", "- 'x'") + cmd("ct", "/ct", "RUN_COMMAND_TASK", "task_repeat_every_sec: 1", "task_run_n_times: 2",
				"runcmd:", "- 'hi'"));
		console("ct");
		// Console tasks are kept under the key "CONSOLE" rather than a player name.
		assertTrue(Tasks.ActiveTasks.get("CONSOLE").containsKey("ct"));
		// This task has no task_run_immediately, so both runs fall inside the 60 ticks only
		// because they are one second apart.
		tick(60);
		assertEquals(2, lines().stream().filter(l -> l.equals("[console] x")).count());
		assertFalse(Tasks.ActiveTasks.get("CONSOLE").containsKey("ct"));
	}

	@Test
	void teleportGoesToTheSavedLocation() {
		// Read by the assertions: x is the second field, z the fourth and yaw the fifth.
		writeFile("others.yml", "locations:\n  home: 'world:100.5:70.0:-20.5:90.0:0.0'\n");
		startWithCommands(cmd("go", "/go", "TELEPORT", "location_name: home"));
		Player bob = join("Bob");
		command(bob, "/go");
		Location at = bob.getLocation();
		assertEquals(100.5, at.getX());
		assertEquals(-20.5, at.getZ());
		assertEquals(90.0f, at.getYaw());
	}

	@Test
	void teleportToAMissingLocationSaysSo() {
		startWithCommands(cmd("go", "/go", "TELEPORT", "location_name: nowhere"));
		Player bob = join("Bob");
		Location before = bob.getLocation();
		command(bob, "/go");
		assertTrue(printed("The location §enowhere§c does not exist."));
		// An unknown name must leave the player exactly where he stood.
		assertEquals(before, bob.getLocation());
	}

	@Test
	void patternBuildsAWallInFrontAndCanBeUndone() {
		// The top row 'XOX' sits one block above the bottom row 'XXX'. Only X is mapped to oak
		// planks, so the O spot stays air.
		startWithCommands(cmd("w", "/w", "BLOCK_PATTERN", "pattern:", "- 'XOX'", "- 'XXX'", "pattern_material:", "- 'X:OAK_PLANKS'"));
		Player bob = join("Bob");
		Location at = bob.getLocation();
		at.setYaw(0); // facing south (+z): the right hand side is -x
		bob.teleport(at);
		command(bob, "/w");
		// The wall stands two blocks in front of the player along +z.
		int x = at.getBlockX(), y = at.getBlockY(), z = at.getBlockZ() + 2;
		assertEquals(Material.OAK_PLANKS, at.getWorld().getBlockAt(x + 1, y + 1, z).getType());
		assertEquals(Material.OAK_PLANKS, at.getWorld().getBlockAt(x - 1, y + 1, z).getType());
		assertEquals(Material.AIR, at.getWorld().getBlockAt(x, y + 1, z).getType());
		assertEquals(Material.OAK_PLANKS, at.getWorld().getBlockAt(x, y, z).getType());
		// undoPattern reports true and puts the old blocks back, so the bottom middle is air
		// again.
		assertTrue(BlockPattern.undoPattern(bob));
		assertEquals(Material.AIR, at.getWorld().getBlockAt(x, y, z).getType());
	}

	@Test
	void bungeeTpSendsConnect() {
		startWithCommands(cmd("hub", "/hub", "BUNGEE_TP", "server_name: lobby"));
		Player bob = join("Bob");
		command(bob, "/hub");
		assertTrue(printed("[proxy] BungeeCord Connect lobby"));
	}

	@Test
	void urlCallShowsAndSavesTheAnswer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back with
		// getAddress().getPort() to build the url.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/hi", ex -> {
			// The body carries an &a colour code and a <newline> marker. In chat these become §a
			// and two separate lines, while the saved value keeps them as they were sent.
			byte[] body = "Hello &aweb<newline>line 2".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		try {
			startWithCommands(cmd("u", "/u", "CALL_URL", "url: 'http://127.0.0.1:" + http.getAddress().getPort() + "/hi'",
					"get_output: true", "show_output_ingame: true", "save_output_as: web"));
			Player bob = join("Bob");
			command(bob, "/u");
			// Polls for up to 100 × 20 ms until the second line arrives.
			for (int i = 0; i < 100 && !messagesOf(bob).contains("line 2"); i++) {
				Thread.sleep(20);
			}
			assertTrue(messagesOf(bob).contains("Hello §aweb"));
			assertTrue(messagesOf(bob).contains("line 2"));
			for (int i = 0; i < 100 && !new java.io.File(dataFolder(), "playerdata/Bob.yml").exists(); i++) {
				Thread.sleep(20);
			}
			// A short pause after the file appears, so the write has finished before the file is
			// read.
			Thread.sleep(50);
			String saved = new String(java.nio.file.Files.readAllBytes(new java.io.File(dataFolder(), "playerdata/Bob.yml").toPath()), StandardCharsets.UTF_8);
			assertTrue(saved.contains("web: Hello &aweb<newline>line 2"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			http.stop(0);
		}
	}

	@Test
	void urlCallThatFailsIsLogged() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A 404 with length -1 sends no body, and the failure shows in the log as
		// java.io.FileNotFoundException.
		http.createContext("/gone", ex -> ex.sendResponseHeaders(404, -1));
		http.start();
		try {
			startWithCommands(cmd("u", "/u", "CALL_URL", "url: 'http://127.0.0.1:" + http.getAddress().getPort() + "/gone'", "get_output: true"));
			command(join("Bob"), "/u");
			for (int i = 0; i < 100 && !printed("[MyCmd] Error : java.io.FileNotFoundException"); i++) {
				Thread.sleep(20);
			}
			assertTrue(printed("[MyCmd] Error : java.io.FileNotFoundException"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	void cooldownRuleRefusesASecondTryAndSurvivesARestart() {
		// The rule's command is the built-in /mycmd-variables, so the cooldown is set on a command
		// defined elsewhere.
		String rule = cmd("cd", "/mycmd-variables", "COOLDOWN", "delaytimer: 60");
		startWithCommands(rule);
		Player bob = join("Bob");
		command(bob, "/mycmd-variables list");
		assertTrue(WarmupsAndCooldowns.CoolDownPlayerlist.get("Bob").containsKey("/mycmd-variables"));
		// Drops the earlier output, so the next check sees only the refusal.
		clear();
		command(bob, "/mycmd-variables list");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.contains("minute") || m.contains("second")));
		// Stops the server and empties the list in memory. The entry is back after start, so it
		// must have been stored and read again.
		StandIn.stop();
		WarmupsAndCooldowns.CoolDownPlayerlist.clear();
		start();
		assertTrue(WarmupsAndCooldowns.CoolDownPlayerlist.get("Bob").containsKey("/mycmd-variables"));
	}

	@Test
	void cooldownRuleRunsTheTypedLineWithItsSlashes() {
		startWithCommands(cmd("cd", "/mycmd", "COOLDOWN", "delaytimer: 60"));
		Player ann = joinOp("Ann");
		// The slash inside "a/b" must reach tellnear as part of its text and not be taken as the
		// start of another command.
		command(ann, "/mycmd tellnear 5 a/b");
		assertTrue(messagesOf(ann).contains("a/b"));
	}

	@Test
	void warmupRuleRunsTheCommandLater() {
		startWithCommands(cmd("w", "/mycmd-variables", "WARMUP", "delaytimer: 1"));
		Player bob = join("Bob");
		bob.addPermission("mycommand.variables");
		command(bob, "/mycmd-variables list");
		// With delaytimer 1 nothing is printed at once. The 40 ticks that follow cover the
		// one-second warmup.
		assertFalse(printed("No variable yet"));
		tick(40);
		assertTrue(printed("No variable yet"));
	}

	@Test
	void warmupAndCooldownRunsLaterThenRefuses() {
		// The command runs after a one-second warmup, and a second try within the 30-second
		// cooldown is refused.
		startWithCommands(cmd("wc", "/mycmd-variables", "WARMUP_AND_COOLDOWN", "warmup: 1", "cooldown: 30"));
		Player bob = join("Bob");
		bob.addPermission("mycommand.variables");
		command(bob, "/mycmd-variables list");
		tick(40);
		assertTrue(printed("No variable yet"));
		clear();
		command(bob, "/mycmd-variables list");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.contains("before using this command again")));
	}
}
