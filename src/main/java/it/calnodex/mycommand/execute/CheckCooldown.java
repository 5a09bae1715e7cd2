/*
 * Tracks per-player, per-command cooldowns. Check either refuses the command or records a new
 * countdown, and startTask makes sure a single repeating task ticks it. Each tick, countDown
 * lowers every entry by one and drops the finished ones, and the task cancels itself once the map
 * is empty.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.Main;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * The "cooldown" option (seconds) of a custom command.
 * Players_in_cooldown: player name -> command name -> seconds left.
 * Check returns true when the player is free to run the command, and then starts its cooldown;
 * false while the cooldown is not over.
 */
public class CheckCooldown {

	/**
	 * Shared mutable state that is read by Check and changed by the scheduler task.
	 */
	public static HashMap<String, HashMap<String, Integer>> Players_in_cooldown = new HashMap<String, HashMap<String, Integer>>();

	/**
	 * -1 means no task is scheduled. The task resets it to -1 when it cancels itself, so the next
	 * Check schedules a fresh one.
	 */
	static int task_id = -1;

	public static boolean Check(String playerName, String commandName, int seconds) {

		// Any entry at all means the cooldown is still running, whatever its remaining seconds.
		// The new seconds value is not applied to an existing entry.
		if (Players_in_cooldown.containsKey(playerName) && Players_in_cooldown.get(playerName).containsKey(commandName)) {
			return false;
		}

		// With a cooldown of 3, the entry reads 2 after one tick, 1 after two ticks, and is
		// dropped on the third. A value of 0 or less is dropped on the first tick.
		Players_in_cooldown.computeIfAbsent(playerName, k -> new HashMap<String, Integer>()).put(commandName, seconds);
		startTask();
		return true;
	}

	static void startTask() {
		// A task that is still queued is reused, so running many commands never stacks several
		// countdown tasks.
		if (task_id != -1 && Main.instance.getServer().getScheduler().isQueued(task_id)) {
			return;
		}
		// The 20-tick delay and period make each step last about one second on the main thread.
		task_id = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
			public void run() {
				countDown(Players_in_cooldown);
				if (Players_in_cooldown.isEmpty()) {
					Main.instance.getServer().getScheduler().cancelTask(task_id);
					task_id = -1;
				}
			}
		}, 20L, 20L);
	}

	/*
	 * Counts every entry of a player -> name -> seconds map down by one (the once-a-second step of the cooldown and
	 * warmup tasks, which end themselves when nothing is left); entries at 0 are dropped, then players without any.
	 * Returns the dropped entries, player -> name (one per player).
	 */
	static HashMap<String, String> countDown(HashMap<String, HashMap<String, Integer>> map) {
		HashMap<String, String> ended = new HashMap<String, String>();
		// Iterators are used so that entries can be removed while the map is being walked, which a
		// for-each loop over the map would not allow.
		Iterator<Map.Entry<String, HashMap<String, Integer>>> players = map.entrySet().iterator();
		while (players.hasNext()) {
			Map.Entry<String, HashMap<String, Integer>> pe = players.next();
			Iterator<Map.Entry<String, Integer>> it = pe.getValue().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Integer> e = it.next();
				int left = e.getValue() - 1;
				if (left <= 0) {
					it.remove();
					// If two entries of one player end on the same tick, only the later one is
					// kept in the result.
					ended.put(pe.getKey(), e.getKey());
				} else {
					e.setValue(left);
				}
			}
			if (pe.getValue().isEmpty()) {
				players.remove();
			}
		}
		return ended;
	}
}
