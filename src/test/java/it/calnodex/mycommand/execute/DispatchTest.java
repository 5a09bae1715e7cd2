/*
 * Tests for how a custom command is dispatched and run. Each test starts the plugin with entries
 * built by cmd(key, trigger, type, extra lines) or written as raw YAML. It then triggers them by a
 * slash command, a chat keyword or a console line, and checks chat, action bar and console output.
 * The groups cover the entry points, the text types, the run types, and the checks made before a
 * command's lines run (permission, regex, world, region, execute mode, arguments, cooldown,
 * warmup, cost, overlay, disable_on, placeholder mode).
 */
package it.calnodex.mycommand.execute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import it.calnodex.mycommand.execute.types.Tasks;

/**
 * The dispatch path of a custom command: a player's slash command, a chat keyword and a console line,
 * each command type of the text and run families, and the checks made before a command runs.
 */
class DispatchTest extends PluginTestBase {

	// --- the three entry points ---

	@Test
	void slashCommandRunsText() {
		// $arg1 is the first word after the trigger, and &a becomes the § color code.
		startWithCommands(cmd("t", "/t", "TEXT", "text:", "- '&aHi $player $arg1'"));
		Player bob = join("Bob");
		command(bob, "/t there");
		assertTrue(messagesOf(bob).contains("§aHi Bob there"));
	}

	@Test
	void chatKeywordRunsText() {
		startWithCommands(cmd("hey", "hey", "TEXT", "text:", "- '&bHey $player'"));
		Player bob = join("Bob");
		// The keyword is plain chat with no slash. The two ticks let the chat reach the command
		// before the check.
		chat(bob, "hey");
		tick(2);
		assertTrue(messagesOf(bob).contains("§bHey Bob"));
	}

	@Test
	void commandsOfSeveralWords() {
		// Both triggers are two words long. After /kit give, sword is $arg1, and the chat keyword
		// matches the whole phrase "hey there".
		startWithCommands(cmd("kit", "/kit give", "TEXT", "text:", "- 'kit $arg1'") + cmd("hey", "hey there", "TEXT", "text:", "- 'hey back'"));
		Player bob = join("Bob");
		command(bob, "/kit give sword");
		chat(bob, "hey there");
		tick(2);
		assertTrue(messagesOf(bob).contains("kit sword"));
		assertTrue(messagesOf(bob).contains("hey back"));
	}

	@Test
	void consoleRunsText() {
		startWithCommands(cmd("t", "/t", "TEXT", "text:", "- '&aHi $player'"));
		// Run from the console, $player becomes Console.
		console("t");
		assertTrue(printed("[console] §aHi Console"));
	}

	@Test
	void consoleDelayGoesOnWithTheLinesAfterIt() {
		// The entry has two types: TEXT prints hello, then RUN_CONSOLE runs the lines. The script
		// line passes only when the player is Console, which it is here, so the lines after it
		// run.
		startWithCommands(cmd("d", "/d", "[TEXT, RUN_CONSOLE]", "text:", "- 'hello'", "runcmd:", "- '$Script$%if%$player==Console'",
				"- '$text$one'", "- '$delay$<2>$text$two'", "- '$text$three'"));
		console("d");
		tick(10);
		// Counts of exactly 1 show that hello and two are not repeated once the delayed line
		// resumes, and three still runs after the delay.
		assertEquals(1, lines().stream().filter(l -> l.equals("[console] hello")).count());
		assertEquals(1, lines().stream().filter(l -> l.equals("[console] two")).count());
		assertTrue(printed("[console] three"));
	}

	@Test
	void consoleTaskGoesOnAfterADelay() {
		// The task repeats every second, runs once and starts immediately. Its second line waits 2
		// before printing b.
		startWithCommands(cmd("ct", "/ct", "RUN_COMMAND_TASK", "task_repeat_every_sec: 1", "task_run_n_times: 1", "task_run_immediately: true",
				"runcmd:", "- '$text$a'", "- '$delay$<2>$text$b'"));
		console("ct");
		tick(60);
		assertEquals(1, lines().stream().filter(l -> l.equals("[console] a")).count());
		assertTrue(printed("[console] b"));
		// After its single run, the task must be gone from the console's entry in ActiveTasks.
		assertFalse(Tasks.ActiveTasks.get("CONSOLE").containsKey("ct"));
	}

