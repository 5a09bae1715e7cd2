/*
 * Runs a command's runcmd lines again and again on a repeating sync task, for a player or for the
 * console, and tracks the running tasks in ActiveTasks. Prepare parses the task options and
 * schedules a Runnable that, on each run, copies the command list and hands it to ConsoleListener
 * or DispatchCommands. It records the new task id under the owner and the command name. End
 * cancels a task and prunes its entry, dropping the command key once its list is empty.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.DispatchCommands;
import it.calnodex.mycommand.listener.ConsoleListener;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class Tasks {
	static Logger log = Logger.getLogger("Minecraft");
	// Player name ("CONSOLE" for the console) -> command name -> ids of the running tasks.
	public static HashMap<String, HashMap<String, List<Integer>>> ActiveTasks = new HashMap<String, HashMap<String, List<Integer>>>();

	/**
	 * RUN_COMMAND_TASK: runs the command's runcmd lines in a repeating task, for the player or
	 * (player null) for the console. task_repeat_every_sec is the period (default the
	 * delaytimer), task_run_immediately makes the first run at once instead of after one period,
	 * task_run_n_times ends the task after that many runs (default: until cancelled with
	 * /mycmd tasks cancelfor), task_run_when_offline keeps a player's task running after the
	 * player left (else it ends), task_show_debug logs every run.
	 */
	public static void Prepare(final MyCommand command, final Player player, final String PlayerTypedCommand, final String EventGetMessage, final int lunghezza, final ReplaceVariables.ReplaceExceptions mode, final boolean centered) {
		HashMap<String, String> fields = command.getExtraFieldsString();
		// The period is in ticks; without task_repeat_every_sec the command's own delay is used.
		long period = command.getDelayInTicks();
		int n_times = 0;
		try {
			if (fields.containsKey("task_repeat_every_sec")) {
				// Seconds become ticks at 20 per second, so 5 gives 100.
				period = Long.valueOf(fields.get("task_repeat_every_sec")) * 20;
			}
			if (fields.containsKey("task_run_n_times")) {
				n_times = Integer.valueOf(fields.get("task_run_n_times"));
			}
		} catch (NumberFormatException ex) {
			log.info("[Mycmd] task_repeat_every_sec and task_run_n_times of the command " + command.getName() + " must be numbers");
			// An invalid number means nothing is scheduled.
			return;
		}
		final int max_runs = n_times;
		// Boolean.valueOf is true only for "true", ignoring case; null or any other text gives
		// false.
		final boolean run_when_offline = Boolean.valueOf(fields.get("task_run_when_offline"));
		final boolean show_debug = Boolean.valueOf(fields.get("task_show_debug"));
		final String owner = player == null ? "CONSOLE" : player.getName();

		final String BroadcastPermissionNode = fields.get("broadcast_message_permission_node");
		// Only these two broadcast options are passed on to each run; other extra fields are not.
		final HashMap<String, String> extraStringFields = new HashMap<String, String>();
		if (fields.containsKey("broadcast_radius")) {
			extraStringFields.put("broadcast_radius", fields.get("broadcast_radius"));
		}

		final int[] task_id = {-1};
		final int[] runs = {0};
		task_id[0] = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
			public void run() {
				// Checked before counting, so runs skipped while the player is offline do not use
				// up task_run_n_times.
				if (player != null && !player.isOnline() && !run_when_offline) {
					End(owner, command.getName(), task_id[0]);
					return;
				}
				runs[0]++;
				if (show_debug) {
					log.info("[MyCmd] Task " + task_id[0] + " of the command " + command.getName() + " for " + owner + " : run " + runs[0] + (max_runs > 0 ? "/" + max_runs : ""));
				}
				// A copy each run: the runners remove the lines they perform from their list.
				List<String> runcmd = new ArrayList<String>(command.getCommandsToRun());
				// A failing run is logged, the task goes on, and the run still counts toward
				// task_run_n_times.
				try {
					if (player == null) {
						ConsoleListener.ExecuteCommandFromConsole(command, Main.instance.getServer().getConsoleSender(), EventGetMessage.split(" "), EventGetMessage, lunghezza, runcmd, true);
					} else {
						// A fresh empty map is passed on each run, and the delay given is the
						// command's own, not the task period.
						DispatchCommands.PerformMycmdCommands(player, command.getText(), command.getTypes(), PlayerTypedCommand, runcmd, EventGetMessage, command.getDelayInTicks(), lunghezza, command.getName(), new HashMap<String, String>(), command.getFileName(), BroadcastPermissionNode, 0.0, mode, centered, extraStringFields);
					}
				} catch (Exception ex) {
					log.info("[Mycmd] An error occurred in the task of the command " + command.getName() + " | Error : ( " + ex + " )");
				}
				// With task_run_n_times 3 the third run ends the task; a value of 0 or less never
				// ends it here.
				if (max_runs > 0 && runs[0] >= max_runs) {
					End(owner, command.getName(), task_id[0]);
				}
			}
		}, Boolean.valueOf(fields.get("task_run_immediately")) ? 0L : period, period);

		// Registered right after scheduling; a sync task's first run comes on a later tick, so End
		// finds the id already in place.
		ActiveTasks.computeIfAbsent(owner, k -> new HashMap<String, List<Integer>>()).computeIfAbsent(command.getName(), k -> new ArrayList<Integer>()).add(task_id[0]);
	}

	/**
	 * Cancels first, then removes only this id; the owner's map is left in place, possibly empty,
	 * after its last command goes.
	 */
	static void End(String owner, String commandName, int task_id) {
		Main.instance.getServer().getScheduler().cancelTask(task_id);
		if (ActiveTasks.containsKey(owner) && ActiveTasks.get(owner).containsKey(commandName)) {
			// Integer.valueOf makes this remove the element itself, not the item at index task_id.
			ActiveTasks.get(owner).get(commandName).remove(Integer.valueOf(task_id));
			if (ActiveTasks.get(owner).get(commandName).isEmpty()) {
				ActiveTasks.get(owner).remove(commandName);
			}
		}
	}
}
