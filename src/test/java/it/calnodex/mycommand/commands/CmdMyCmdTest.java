/*
 * Runs /mycmd sub-commands from the console and from joined players, then checks the captured
 * output, the players' messages and the world state. Each test loads the two commands in COMMANDS,
 * sometimes after writing a config.yml, and most read output through messagesOf or printed.
 */
package it.calnodex.mycommand.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import it.calnodex.mycommand.utilities.Language;

/**
 * /mycmd: the help page, the routing to the handlers of commands/mycmd and the sub-commands
 * written in CmdMyCmd itself (check, tell family, placeholders, compass, firework, books).
 */
class CmdMyCmdTest extends PluginTestBase {

	/**
	 * Two commands anyone may run. hello's text and runcmd lines feed the books tests.
	 */
	static final String COMMANDS = "hello:\n  command: /hello\n  type: TEXT\n  permission-required: false\n  text:\n  - 'Hi $player'\n  runcmd:\n  - '/say one'\n"
			+ "other:\n  command: /other\n  type: RUN_COMMAND\n  permission-required: false\n  runcmd:\n  - '/say two'\n";

	@Test
	void helpPageWithNoArgument() {
		startWithCommands(COMMANDS);
		console("mycmd");
		// Console output is captured with a "[console] " prefix.
		assertTrue(printed("[console] " + plugin.MYCMD_HEAD_TITLE));
		assertTrue(printed("[console] | §b/mycmd §3check <name>"));
	}

	@Test
	void subCommandsNeedTheNodeButThoseWithTheirOwn() {
		startWithCommands(COMMANDS);
		Player ann = join("Ann");
		// Without the needed node, playeroptions is refused and Ann stays a non-operator.
		command(ann, "/mycmd playeroptions setOp true");
		assertTrue(messagesOf(ann).contains(Language.NO_PERMISSIONS));
		assertFalse(ann.isOp());
		// mycommand.hologram alone is enough for the hologram sub-command.
		ann.addPermission("mycommand.hologram");
		// Clears the earlier refusal so that messagesOf only shows the hologram reply.
		clear();
		command(ann, "/mycmd hologram create spawn");
		assertTrue(messagesOf(ann).contains("§aCreated with success at the player location"));
	}

	@Test
	void unknownSubCommand() {
		startWithCommands(COMMANDS);
		console("mycmd nothing");
		assertTrue(printed("Sub-command not found"));
	}

	@Test
	void listShowsTheCommands() {
		startWithCommands(COMMANDS);
		console("mycmd list");
		assertTrue(printed("Viewing the page §5§l1"));
		// Either of two formatted forms of the entry is accepted.
		assertTrue(printed("§2/hello") || printed("§a/hello"));
	}

	@Test
	void listRefusesAPageThatIsNotANumber() {
		startWithCommands(COMMANDS);
		console("mycmd list two");
		assertTrue(printed("[console] §cPlease insert a number as input"));
	}

	@Test
	void listFiltersByFile() {
		startWithCommands(COMMANDS);
		// other.yml holds no commands, so filtering by it lists nothing.
		console("mycmd list 1 -f other.yml");
		assertFalse(printed("/hello"));
		// This runs after the negative check, because printed also searches earlier output.
		console("mycmd list 1 -f commands.yml");
		assertTrue(printed("/hello"));
	}

	@Test
	void checkShowsTheKeysOfACommand() {
		startWithCommands(COMMANDS);
		console("mycmd check hello");
		assertTrue(printed("[console] §ecommand§8: §7/hello"));
		assertTrue(printed("[console] §etype§8: §7TEXT"));
		console("mycmd check nope");
		assertTrue(printed("No command found with this name : nope"));
	}

	@Test
	void tellFillsThePlaceholders() {
		startWithCommands(COMMANDS);
		Player bob = joinOp("Bob");
		// $player is filled with the sender's name.
		command(bob, "/mycmd tell Hi $player");
		assertTrue(messagesOf(bob).contains("Hi Bob"));
	}

