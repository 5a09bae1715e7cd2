// Stand-in for the server API's org.bukkit.boss.BossBar: a concrete bar (Bukkit.createBossBar makes one); what each
// player is shown is printed.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;

public class BossBar {
	private String title;
	private BarColor color;
	private BarStyle style;
	private final Set<BarFlag> flags = EnumSet.noneOf(BarFlag.class);
	private double progress = 1.0;
	private final List<Player> players = new ArrayList<>();

	public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		this.title = title;
		this.color = color;
		this.style = style;
		this.flags.addAll(Arrays.asList(flags));
	}

	public List<Player> getPlayers() { return new ArrayList<>(players); }

	public void setProgress(double progress) {
		if (progress < 0.0 || progress > 1.0)
			throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
		if (progress == this.progress)
			return;
		this.progress = progress;
		showAll();
	}

	public void addPlayer(Player player) {
		if (players.contains(player))
			return;
		players.add(player);
		show(player);
	}

	public void removePlayer(Player player) {
		// Removal here only drops the player from the list and shows nothing, whereas the server
		// also hides the bar from that player.
		players.remove(player);
	}

	public void removeAll() {
		players.clear();
	}

	private void showAll() {
		for (Player p : players)
			show(p);
	}

	private void show(Player p) {
		p.show("[" + p.getName() + " bossbar] " + title + " " + Math.round(progress * 100) + "% " + color + " " + style);
	}
}
