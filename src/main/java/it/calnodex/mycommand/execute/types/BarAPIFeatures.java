/*
 * Shows a timed boss bar for the BAR_API text types. SendToPlayer reads the bar options and builds
 * one BossBar for all targets. It records that bar in Player_Bar for each target, so a later bar
 * replaces an earlier one. Each bar then gets its own task, which drains the fill once a second
 * and removes the bar when its time is up.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.CommandsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BarAPIFeatures {
	static Logger log = Logger.getLogger("Minecraft");
	// The bar each player is shown now; a new bar replaces it.
	static HashMap<String, BossBar> Player_Bar = new HashMap<String, BossBar>();

	/**
	 * BAR_API_TEXT shows a boss bar to the player, BAR_API_BROADCAST_TEXT to every online player
	 * (text replaced for the sender). Options from the command's file: bar_percentage (start
	 * fill, 0-100, default 100), bar_seconds (how long it stays, default 10; the bar drains to 0
	 * over that time), bar_color (BarColor, default PINK), bar_style (BarStyle, default SOLID),
	 * bar_flag (one BarFlag). The first text line is the bar's title. An unknown colour, style or
	 * flag is logged and the default is used.
	 */
	public static void SendToPlayer(Player player, List<String> text, List<CommandsType> types, String commandName, String fileName, String EventGetMessage, int lunghezza) {
		FileConfiguration config = Main.instance.commands_Configuration.get(fileName);

		double percentage = 100;
		int seconds = 10;
		BarColor color = BarColor.PINK;
		BarStyle style = BarStyle.SOLID;
		List<BarFlag> flags = new ArrayList<BarFlag>();
		// One try covers both numbers, so an invalid bar_percentage also leaves bar_seconds at its
		// default even when bar_seconds is valid.
		try {
			if (config.isSet(commandName + ".bar_percentage")) {
				percentage = Double.valueOf(config.getString(commandName + ".bar_percentage"));
			}
			if (config.isSet(commandName + ".bar_seconds")) {
				seconds = Integer.valueOf(config.getString(commandName + ".bar_seconds"));
			}
		} catch (NumberFormatException ex) {
			log.info("[Mycmd] bar_percentage and bar_seconds of the command " + commandName + " must be numbers");
		}
		if (config.isSet(commandName + ".bar_color")) {
			try {
				color = BarColor.valueOf(config.getString(commandName + ".bar_color").toUpperCase());
			} catch (IllegalArgumentException ex) {
				log.info("[Mycmd] Unknown bar_color " + config.getString(commandName + ".bar_color") + " in the command " + commandName + ". Use BLUE, GREEN, PINK, PURPLE, RED, WHITE or YELLOW");
			}
		}
		if (config.isSet(commandName + ".bar_style")) {
			try {
				style = BarStyle.valueOf(config.getString(commandName + ".bar_style").toUpperCase());
			} catch (IllegalArgumentException ex) {
				log.info("[Mycmd] Unknown bar_style " + config.getString(commandName + ".bar_style") + " in the command " + commandName + ". Use SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12 or SEGMENTED_20");
			}
		}
		if (config.isSet(commandName + ".bar_flag")) {
			try {
				flags.add(BarFlag.valueOf(config.getString(commandName + ".bar_flag").toUpperCase()));
			} catch (IllegalArgumentException ex) {
				log.info("[Mycmd] Unknown bar_flag " + config.getString(commandName + ".bar_flag") + " in the command " + commandName + ". Use PLAY_BOSS_MUSIC, DARKEN_SKY or CREATE_FOG");
			}
		}
		// Clamped to the 0..1 range that setProgress accepts: 150 gives 1.0, -20 gives 0 and 45
		// gives 0.45.
		final double start = Math.max(0, Math.min(1, percentage / 100));
		final int total = seconds;

		// Only the first text line is used; an empty list gives an empty title.
		String title = "";
		if (!text.isEmpty()) {
			title = ReplaceVariables.Replace(player, text.get(0), EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
		}

		final BossBar bar = Bukkit.createBossBar(title, color, style, flags.toArray(new BarFlag[0]));
		bar.setProgress(start);
		List<Player> targets = new ArrayList<Player>();
		if (types.contains(CommandsType.BAR_API_BROADCAST_TEXT)) {
			targets.addAll(Bukkit.getOnlinePlayers());
		} else {
			targets.add(player);
		}
		for (Player p : targets) {
			// Taking the player off the old bar hides it at once; the old bar's own task keeps
			// running and cleans up when its time ends.
			if (Player_Bar.containsKey(p.getName())) {
				Player_Bar.get(p.getName()).removePlayer(p);
			}
			Player_Bar.put(p.getName(), bar);
			bar.addPlayer(p);
		}

		// Every second: one second less, the fill drains with it.
		final int[] task_id = {-1};
		final int[] elapsed = {0};
		// Each bar has its own task; the id lives in an array so the anonymous Runnable can read
		// it after scheduling returns.
		task_id[0] = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
			public void run() {
				elapsed[0]++;
				if (elapsed[0] >= total) {
					for (Player p : bar.getPlayers()) {
						// The identity check leaves alone an entry that already points to a newer
						// bar.
						if (Player_Bar.get(p.getName()) == bar) {
							Player_Bar.remove(p.getName());
						}
					}
					bar.removeAll();
					Main.instance.getServer().getScheduler().cancelTask(task_id[0]);
					return;
				}
				// Linear drain: with start 1.0 and total 10 the fill is 0.9 after one second and
				// 0.5 after five, and at second 10 the bar is removed instead. With bar_seconds 0
				// or less the bar goes on the first run, so this division never sees zero.
				bar.setProgress(start * (total - elapsed[0]) / total);
			}
		}, 20L, 20L);
	}
}
