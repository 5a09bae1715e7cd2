/*
 * Each test defines a display command, runs it and checks what the player was shown. Most checks
 * read printed records such as "[Bob title] …", "[Bob bossbar] …" or "[Bob scoreboard] …". Others
 * check the inventory, the exp level or the armor stands in the world. standNames reads the
 * holographic text back from the custom names of the armor stands.
 */
package it.calnodex.mycommand.execute.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;
import it.calnodex.mycommand.utilities.Language;

/**
 * The command types that show the player something: title, boss bar, scoreboard, leaderboard,
 * book, exp bar and holographic text, each run from a typed command.
 */
class DisplayTypesTest extends PluginTestBase {

	@Test
	void titleShowsTitleAndSubtitle() {
		// The first text line becomes the title and the second the subtitle; the record joins them
		// with " | ".
		startWithCommands(cmd("t", "/t", "TITLE", "text:", "- '&6Hi $player'", "- '&eSub'", "title:", "  fadein: 5"));
		Player bob = join("Bob");
		command(bob, "/t");
		assertTrue(printed("[Bob title] §6Hi Bob | §eSub"));
	}

	@Test
	void broadcastTitleReachesEveryone() {
		startWithCommands(cmd("t", "/t", "BROADCAST_TITLE", "text:", "- 'From $player'"));
		Player bob = join("Bob");
		join("Ann");
		command(bob, "/t");
		// Ann gets the title Bob triggered; with no second line the subtitle is empty, leaving "|
		// " at the end.
		assertTrue(printed("[Ann title] From Bob | "));
	}

	@Test
	void bossBarDrainsAndGoesAway() {
		startWithCommands(cmd("b", "/b", "BAR_API_TEXT", "text:", "- 'Bar $arg1'", "bar_percentage: 80", "bar_seconds: 2", "bar_color: BLUE"));
		Player bob = join("Bob");
		command(bob, "/b one");
		assertTrue(printed("[Bob bossbar] Bar one 80% BLUE SOLID"));
		// After 20 of the 40 ticks the bar has drained half its share: 80% × (1 − 20/40) = 40%.
		tick(20);
		assertTrue(printed("[Bob bossbar] Bar one 40% BLUE SOLID"));
		tick(20);
		// Once the 40 ticks are up, the bar is removed from Player_Bar.
		assertFalse(BarAPIFeatures.Player_Bar.containsKey("Bob"));
	}

	@Test
	void unknownBarColourIsLoggedAndTheBarStillShows() {
		startWithCommands(cmd("b", "/b", "BAR_API_BROADCAST_TEXT", "text:", "- 'News'", "bar_color: ORANGE"));
		Player bob = join("Bob");
		join("Ann");
		command(bob, "/b");
		// The unknown colour is logged with the command name, and the bar still shows in PINK at
		// 100%.
		assertTrue(printed("Unknown bar_color ORANGE in the command b"));
		assertTrue(printed("[Ann bossbar] News 100% PINK SOLID"));
	}

	@Test
	void scoreboardShowsScoredLinesAndRefreshesTheTitle() {
		// The two titles alternate every 10 ticks, and each text line is written as "score:text".
		startWithCommands(cmd("s", "/s", "SCOREBOARD", "scoreboard_title:", "- 'One'", "- 'Two'",
				"scoreboard_text:", "- '5:Name $player'", "- '1:Last'", "scoreboard_refresh_ticks: 10"));
		Player bob = join("Bob");
		command(bob, "/s");
		// Each line shows its score after the text, and lines are listed from the highest score
		// down.
		assertTrue(printed("[Bob scoreboard] One: Name Bob 5 | Last 1"));
		tick(10);
		assertTrue(printed("[Bob scoreboard] Two: Name Bob 5 | Last 1"));
	}

