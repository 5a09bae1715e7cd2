/*
 * Exercises the $Script$ lines of runcmd end to end. A command written as YAML text is loaded with
 * startWithCommands, a joined player runs it through command, and the test checks the player's
 * messages and stored player data. The last test calls ScriptSystem.CheckScript and
 * ReplaceVariables directly to check comparisons, rounding and variable arithmetic. Each test
 * starts the plugin before joining a player.
 */
package it.calnodex.mycommand.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * $Script$ lines of runcmd: conditions with if/else, player data and variable actions, temporary variables.
 */
class ScriptSystemTest extends PluginTestBase {

	/**
	 * Trace for /score 7: score is set to 7, old captures 7 before the doubling, score becomes 14,
	 * and 14>=10 picks the first text line, "high 14 was 7"; /score 2 doubles to 4 and takes the
	 * else line.
	 */
	static final String SCORE = String.join("\n",
			"score:",
			"  command: /score",
			"  type: RUN_COMMAND",
			"  permission-required: false",
			"  required_args: 1",
			"  runcmd:",
			"  - $Script$%PlayerData%set%score%$arg1",
			"  - '%TempVariable%old%$PlayerData%score%'",
			"  - $Script$%PlayerData%multiply%score%2",
			"  - $Script$%if%$PlayerData%score%>=10",
			"  - $text$high $PlayerData%score% was %old%",
			"  - $Script$%else%",
			"  - $text$low $PlayerData%score% was %old%",
			"");

	@Test
	void ifElseOnPlayerData() {
		startWithCommands(SCORE);
		Player bob = join("Bob");
		command(bob, "/score 7");
		assertTrue(messagesOf(bob).contains("high 14 was 7"), messagesOf(bob).toString());
		command(bob, "/score 2");
		assertTrue(messagesOf(bob).contains("low 4 was 2"), messagesOf(bob).toString());
		// Player data keeps the last run's value after the command ends.
		assertEquals("4", PlayerDataUtilities.getPlayerData("Bob", "score"));
	}

	@Test
	void failedGuardShowsTheErrorMessage() {
		startWithCommands(String.join("\n",
				"g:",
				"  command: /g",
				"  type: RUN_COMMAND",
				"  permission-required: false",
				"  error-message: 'not you'",
				"  runcmd:",
				"  - $Script$$player==Ann",
				"  - $text$passed",
				""));
		Player bob = join("Bob");
		// Bob fails the guard $player==Ann, so the command shows its error-message and never
		// reaches the text line.
		command(bob, "/g");
		assertTrue(messagesOf(bob).contains("not you"));
		assertFalse(messagesOf(bob).contains("passed"));
	}

	@Test
	void conditionsAndRounding() {
		start();
		Player bob = join("Bob");
		assertTrue(ScriptSystem.CheckScript("$Script$%if%3>2", bob, "", 0));
		// Numeric comparison: as text, "10" would sort before "9.5".
		assertFalse(ScriptSystem.CheckScript("$Script$%if%10<9.5", bob, "", 0));
		// Passes for Bob, so this comparison ignores case.
		assertTrue(ScriptSystem.CheckScript("$Script$%if%$player==bob", bob, "", 0));
		assertTrue(ScriptSystem.CheckScript("$Script$%elseif%a!=b", bob, "", 0));
		// 1.235 at two places comes back as 1.24.
		assertEquals(1.24, ScriptSystem.roundDoubleValue(1.235, 2));
		assertTrue(ScriptSystem.CheckScript("$Script$%Variable%add%$total%2.5", bob, "", 0));
		assertTrue(ScriptSystem.CheckScript("$Script$%Variable%add%$total%2.5", bob, "", 0));
		// Two adds of 2.5 read back as "5", with no decimal part.
		assertEquals("5", ReplaceVariables.ReplaceCustomVariables("$total"));
	}
}
