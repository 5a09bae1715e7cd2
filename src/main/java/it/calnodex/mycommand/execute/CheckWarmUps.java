/*
 * Keeps per-player warmup timers in shared static maps and drives all of them with a single
 * repeating sync task that runs once a second. Check registers a warmup and starts that task only
 * when none is queued. On each run the task lets CheckCooldown.countDown decrement
 * Players_in_warmup, then replays the stored line for each finished, online player. It stops
 * itself once no warmup is left.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.Main;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/*
 * The "warmup" option (seconds) of a custom command.
 * Players_in_warmup: player name -> configured command (getCommand()) -> seconds left.
 * Typed_lines: player name -> configured command -> the line the player typed, run again at the end.
 * Check returns false when it starts a new warmup, true when that command is already warming up.
 * When the time is over the player is put in Players_Can_Execute and runs the typed line again,
 * so the whole check chain runs once more, this time without cooldown and warmup; the pass is
 * taken back right after (one tick later, as chat keywords run in the next tick).
 */
public class CheckWarmUps {

	public static HashMap<String, HashMap<String, Integer>> Players_in_warmup = new HashMap<String, HashMap<String, Integer>>();
	public static HashMap<String, String> Players_Can_Execute = new HashMap<String, String>();
	static HashMap<String, HashMap<String, String>> Typed_lines = new HashMap<String, HashMap<String, String>>();

	static int task_id = -1;

	public static boolean Check(Player player, String command, String typedLine, int seconds) {

		String name = player.getName();
		// Asking again for the same command during its warmup neither resets the timer nor
		// replaces the stored line.
		if (Players_in_warmup.containsKey(name) && Players_in_warmup.get(name).containsKey(command)) {
			return true;
		}

		Players_in_warmup.computeIfAbsent(name, k -> new HashMap<String, Integer>()).put(command, seconds);
		Typed_lines.computeIfAbsent(name, k -> new HashMap<String, String>()).put(command, typedLine);
		startTask();
		return false;
	}

	static void startTask() {
		// Only one repeating task is kept; once it has cancelled itself its id is no longer
		// queued, so a new task is scheduled.
		if (task_id != -1 && Main.instance.getServer().getScheduler().isQueued(task_id)) {
			return;
		}
		task_id = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
			public void run() {
				// Each returned entry pairs a player name with the command whose warmup ended;
				// players who are offline are skipped, and their stored line stays in Typed_lines.
				for (Map.Entry<String, String> r : CheckCooldown.countDown(Players_in_warmup).entrySet()) {
					Player p = Bukkit.getPlayerExact(r.getKey());
					if (p == null) {
						continue;
					}
					Players_Can_Execute.put(r.getKey(), r.getValue());
					// The pass has to be in place before chat so the replayed line finds it;
					// remove also takes the stored line out of Typed_lines.
					p.chat(Typed_lines.get(r.getKey()).remove(r.getValue()));
					Bukkit.getScheduler().runTask(Main.instance, () -> Players_Can_Execute.remove(r.getKey()));
				}

				// Checked after the replays; resetting task_id to -1 makes the next Check schedule
				// a fresh task.
				if (Players_in_warmup.isEmpty()) {
					Main.instance.getServer().getScheduler().cancelTask(task_id);
					task_id = -1;
				}
			}
		}, 20L, 20L);
	}
}
