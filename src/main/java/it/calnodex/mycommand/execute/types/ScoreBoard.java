/*
 * Shows a per-player sidebar scoreboard built from the command's file and can keep it refreshed.
 * Send reads the lines, titles and refresh period, then creates a new Scoreboard with one sidebar
 * objective and fills it through Fill. Before showing the board it cancels any refresh task the
 * player already has in Player_Task_id. With a positive period it starts a task that refills the
 * board and cycles the titles until the player is offline or has been shown another board.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.RenderType;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreBoard {
	// Refresh task of the scoreboard each player is shown, keyed by player name.
	static HashMap<String, Integer> Player_Task_id = new HashMap<String, Integer>();

	/**
	 * SCOREBOARD: a sidebar built from the command's file. scoreboard_text lines are
	 * "score:text" (a line without a number before ":" gets the line count down to 1, so the
	 * first line is on top); scoreboard_title (a list) is the sidebar title, shown in turn on each
	 * refresh, default scoreboard_name, then the command name; scoreboard_rendertype INTEGER or
	 * HEARTS. With scoreboard_refresh_ticks > 0 the lines and title are rebuilt (placeholders
	 * again) every N ticks until the player leaves or is shown another scoreboard.
	 */
	public static void Send(String commandName, final Player player, String fileName, final String EventGetMessage, final int lunghezza) {
		FileConfiguration config = Main.instance.commands_Configuration.get(fileName);

		final List<String> text = new ArrayList<String>();
		if (config.isSet(commandName + ".scoreboard_text")) {
			text.addAll(config.getStringList(commandName + ".scoreboard_text"));
		} else {
			text.add("Empty");
		}
		final List<String> titles = new ArrayList<String>();
		if (config.isSet(commandName + ".scoreboard_title")) {
			titles.addAll(config.getStringList(commandName + ".scoreboard_title"));
		}
		if (titles.isEmpty()) {
			// An empty scoreboard_title list falls back the same way as a missing one.
			titles.add(config.isSet(commandName + ".scoreboard_name") ? config.getString(commandName + ".scoreboard_name") : commandName);
		}
		int refresh = 0;
		if (config.isSet(commandName + ".scoreboard_refresh_ticks")) {
			refresh = config.getInt(commandName + ".scoreboard_refresh_ticks");
		}

		final Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
		// Every call makes a new board, so the fixed objective name never clashes with an earlier
		// one.
		final Objective objective = board.registerNewObjective("mycommand", "dummy", titles.get(0));
		if (config.isSet(commandName + ".scoreboard_rendertype")) {
			// valueOf throws for any name other than a RenderType constant, which ends Send before
			// the board is shown.
			objective.setRenderType(RenderType.valueOf(config.getString(commandName + ".scoreboard_rendertype").toUpperCase()));
		}
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		Fill(board, objective, player, text, titles.get(0), EventGetMessage, lunghezza);

		// The old task would also stop by itself on seeing a different board, but cancelling here
		// stops it at once and frees the map slot for the new id.
		if (Player_Task_id.containsKey(player.getName())) {
			Main.instance.getServer().getScheduler().cancelTask(Player_Task_id.remove(player.getName()));
		}
		player.setScoreboard(board);

		if (refresh > 0) {
			final int[] task_id = {-1};
			final int[] round = {0};
			task_id[0] = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
				public void run() {
					// Identity check: any other board set for the player, from anywhere, ends the
					// refresh.
					if (!player.isOnline() || player.getScoreboard() != board) {
						Main.instance.getServer().getScheduler().cancelTask(task_id[0]);
						// The entry is removed only while it still holds this task's id, so a task
						// registered by a later Send is kept.
						if (Player_Task_id.containsKey(player.getName()) && Player_Task_id.get(player.getName()) == task_id[0]) {
							Player_Task_id.remove(player.getName());
						}
						return;
					}
					round[0]++;
					// The initial fill in Send counts as round 0: with titles A and B the first
					// refresh shows B and the next one A.
					Fill(board, objective, player, text, titles.get(round[0] % titles.size()), EventGetMessage, lunghezza);
				}
			}, refresh, refresh);
			Player_Task_id.put(player.getName(), task_id[0]);
		}
	}

	// Sets the title and the lines; entries no longer shown are reset, the others only get their score.
	static void Fill(Scoreboard board, Objective objective, Player player, List<String> text, String title, String EventGetMessage, int lunghezza) {
		objective.setDisplayName(ReplaceVariables.Replace(player, title, EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true));
		LinkedHashMap<String, Integer> lines = new LinkedHashMap<String, Integer>();
		// Default scores count down, so three lines without numbers get 3, 2 and 1.
		int score = text.size();
		for (String line : text) {
			int value = score;
			// When the part before ":" is not a number, the whole line is kept, colon included,
			// with its default score.
			if (line.contains(":")) {
				String[] parts = line.split(":", 2);
				try {
					value = Integer.valueOf(parts[0].trim());
					line = parts[1];
				} catch (NumberFormatException ex) {
				}
			}
			// Keys are the replaced text, so two lines that end up identical merge into one entry
			// and the later score wins.
			lines.put(ReplaceVariables.Replace(player, line, EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true), value);
			score--;
		}
		// Entries from the previous fill whose text is gone, such as a placeholder value that
		// changed, are cleared; lines still present only get their score updated.
		for (String entry : new ArrayList<String>(board.getEntries())) {
			if (!lines.containsKey(entry)) {
				board.resetScores(entry);
			}
		}
		for (String line : lines.keySet()) {
			objective.getScore(line).setScore(lines.get(line));
		}
	}
}