	@Test
	void leaderboardRanksNumericValuesHighestFirst() {
		writeFile("playerdata/Alice.yml", "Alice:\n  coins: 150\n");
		writeFile("playerdata/Bob.yml", "Bob:\n  coins: 9\n");
		writeFile("playerdata/Carol.yml", "Carol:\n  coins: 1200\n");
		// Dave's non-numeric value is left out of the ranking. leaderboard_size 2 keeps Carol
		// (1200) and Alice (150) and drops Bob (9).
		writeFile("playerdata/Dave.yml", "Dave:\n  coins: many\n");
		startWithCommands(cmd("top", "/top", "LEADERBOARD", "playerdata_value: coins", "leaderboard_size: 2",
				"leaderboard_text: '$position $player $value'"));
		Player bob = join("Bob");
		// Clears the join output, so the messages hold only the leaderboard lines.
		clear();
		command(bob, "/top");
		assertEquals(List.of("1 Carol 1200", "2 Alice 150"), messagesOf(bob));
	}

	@Test
	void leaderboardWithoutDataSaysSoToTheConsole() {
		startWithCommands(cmd("top", "/top", "LEADERBOARD", "playerdata_value: gems"));
		console("top");
		// With no player data holding gems, the console gets the chat-prefixed notice.
		assertTrue(lines().contains("[console] " + Language.CHAT_PREFIX + "§cNo player data to rank for §egems§c."));
	}

	@Test
	void bookOpensAndACopyIsGiven() {
		startWithCommands(cmd("bk", "/bk", "BOOK", "book_title: Guide", "book_author: Ann", "book_add_to_inventory: true",
				"text:", "- 'Page for $player'", "- 'Two'"));
		Player bob = join("Bob");
		command(bob, "/bk");
		assertTrue(printed("[Bob book] Guide by Ann: Page for Bob | Two"));
		assertTrue(bob.getInventory().contains(Material.WRITTEN_BOOK));
	}

	@Test
	void rawBookPageIsClickable() {
		// The page line splits on ';' into the shown text, the hover text and a suggest_command
		// click.
		startWithCommands(cmd("rb", "/rb", "RAW_BOOK", "book_title: Raw", "text:", "- 'Click me;hover text;/t'"));
		Player bob = join("Bob");
		command(bob, "/rb");
		assertTrue(printed("[Bob book] Raw by Scribe: Click me {hover: hover text, click: suggest_command /t}"));
	}

	@Test
	void expBarCountsDownThenRestores() {
		// /e counts down 3 seconds on the exp bar, while /r starts a 5-second count through the
		// $ExpBar%5% placeholder.
		startWithCommands(cmd("e", "/e", "EXP_BAR", "delaytimer: 3") + cmd("r", "/r", "RUN_COMMAND", "runcmd:", "- '$ExpBar%5%'"));
		Player bob = join("Bob");
		// The level and exp set here are what the bar must give back once the count ends.
		bob.setLevel(7);
		bob.setExp(0.5f);
		command(bob, "/e");
		tick(1);
		// One tick in, the 3-second count shows 2 as the level.
		assertEquals(2, bob.getLevel());
		tick(60);
		assertEquals(7, bob.getLevel());
		assertEquals(0.5f, bob.getExp());
		command(bob, "/r");
		tick(1);
		// Like the 3-second count reading 2, the 5-second count reads 4 one tick in.
		assertEquals(4, bob.getLevel());
	}

	@Test
	void holographicTextFloatsInFrontThenGoes() {
		startWithCommands(cmd("h", "/h", "HOLOGRAPHIC_TEXT", "delaytimer: 1", "text:", "- 'Over $player'"));
		Player bob = join("Bob");
		command(bob, "/h");
		assertTrue(standNames(bob).contains("Over Bob"));
		tick(40);
		// With delaytimer 1, the stand is gone within 40 ticks.
		assertTrue(standNames(bob).isEmpty());
	}

	@Test
	void broadcastHolographicTextFloatsForEveryone() {
		startWithCommands(cmd("h", "/h", "BROADCAST_HOLOGRAPHIC_TEXT", "text:", "- 'News'"));
		Player bob = join("Bob");
		join("Ann");
		command(bob, "/h");
		// There is one stand for each online player, so two players give two "News" names.
		assertEquals(List.of("News", "News"), standNames(bob));
	}

	/**
	 * Goes through every entity in the player's world and collects the custom names of the armor
	 * stands, in the order the world lists them.
	 */
	static List<String> standNames(Player p) {
		List<String> names = new java.util.ArrayList<String>();
		for (Entity e : p.getWorld().getEntities()) {
			if (e instanceof ArmorStand) {
				names.add(e.getCustomName());
			}
		}
		return names;
	}
}
