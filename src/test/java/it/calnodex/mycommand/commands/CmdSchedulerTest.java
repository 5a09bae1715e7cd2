/*
 * Tests for the date and time scheduler. entryForNow builds an entry through the console commands
 * create, add command, add date and add time, and the plugin saves it to scheduler.yml. Ticking
 * the server then lets the scheduler run it. The scheduled line sets a global variable, so its
 * console echo shows whether the entry fired.
 */
package it.calnodex.mycommand.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/**
 * /mycmd-scheduler and the date/time scheduler (utilities.Scheduler).
 */
class CmdSchedulerTest extends PluginTestBase {

	/**
	 * Hours and minutes only, matching the value given to the add time command.
	 */
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

	// An entry for the date at this minute (away from its end, so that the test stays in it). The names differ
	// between tests: an entry runs once in its minute, and that is remembered for the name.
	void entryForNow(String name, String date) {
		// Past second 55, the four commands could straddle a minute boundary and the stored time
		// would no longer be the current one, so it waits in 200 ms steps. An interrupt returns
		// without creating the entry.
		while (LocalDateTime.now().getSecond() > 55) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
		LocalDateTime now = LocalDateTime.now();
		console("mycmd-scheduler create " + name);
		console("mycmd-scheduler add " + name + " command /mycmd-variables set $greeted yes");
		console("mycmd-scheduler add " + name + " date " + date);
		console("mycmd-scheduler add " + name + " time " + now.format(TIME));
	}

	@Test
	void aScheduledCommandRunsAtItsTime() {
		start();
		entryForNow("greet", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MM yyyy")));
		// Reads the saved file directly to check that the command line was stored under
		// scheduler.<name>.command.
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File(dataFolder(), "scheduler.yml"));
		assertEquals("/mycmd-variables set $greeted yes", saved.getStringList("scheduler.greet.command").get(0));
		clear();
		tick(20);
		assertTrue(printed("§aVariable §2$greeted §a= §2yes"));
		// A second 20-tick window in the same minute must not print the variable again.
		clear();
		tick(20);
		assertFalse(printed("$greeted"));
	}

	@Test
	void anotherDayDoesNotRun() {
		start();
		// A past date with the current time never matches today, so nothing runs within 40 ticks.
		entryForNow("never", "01 01 2000");
		clear();
		tick(40);
		assertFalse(printed("$greeted"));
	}

	@Test
	void reloadAllRestartsTheScheduler() {
		start();
		console("mycmd-reload all");
		assertTrue(printed("Scheduler restarted!"));
		// The entry is created after the restart, which checks that the restarted scheduler still
		// picks up and runs new entries.
		entryForNow("greet_after_reload", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MM yyyy")));
		clear();
		tick(20);
		assertTrue(printed("§aVariable §2$greeted §a= §2yes"));
	}

	@Test
	void removeAndDeleteEntries() {
		start();
		entryForNow("old", "01 01 2000");
		// The first remove takes the stored date. The second names a date not in the list and gets
		// the refusal text.
		console("mycmd-scheduler remove old date 01 01 2000");
		console("mycmd-scheduler remove old date 02 01 2000");
		assertTrue(printed("02 01 2000 is not in the date list."));
		console("mycmd-scheduler delete old");
		clear();
		console("mycmd-scheduler list");
		assertTrue(printed("No scheduled entry yet."));
	}
}