	@Test
	void telltoSendsToTheNamedPlayer() {
		startWithCommands(COMMANDS);
		Player bob = joinOp("Bob");
		Player ann = join("Ann");
		// The placeholder is filled for the receiver, so Ann sees her own name.
		command(bob, "/mycmd tellto Ann Hello $player");
		assertTrue(messagesOf(ann).contains("Hello Ann"));
		command(bob, "/mycmd tellto Nobody Hello");
		// endsWith because the message carries something in front of this text.
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.endsWith("§cPlayer not found.")));
	}

	@Test
	void telltoastShowsAToastAndRemovesTheAdvancement() {
		startWithCommands(COMMANDS);
		join("Ann");
		console("mycmd telltoast Ann Well done");
		assertTrue(printed("[Ann toast] Well done"));
		tick(5);
		// Within five ticks, no advancement made for the toast remains.
		assertTrue(org.bukkit.UnsafeValues.advancements.isEmpty());
	}

	@Test
	void btellReachesEveryone() {
		startWithCommands(COMMANDS);
		Player bob = join("Bob");
		Player ann = join("Ann");
		console("mycmd btell Server restart");
		assertTrue(messagesOf(bob).contains("Server restart"));
		assertTrue(messagesOf(ann).contains("Server restart"));
	}

	@Test
	void tellnearReachesPlayersInRadiusAndRefusesABadRadius() {
		startWithCommands(COMMANDS);
		Player bob = joinOp("Bob");
		Player ann = join("Ann");
		// Ann has not moved since joining and gets the message inside a radius of 10.
		command(bob, "/mycmd tellnear 10 near you");
		assertTrue(messagesOf(ann).contains("near you"));
		command(bob, "/mycmd tellnear ten near you");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.startsWith("§cThe radius must be a number")));
	}

	@Test
	void playerOnlySubCommandsRefuseTheConsole() {
		startWithCommands(COMMANDS);
		console("mycmd compass");
		assertTrue(printed("[console] " + it.calnodex.mycommand.utilities.Language.CHAT_PREFIX + it.calnodex.mycommand.utilities.Language.DENY_CONSOLE_EXECUTION));
	}

	@Test
	void placeholdersListsTheTellPlaceholders() {
		startWithCommands(COMMANDS);
		console("mycmd placeholders");
		assertTrue(printed("[console] §8- §e$player"));
	}

	@Test
	void compassPointsAtTheNearestPlayer() {
		startWithCommands(COMMANDS);
		Player bob = joinOp("Bob");
		Player ann = join("Ann");
		// Puts Ann 5 blocks from Bob along x, so she is the nearest player.
		ann.teleport(bob.getLocation().add(5, 0, 0));
		command(bob, "/mycmd compass");
		assertTrue(messagesOf(bob).stream().anyMatch(m -> m.contains("Loc.Player") && m.contains("Ann")));
	}

	@Test
	void fireworkSpawnsAFirework() {
		startWithCommands(COMMANDS);
		Player bob = joinOp("Bob");
		command(bob, "/mycmd firework");
		assertTrue(bob.getWorld().getEntities().stream().anyMatch(e -> e instanceof org.bukkit.entity.Firework));
	}

	@Test
	void booksMakeGivesABookOfTheRuncmd() {
		startWithCommands(COMMANDS);
		Player bob = joinOp("Bob");
		// The number 1 selects hello, the first command, as the books run test shows by reading
		// hello's text back.
		command(bob, "/mycmd books make 1 runcmd");
		assertTrue(bob.getInventory().contains(Material.WRITTEN_BOOK));
		command(bob, "/mycmd books make one runcmd");
		assertTrue(messagesOf(bob).contains("§cPut an Integer! §dExample : /mycmd books make 1 text/runcmd"));
	}

	@Test
	void booksRunChatsTheLinesOfTheBookInHand() {
		startWithCommands(COMMANDS);
		Player bob = joinOp("Bob");
		command(bob, "/mycmd books make 1 text");
		// Moves the book from its slot into the main hand, because run reads the book in hand.
		bob.getInventory().setItemInMainHand(bob.getInventory().getItem(bob.getInventory().first(Material.WRITTEN_BOOK)));
		// Clears the output so "Hi Bob" can only come from books run.
		clear();
		command(bob, "/mycmd books run");
		// The text line "Hi $player" is chatted by Bob.
		assertTrue(printed("Hi Bob"));
	}

	// --- routing to the handlers of commands/mycmd ---

	@Test
	void guiNeedsItsPermission() {
		startWithCommands(COMMANDS);
		Player ann = join("Ann");
		command(ann, "/mycmd gui");
		assertTrue(messagesOf(ann).stream().anyMatch(m -> m.contains(it.calnodex.mycommand.utilities.Language.NO_PERMISSIONS)));
	}

	@Test
	void tasksListsNoTask() {
		startWithCommands(COMMANDS);
		console("mycmd tasks");
		assertTrue(printed("[console] §cNo active task found."));
	}

	@Test
	void editcooldownForAPlayerWithNone() {
		startWithCommands(COMMANDS);
		console("mycmd editcooldown Bob");
		assertTrue(printed("Can't find active cooldown's for §eBob"));
	}

	@Test
	void bungeeRefusesANonOperator() {
		// Turns on the plugin message listener before start for the bungee sub-command.
		writeFile("config.yml", "LISTENERS:\n  PLUGIN_MESSAGE_LISTENER: true\n");
		startWithCommands(COMMANDS);
		Player ann = join("Ann");
		// Ann has the mycmd node, but bungee is still refused because she is not an operator.
		ann.addPermission("mycommand.mycmd");
		command(ann, "/mycmd bungee chat hi");
		assertTrue(messagesOf(ann).contains("§cThis command can be performed only from an operator."));
	}

	@Test
	void bungeeRequestplaceholderWithoutAPlaceholderShowsItsUsage() {
		writeFile("config.yml", "LISTENERS:\n  PLUGIN_MESSAGE_LISTENER: true\n");
		startWithCommands(COMMANDS);
		// The console gets past the operator check; without a placeholder argument, the usage line
		// is shown.
		console("mycmd bungee requestplaceholder lobby");
		assertTrue(printed("[console] §3/§bmycmd bungee §3requestplaceholder <server> <placeholder>"));
	}
}
