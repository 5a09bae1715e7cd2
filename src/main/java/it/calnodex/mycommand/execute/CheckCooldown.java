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

	public static HashMap<String, HashMap<String, Integer>> Players_in_cooldown = new HashMap<String, HashMap<String, Integer>>();

	static int task_id = -1;

	public static boolean Check(String playerName, String commandName, int seconds) {

		if (Players_in_cooldown.containsKey(playerName) && Players_in_cooldown.get(playerName).containsKey(commandName)) {
			return false;
		}

		if (!Players_in_cooldown.containsKey(playerName)) {
			Players_in_cooldown.put(playerName, new HashMap<String, Integer>());
		}
		Players_in_cooldown.get(playerName).put(commandName, seconds);
		startTask();
		return true;
	}

	// Counts every entry down once a second; entries at 0 are dropped, the task ends itself when nothing is left.
	static void startTask() {
		if (task_id != -1 && Main.instance.getServer().getScheduler().isQueued(task_id)) {
			return;
		}
		task_id = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
			public void run() {
				Iterator<Map.Entry<String, HashMap<String, Integer>>> players = Players_in_cooldown.entrySet().iterator();
				while (players.hasNext()) {
					HashMap<String, Integer> commands = players.next().getValue();
					Iterator<Map.Entry<String, Integer>> it = commands.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, Integer> e = it.next();
						int left = e.getValue() - 1;
						if (left <= 0) {
							it.remove();
						} else {
							e.setValue(left);
						}
					}
					if (commands.isEmpty()) {
						players.remove();
					}
				}
				if (Players_in_cooldown.isEmpty()) {
					Main.instance.getServer().getScheduler().cancelTask(task_id);
					task_id = -1;
				}
			}
		}, 20L, 20L);
	}
}