	// --- text types ---

	@Test
	void broadcastTextReachesEveryone() {
		startWithCommands(cmd("bt", "/bt", "BROADCAST_TEXT", "text:", "- 'News from $player'"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		command(bob, "/bt");
		assertTrue(messagesOf(ann).contains("News from Bob"));
		assertTrue(messagesOf(bob).contains("News from Bob"));
	}

	@Test
	void broadcastRadiusReachesOnlyNearPlayers() {
		startWithCommands(cmd("near", "/near", "BROADCAST_TEXT", "broadcast_radius: 10", "text:", "- 'Near'"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		// 100 blocks is well beyond the radius of 10.
		ann.teleport(ann.getLocation().add(100, 0, 0));
		command(bob, "/near");
		assertTrue(messagesOf(bob).contains("Near"));
		assertFalse(messagesOf(ann).contains("Near"));
	}

	@Test
	void rawTextIsClickable() {
		// The $RUN_COMMAND$ and $OPEN_URL$ segments carry text;hover;action parts. The &
		// characters in the URL, as in &b, must survive color translation.
		startWithCommands(cmd("raw", "/raw", "RAW_TEXT", "text:",
				"- '$RUN_COMMAND$&bClick;&eRuns;/t<and> $OPEN_URL$Site;Open;https://x.org/?a=1&b=2'"));
		Player bob = join("Bob");
		command(bob, "/raw");
		String line = String.join("\n", messagesOf(bob));
		assertTrue(line.contains("Click"), line);
		assertTrue(line.contains("/t"), line);
		assertTrue(line.contains("https://x.org/?a=1&b=2"), line);
	}

	@Test
	void broadcastRawTextReachesEveryone() {
		startWithCommands(cmd("braw", "/braw", "BROADCAST_RAW_TEXT", "text:", "- 'To all;hover'"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		command(bob, "/braw");
		assertTrue(String.join("", messagesOf(ann)).contains("To all"));
	}

	@Test
	void broadcastRawTextRadiusSendsClickableTextOnlyNear() {
		// Two lines, the second marked $delay$. After 21 ticks Bob has both with their hover text,
		// while Ann, 100 blocks away, never gets the delayed one.
		startWithCommands(cmd("braw", "/braw", "BROADCAST_RAW_TEXT", "broadcast_radius: 10", "text:", "- 'Now;hover'", "- '$delay$Later;hover'"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		ann.teleport(ann.getLocation().add(100, 0, 0));
		command(bob, "/braw");
		tick(21);
		assertTrue(messagesOf(bob).contains("Now {hover: hover}"));
		assertTrue(messagesOf(bob).contains("Later {hover: hover}"));
		assertFalse(String.join("", messagesOf(ann)).contains("Later"));
	}

	@Test
	void miniMessageIsSent() {
		startWithCommands(cmd("mm", "/mm", "MINIMESSAGE", "text:", "- '<green>Mini $player'"));
		Player bob = join("Bob");
		command(bob, "/mm");
		assertTrue(printed("Mini Bob"));
	}

	@Test
	void actionBarsAreShown() {
		startWithCommands(cmd("ab", "/ab", "ACTION_BAR", "text:", "- '&cBar $player'")
				+ cmd("bab", "/bab", "BROADCAST_ACTION_BAR", "text:", "- 'All bar'"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		command(bob, "/ab");
		// Action bars appear in the output as [name actionbar]. The broadcast one reaches Ann even
		// though Bob ran it.
		assertTrue(printed("[Bob actionbar] §cBar Bob"));
		command(bob, "/bab");
		assertTrue(printed("[Ann actionbar] All bar"));
	}

	@Test
	void centeredTextIsPadded() {
		startWithCommands(cmd("c", "/c", "TEXT", "text_style: CENTERED", "text:", "- 'Mid'"));
		Player bob = join("Bob");
		// clear() empties earlier messages, so index 0 is the centered line.
		clear();
		command(bob, "/c");
		String msg = messagesOf(bob).get(0);
		// Centering pads the left with spaces and leaves the text at the end.
		assertTrue(msg.startsWith("     ") && msg.endsWith("Mid"), msg);
	}

	@Test
	void delaytimerDelaysTextLines() {
		// delaytimer 1 holds the $delay$ line back one second, 20 ticks, so it is absent at once
		// and present after 21 ticks.
		startWithCommands(cmd("t", "/t", "TEXT", "delaytimer: 1", "text:", "- 'now'", "- '$delay$later'"));
		Player bob = join("Bob");
		command(bob, "/t");
		assertTrue(messagesOf(bob).contains("now"));
		assertFalse(messagesOf(bob).contains("later"));
		tick(21);
		assertTrue(messagesOf(bob).contains("later"));
	}

	@Test
	void invalidTypeSaysSo() {
		// DANCE is not a known type, so running it reports an invalid type.
		startWithCommands(cmd("x", "/x", "DANCE"));
		Player bob = join("Bob");
		command(bob, "/x");
		assertTrue(String.join("", messagesOf(bob)).contains("Invalid command type"));
	}

	// --- run types ---

	@Test
	void runCommandRunsLinesAsThePlayer() {
		// /t one prints "got one", and the $text$ line is sent itself with $arg1 as x. %Repeat%2%
		// runs /t rep twice, counted as 2.
		startWithCommands(cmd("t", "/t", "TEXT", "text:", "- 'got $arg1'")
				+ cmd("rc", "/rc", "RUN_COMMAND", "runcmd:", "- /t one", "- $text$&aline $arg1", "- '%Repeat%2%/t rep'"));
		Player bob = join("Bob");
		command(bob, "/rc x");
		assertTrue(messagesOf(bob).contains("got one"));
		assertTrue(messagesOf(bob).contains("§aline x"));
		assertEquals(2, messagesOf(bob).stream().filter(m -> m.equals("got rep")).count());
	}

	@Test
	void textToSpecificPlayerLeavesArgumentsOfLaterLines() {
		// Bob runs /tell2 Ann one two. The first line sends "hello one two" to $arg1 (Ann), with
		// $multiargs being the words after her name. The next line still sees the original
		// arguments, so its $arg2 is one.
		startWithCommands(cmd("t", "/t", "TEXT", "text:", "- 'got $arg1'")
				+ cmd("tell", "/tell2", "RUN_COMMAND", "runcmd:", "- '$text_to_specific_player%$arg1%hello $multiargs'", "- /t $arg2"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		command(bob, "/tell2 Ann one two");
		assertTrue(messagesOf(ann).contains("hello one two"));
		assertTrue(messagesOf(bob).contains("got one"));
	}

	@Test
	void runConsoleRunsLinesAsConsole() {
		startWithCommands(cmd("t", "/t", "TEXT", "register: true", "text:", "- 'hi $player'")
				+ cmd("rc", "/rcon", "RUN_CONSOLE", "runcmd:", "- /t", "- '%Repeat%2%/t'"));
		Player bob = join("Bob");
		command(bob, "/rcon");
		// One /t plus two repeats gives 3 lines, all with Console as $player, because RUN_CONSOLE
		// runs them as the console.
		assertEquals(3, lines().stream().filter(l -> l.equals("[console] hi Console")).count());
	}

	@Test
	void runcmdMarkers() {
		// broadcasttext goes to everyone and log to the console, RUN_CONSOLE runs as the console
		// and PERFORM_COMMAND as the player. delay with <5> holds its line back.
		startWithCommands(cmd("t", "/t", "TEXT", "register: true", "text:", "- 'got $arg1 ($player)'")
				+ cmd("rc", "/rc", "RUN_COMMAND", "runcmd:", "- $broadcasttext$all", "- $log$logged $player",
						"- $RUN_CONSOLE$t viaconsole", "- $PERFORM_COMMAND$/t performed", "- $delay$<5>/t delayed"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		command(bob, "/rc");
		assertTrue(messagesOf(ann).contains("all"));
		assertTrue(printed("logged Bob"));
		assertTrue(printed("[console] got viaconsole (Console)"));
		assertTrue(messagesOf(bob).contains("got performed (Bob)"));
		// The delayed line is missing at once and present six ticks later.
		assertFalse(messagesOf(bob).contains("got delayed (Bob)"));
		tick(6);
		assertTrue(messagesOf(bob).contains("got delayed (Bob)"));
	}

	@Test
	void randomTypesRunOneLine() {
		startWithCommands(cmd("t", "/t", "TEXT", "register: true", "text:", "- 'got $arg1'")
				+ cmd("r", "/rnd", "RUN_COMMAND_RANDOM", "runcmd:", "- /t a", "- /t b")
				+ cmd("c", "/crnd", "RUN_CONSOLE_RANDOM", "runcmd:", "- t c", "- t d"));
		Player bob = join("Bob");
		command(bob, "/rnd");
		// Only one of the two lines runs, so exactly one "got" line appears. Which one is random,
		// so either console line is accepted.
		assertEquals(1, messagesOf(bob).stream().filter(m -> m.startsWith("got ")).count());
		command(bob, "/crnd");
		assertTrue(printed("[console] got c") || printed("[console] got d"));
	}

	@Test
	void runAsOperatorGivesOpForTheLineOnly() {
		// opcheck needs test.op, which Bob lacks, so it succeeds only when run through
		// RUN_AS_OPERATOR.
		startWithCommands(cmd("asop", "/asop", "RUN_AS_OPERATOR", "runcmd:", "- /opcheck")
				+ "opcheck:\n  command: /opcheck\n  type: TEXT\n  permission-node: test.op\n  text:\n  - 'op ok'\n");
		Player bob = join("Bob");
		command(bob, "/opcheck");
		assertFalse(messagesOf(bob).contains("op ok"));
		command(bob, "/asop");
		assertTrue(messagesOf(bob).contains("op ok"));
		// Bob is not left an op after the line has run.
		assertFalse(bob.isOp());
	}

	@Test
	void argumentsMissingInRuncmdAreRefused() {
		// $arg2 is used but only one argument is given, so the command is refused with the
		// not-enough-arguments text.
		startWithCommands(cmd("rc", "/rc", "RUN_COMMAND", "runcmd:", "- /t $arg2"));
		Player bob = join("Bob");
		command(bob, "/rc one");
		assertTrue(String.join("", messagesOf(bob)).contains("Not enough arguments"));
	}

	// --- checks ---

	@Test
	void noPermissionSendsTheError() {
		// permission-error gets its color code and $player replaced. clear() makes it the first
		// message.
		startWithCommands("s:\n  command: /secret\n  type: TEXT\n  permission-node: test.secret\n"
				+ "  permission-error: '&cClosed for $player'\n  text:\n  - open\n");
		Player bob = join("Bob");
		clear();
		command(bob, "/secret");
		assertEquals("§cClosed for Bob", messagesOf(bob).get(0));
		bob.addPermission("test.secret");
		command(bob, "/secret");
		assertTrue(messagesOf(bob).contains("open"));
	}

	@Test
	void addPermissionGuardsAnotherCommand() {
		// ADD_PERMISSION has no text of its own: it puts test.other on /other. Bob lacks that
		// permission, so he gets the permission-error.
		startWithCommands("p:\n  command: /other\n  type: ADD_PERMISSION\n  permission-node: test.other\n  permission-error: refused\n");
		Player bob = join("Bob");
		command(bob, "/other");
		assertTrue(messagesOf(bob).contains("refused"));
	}

	@Test
	void regexRefusesOtherArguments() {
		// The pattern needs leading digits, so abc is refused with the regex error and 42 runs.
		startWithCommands(cmd("n", "/num", "TEXT", "regex_pattern: '^[0-9]+'", "regex_error_message: 'digits only'",
				"text:", "- 'num $arg1'"));
		Player bob = join("Bob");
		command(bob, "/num abc");
		assertTrue(messagesOf(bob).contains("digits only"));
		command(bob, "/num 42");
		assertTrue(messagesOf(bob).contains("num 42"));
	}

	@Test
	void allowedWorldsRefuseOtherWorlds() {
		// Bob joins in world, not world_nether, so he gets error-message instead of the text.
		startWithCommands(cmd("n", "/nether", "TEXT", "allowed_worlds: [world_nether]", "error-message: 'not here'",
				"text:", "- 'nether ok'"));
		Player bob = join("Bob");
		command(bob, "/nether");
		assertTrue(messagesOf(bob).contains("not here"));
	}

	@Test
	void mycmdRegionAllowsOnlyInside() {
		// An empty others.yml holds no regions, so the first run is refused.
		writeFile("others.yml", "");
		startWithCommands(cmd("r", "/inr", "TEXT", "allowed_mycmd_regions: [zone]", "text:", "- 'in $mycmdregionname'"));
		Player bob = join("Bob");
		command(bob, "/inr");
		assertFalse(messagesOf(bob).stream().anyMatch(m -> m.startsWith("in ")));
		org.bukkit.Location l = bob.getLocation();
		// Writes a 5x5x5 region named zone around the player's block straight into the data.
		// loadRegionsFromDb then reads it back so the next run sees it.
		plugin.othersdb.set("region.zone", "world:" + (l.getBlockX() - 2) + ":" + (l.getBlockY() - 2) + ":" + (l.getBlockZ() - 2) + ":"
				+ (l.getBlockX() + 2) + ":" + (l.getBlockY() + 2) + ":" + (l.getBlockZ() + 2));
		it.calnodex.mycommand.utilities.CustomRegion.loadRegionsFromDb();
		command(bob, "/inr");
		assertTrue(messagesOf(bob).contains("in zone"));
	}

	@Test
	void executeModeFromAnotherCommand() {
		// /inner is FROM_ANOTHER_COMMAND, so it runs only when reached through a runcmd line of
		// /outer, not when typed directly.
		startWithCommands(cmd("i", "/inner", "TEXT", "execute_mode: FROM_ANOTHER_COMMAND", "text:", "- 'inner ok'")
				+ cmd("o", "/outer", "RUN_COMMAND", "runcmd:", "- /inner"));
		Player bob = join("Bob");
		command(bob, "/inner");
		assertFalse(messagesOf(bob).contains("inner ok"));
		command(bob, "/outer");
		assertTrue(messagesOf(bob).contains("inner ok"));
	}

	@Test
	void executeForOnlinePlayers() {
		// ONLINE_PLAYERS runs the text once for each online player, with $player set to that
		// player.
		startWithCommands(cmd("f", "/forall", "TEXT", "executefor: ONLINE_PLAYERS", "text:", "- 'for $player'"));
		Player bob = join("Bob");
		Player ann = join("Ann");
		command(bob, "/forall");
		assertTrue(messagesOf(ann).contains("for Ann"));
		assertTrue(messagesOf(bob).contains("for Bob"));
	}

	@Test
	void requiredArgsRefuseTooFew() {
		// required_args 2 refuses a single argument and allows two.
		startWithCommands(cmd("r", "/req", "TEXT", "required_args: 2", "text:", "- '$arg1+$arg2'"));
		Player bob = join("Bob");
		command(bob, "/req a");
		assertTrue(String.join("", messagesOf(bob)).contains("Not enough arguments"));
		command(bob, "/req a b");
		assertTrue(messagesOf(bob).contains("a+b"));
	}

	@Test
	void cooldownRefusesUntilOver() {
		// A 2-second cooldown is 40 ticks at Bukkit's 20 ticks a second. So the run after 41 ticks
		// is allowed, giving 2 successful runs.
		startWithCommands(cmd("c", "/cool", "TEXT", "cooldown: 2", "text:", "- 'cool ran'"));
		Player bob = join("Bob");
		command(bob, "/cool");
		command(bob, "/cool");
		assertEquals(1, messagesOf(bob).stream().filter(m -> m.equals("cool ran")).count());
		assertTrue(String.join("", messagesOf(bob)).contains("You must wait"));
		tick(41);
		command(bob, "/cool");
		assertEquals(2, messagesOf(bob).stream().filter(m -> m.equals("cool ran")).count());
	}

	@Test
	void warmupRunsTheCommandLater() {
		// The 2-second warmup delays the run, and a repeat during it is refused as already warming
		// up. The text with its argument arrives after 41 ticks.
		startWithCommands(cmd("w", "/warm", "TEXT", "warmup: 2", "required_args: 1", "text:", "- 'warm ran $arg1'"));
		Player bob = join("Bob");
		command(bob, "/warm hello");
		assertFalse(messagesOf(bob).contains("warm ran hello"));
		command(bob, "/warm hello");
		assertTrue(String.join("", messagesOf(bob)).contains("already warming up"));
		tick(41);
		assertTrue(messagesOf(bob).contains("warm ran hello"));
	}

	@Test
	void aRefusedWarmupRerunLeavesNoPass() {
		// /warm is allowed only in world, and Bob is moved to the nether during its 1-second
		// warmup, so the run at the end of the warmup is refused.
		startWithCommands(cmd("w", "/warm", "TEXT", "warmup: 1", "allowed_worlds: [world]", "text:", "- 'warm ran'")
				+ cmd("c100", "/cool", "TEXT", "cooldown: 100", "text:", "- 'cool ran'"));
		Player bob = join("Bob");
		command(bob, "/warm");
		bob.teleport(Bukkit.getWorld("world_nether").getSpawnLocation());
		tick(22);
		assertFalse(messagesOf(bob).contains("warm ran"));
		// The second /cool must still meet its 100-second cooldown, which shows the refused warmup
		// left nothing that lets a later command skip its checks.
		command(bob, "/cool");
		command(bob, "/cool");
		assertEquals(1, messagesOf(bob).stream().filter(m -> m.equals("cool ran")).count());
	}

	@Test
	void itemCostTakesTheItems() {
		// DIAMOND:2 costs two diamonds. With none the command is refused; with three it runs and
		// one remains.
		startWithCommands(cmd("p", "/pay", "TEXT", "itemcost: DIAMOND:2", "text:", "- 'paid'"));
		Player bob = join("Bob");
		command(bob, "/pay");
		assertFalse(messagesOf(bob).contains("paid"));
		bob.getInventory().addItem(new org.bukkit.inventory.ItemStack(org.bukkit.Material.DIAMOND, 3));
		command(bob, "/pay");
		assertTrue(messagesOf(bob).contains("paid"));
		assertEquals(1, countDiamonds(bob));
	}

	/**
	 * Sums the amounts of all diamond stacks in the inventory, skipping empty slots, which are
	 * null.
	 */
	static int countDiamonds(Player p) {
		int n = 0;
		for (org.bukkit.inventory.ItemStack i : p.getInventory().getContents()) {
			if (i != null && i.getType() == org.bukkit.Material.DIAMOND) {
				n += i.getAmount();
			}
		}
		return n;
	}

	@Test
	void overlayLetsTheCommandGoOn() {
		// With overlay true, the text runs and the command also goes on to the server. The server
		// does not know /t and reports it as unknown.
		startWithCommands(cmd("o", "/t", "TEXT", "overlay: true", "text:", "- 'overlay ran'"));
		Player bob = join("Bob");
		command(bob, "/t");
		assertTrue(messagesOf(bob).contains("overlay ran"));
		assertTrue(String.join("", messagesOf(bob)).contains("Unknown command"));
	}

	@Test
	void disableOnSkipsTheCommand() {
		// disable_on lists whole lines. "/dis off" matches and is skipped, while "/dis on" still
		// runs.
		startWithCommands(cmd("d", "/dis", "TEXT", "disable_on: ['/dis off']", "text:", "- 'dis ran'"));
		Player bob = join("Bob");
		command(bob, "/dis off");
		assertFalse(messagesOf(bob).contains("dis ran"));
		command(bob, "/dis on");
		assertTrue(messagesOf(bob).contains("dis ran"));
	}

	@Test
	void noReplaceModeKeepsPlaceholders() {
		// NO_REPLACE leaves $player exactly as written.
		startWithCommands(cmd("n", "/nr", "TEXT", "placeholders_replace_mode: NO_REPLACE", "text:", "- 'raw $player'"));
		Player bob = join("Bob");
		command(bob, "/nr");
		assertTrue(messagesOf(bob).contains("raw $player"));
	}

	@Test
	void playerOptionsLine() {
		// setLevel:7 sets the level before the next line, so $level reads 7.
		startWithCommands(cmd("f", "/fly", "RUN_COMMAND", "runcmd:", "- '%PlayerOptions%setLevel:7'", "- '$text$level $level'"));
		Player bob = join("Bob");
		command(bob, "/fly");
		assertEquals(7, bob.getLevel());
		assertTrue(messagesOf(bob).contains("level 7"));
	}

	@Test
	void addCostChargesAnotherCommand() {
		// The cost needs Vault installed. A new player's balance does not cover 5, so the
		// not-enough-money text is sent.
		install("Vault");
		startWithCommands(cmd("a", "/other", "ADD_COST", "cost: 5"));
		Player bob = join("Bob");
		command(bob, "/other");
		assertTrue(String.join("", messagesOf(bob)).contains("enough money"));
	}

	@Test
	void worldGuardRegions() {
		install("WorldGuard");
		// Two commands: one allowed only in the WorldGuard region arena, the other blocked there.
		startWithCommands(cmd("in", "/wgin", "TEXT", "allowed_wg_regions: [arena]", "text:", "- 'in $wgregionname'")
				+ cmd("out", "/wgout", "TEXT", "blocked_wg_regions: [arena]", "error-message: 'blocked'", "text:", "- 'out'"));
		com.sk89q.worldguard.protection.regions.RegionContainer regions = com.sk89q.worldguard.WorldGuard.getInstance().getPlatform().getRegionContainer();
		// The region container is cleared before and after, so no other regions count here.
		regions.regions.clear();
		Player bob = join("Bob");
		command(bob, "/wgin");
		command(bob, "/wgout");
		assertTrue(messagesOf(bob).contains("out"));
		org.bukkit.Location l = bob.getLocation();
		// Defines Arena one block each way around Bob on x and z, with y from 0 to 255. The
		// allowed command then prints the name in lower case, arena, and the blocked one sends
		// error-message.
		regions.define("Arena", "world", l.getBlockX() - 1, 0, l.getBlockZ() - 1, l.getBlockX() + 1, 255, l.getBlockZ() + 1);
		command(bob, "/wgin");
		command(bob, "/wgout");
		assertTrue(messagesOf(bob).contains("in arena"));
		assertTrue(messagesOf(bob).contains("blocked"));
		regions.regions.clear();
	}

	@Test
	void chatKeywordFromAnotherCommand() {
		// secretword is FROM_ANOTHER_COMMAND: typed in chat it does nothing, but reached as a
		// runcmd line of /outer it runs.
		startWithCommands(cmd("k", "secretword", "TEXT", "execute_mode: FROM_ANOTHER_COMMAND", "text:", "- 'keyword ok'")
				+ cmd("o", "/outer", "RUN_COMMAND", "runcmd:", "- secretword"));
		Player bob = join("Bob");
		chat(bob, "secretword");
		tick(2);
		assertFalse(messagesOf(bob).contains("keyword ok"));
		command(bob, "/outer");
		tick(2);
		assertTrue(messagesOf(bob).contains("keyword ok"));
	}
}
