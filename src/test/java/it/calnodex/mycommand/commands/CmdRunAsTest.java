/*
 * Tests for running a custom command as someone else. The console or a player issues the runas
 * command with a target kind (player, console or tag), and the test checks whose chat gets the
 * output. ONE greets with $player, so the name in the reply shows who the command ran as.
 */
package it.calnodex.mycommand.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * /mycmd-runas player|console|team|tag.
 */
class CmdRunAsTest extends PluginTestBase {

	static final String ONE = "hello:\n  command: /hello\n  type: TEXT\n  permission-required: false\n  text:\n  - 'Hi $player'\n";

	@Test
	void runAsAPlayer() {
		startWithCommands(ONE);
		Player ann = join("Ann");
		console("mycmd-runas player Ann /hello");
		assertTrue(printed("Running the command as the player :  §cAnn"));
		assertTrue(messagesOf(ann).contains("Hi Ann"));
	}

	@Test
	void aNonOpCannotTargetAnOp() {
		startWithCommands(ONE);
		Player ann = join("Ann");
		Player bob = joinOp("Bob");
		// The runas permission alone is not enough when the target is an op. The target gets no
		// greeting and the sender gets the no-permission text.
		ann.addPermission("mycommand.runas");
		command(ann, "/mycmd-runas player Bob /hello");
		assertFalse(messagesOf(bob).contains("Hi Bob"));
		assertTrue(messagesOf(ann).stream().anyMatch(m -> m.contains(it.calnodex.mycommand.utilities.Language.NO_PERMISSIONS)));
	}

	@Test
	void unknownPlayer() {
		startWithCommands(ONE);
		console("mycmd-runas player Nobody /hello");
		assertTrue(printed("§cPlayer not found."));
	}

	@Test
	void consoleNeedsOpFromAPlayer() {
		startWithCommands(ONE);
		Player ann = join("Ann");
		ann.addPermission("mycommand.runas");
		// A player targeting the console is refused even with the runas permission, because Ann is
		// not an op.
		command(ann, "/mycmd-runas console say hi");
		assertTrue(messagesOf(ann).stream().anyMatch(m -> m.contains(it.calnodex.mycommand.utilities.Language.NO_PERMISSIONS)));
	}

	@Test
	void tagRunsForTaggedPlayers() {
		startWithCommands(ONE);
		Player ann = join("Ann");
		ann.addScoreboardTag("vip");
		// The console first prints the count of tagged players, 1 here, and then the command runs
		// for each of them.
		console("mycmd-runas tag vip /hello");
		assertTrue(printed("§31 §bplayers found with the tag : §3vip"));
		assertTrue(messagesOf(ann).contains("Hi Ann"));
	}
}
