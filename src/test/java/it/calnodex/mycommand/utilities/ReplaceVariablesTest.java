/*
 * show puts one text line into a custom command /t, runs it as a player and returns the first
 * message that player received. This lets each test compare the text after placeholder
 * replacement. Because show starts the plugin every time, a test that calls it twice stops in
 * between. replaceModes calls ReplaceVariables.Replace directly to see which parts each
 * ReplaceExceptions mode leaves untouched.
 */
package it.calnodex.mycommand.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import it.calnodex.mycommand.utilities.ReplaceVariables.ReplaceExceptions;
import standin.StandIn;
import standin.StandInPlugin;

/**
 * Placeholders as a custom command's text shows them, and the markers Replace must leave alone.
 */
class ReplaceVariablesTest extends PluginTestBase {

	/**
	 * show fills %s with the line under test.
	 */
	static final String TEXT = "t:\n  command: /t\n  type: TEXT\n  permission-required: false\n  text:\n  - '%s'\n";

	String show(String text, String typed) {
		startWithCommands(String.format(TEXT, text));
		Player bob = join("Bob");
		// Join messages are dropped, so index 0 is the reply to the typed command.
		clear();
		command(bob, typed);
		return messagesOf(bob).get(0);
	}

	@Test
	void playerPlaceholders() {
		// A new player has health and food of 20, level 0 and survival mode, in world.
		assertEquals("Bob world 20 20 0 SURVIVAL", show("$player $world $health $food $level $gamemode", "/t"));
	}

	@Test
	void argumentsAndMultiargs() {
		// $arg1 gives the first word after /t; $multiargs here gives b c d.
		assertEquals("a | b c d", show("$arg1 | $multiargs", "/t a b c d"));
	}

	@Test
	void longerTokensAndMarkersAreLeftAlone() {
		String out = show("$player_list $playerhead $world_time $days$ $Script$ %PlayerOptions% $RUN_CONSOLE$", "/t");
		// Tokens that start with a shorter placeholder, such as $player_list and $playerhead, must
		// not be replaced in part.
		assertTrue(out.startsWith("$player_list $playerhead "), out);
		assertTrue(out.endsWith(" $days$ $Script$ %PlayerOptions% $RUN_CONSOLE$"), out);
	}

	@Test
	void chatPrefixSuffixAndGroupComeFromVaultsChatService() {
		String text = "$chatprefix $player $chatsuffix ($primarygroup)";
		// Without Vault, the prefix, suffix and group are empty, leaving only the spaces around
		// the name.
		assertEquals(" Bob  ()", show(text, "/t"));
		StandIn.stop();
		// Vault is installed before the second start, and the group, prefix and suffix are set
		// before show runs.
		install("Vault");
		StandInPlugin.Groups.set("Bob", "admin", "[A]", "!");
		assertEquals("[A] Bob ! (admin)", show(text, "/t"));
	}

	@Test
	void noReplaceMarker() {
		assertEquals("$player stays", show("$NoReplace$player stays", "/t"));
	}

	@Test
	void commonPlaceholders() {
		String out = show("$online|$rnd6|$randomnumber%3%|$GetRandomStringFromList%x;x%|$space|", "/t");
		// The limit -1 keeps the empty field after the last bar.
		String[] p = out.split("\\|", -1);
		// $online is 1 because only one player has joined. $rnd6 and $randomnumber%3% fall within
		// 1 to 6 and 1 to 3.
		assertEquals("1", p[0]);
		assertTrue(Integer.valueOf(p[1]) >= 1 && Integer.valueOf(p[1]) <= 6);
		assertTrue(Integer.valueOf(p[2]) >= 1 && Integer.valueOf(p[2]) <= 3);
		assertEquals("x", p[3]);
		assertEquals(" ", p[4]);
	}

	@Test
	void playerDataAndCustomVariables() {
		writeFile("playerdata/Bob.yml", "Bob:\n  coins: 12\n");
		startWithCommands(String.format(TEXT, "$PlayerData%coins% $PlayerDataFor%Bob%coins% $PlayerData%none% $servername"));
		// The variable is set after start but before /t runs, so it is read when the command runs.
		plugin.othersdb.set("variables.$servername", "Lobby");
		Player bob = join("Bob");
		clear();
		command(bob, "/t");
		// A missing player-data key shows Language.PLAYERDATA_ERROR_MESSAGE.
		assertEquals("12 12 " + Language.PLAYERDATA_ERROR_MESSAGE + " Lobby", messagesOf(bob).get(0));
	}

	@Test
	void replaceModes() {
		start();
		Player bob = join("Bob");
		// ONLY_ARGUMENTS replaces $arg1 with x but leaves the colour code and $player alone.
		assertEquals("&a$player x", ReplaceVariables.Replace(bob, "&a$player $arg1", "/t x", ReplaceExceptions.ONLY_ARGUMENTS, 0, true));
		// ONLY_COLORCODE converts only the & code, while NO_COLORCODE replaces placeholders and
		// keeps the & code.
		assertEquals("§a$player", ReplaceVariables.Replace(bob, "&a$player", "", ReplaceExceptions.ONLY_COLORCODE, 0, true));
		assertEquals("&aBob", ReplaceVariables.Replace(bob, "&a$player", "", ReplaceExceptions.NO_COLORCODE, 0, true));
	}
}
