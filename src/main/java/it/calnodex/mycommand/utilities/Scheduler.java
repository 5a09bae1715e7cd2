/*
 * Runs the console commands of scheduler.yml entries at their configured times. MainScheduler
 * starts a repeating Bukkit task that calls Check once a second; Check compares the current minute
 * with each entry's time and date lists and records the minute in last_run, so the many checks
 * within one minute run an entry only once.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/*
 * Date/time scheduler (scheduler.yml, edited with /mycmd-scheduler). Each entry scheduler.<name> has three lists:
 *   command: the command lines run as console (a leading "/" is dropped)
 *   date:    days as "dd MM yyyy" (e.g. "30 12 2020"); empty means every day
 *   time:    "HH:mm" (e.g. "12:00")
 * On a listed day, at each listed time, the commands run once. ENABLED is read from config.yml (SCHEDULER.ENABLED).
 */
public class Scheduler {

	static Logger log = Logger.getLogger("Minecraft");

	public static boolean ENABLED = false;

	/**
	 * Kept so that a repeated MainScheduler call replaces the timer instead of adding a second
	 * one.
	 */
	static BukkitTask task = null;
	// entry name -> "dd MM yyyy HH:mm" of its last run, so that an entry runs once in its minute
	static HashMap<String, String> last_run = new HashMap<String, String>();

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MM yyyy");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

	// (Re)starts the check, once a second on the server thread
	public static void MainScheduler() {
		if (task != null) {
			task.cancel();
		}
		// 20 ticks is one second at full speed; the first check also waits 20 ticks.
		task = Bukkit.getScheduler().runTaskTimer(Main.instance, Scheduler::Check, 20L, 20L);
		log.info("| Scheduler started.");
	}

	static void Check() {
		if (Main.instance.scheduler.getConfigurationSection("scheduler") == null) {
			return;
		}
		LocalDateTime now = LocalDateTime.now();
		// Entries are compared as text, so they need the zero padding of these formats: "09:00"
		// matches, "9:00" never does.
		String date = now.format(DATE);
		String time = now.format(TIME);
		for (String name : Main.instance.scheduler.getConfigurationSection("scheduler").getKeys(false)) {
			if (!Main.instance.scheduler.getStringList("scheduler." + name + ".time").contains(time)) {
				continue;
			}
			List<String> dates = Main.instance.scheduler.getStringList("scheduler." + name + ".date");
			if (!dates.isEmpty() && !dates.contains(date)) {
				continue;
			}
			// Check runs about 60 times a minute; an entry already run in this minute is skipped.
			if ((date + " " + time).equals(last_run.get(name))) {
				continue;
			}
			last_run.put(name, date + " " + time);
			for (String command : Main.instance.scheduler.getStringList("scheduler." + name + ".command")) {
				if (command.startsWith("/")) {
					command = command.substring(1);
				}
				Main.instance.RunCommandsAsConsoleSender(command);
			}
		}
	}
}
