// Stand-in for the server API's org.bukkit.scoreboard.Scoreboard: objectives, scores and teams as plain state.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Scoreboard {
	final Map<String, Objective> objectives = new LinkedHashMap<>();
	final Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);
	final Map<String, Team> teams = new LinkedHashMap<>();

	public Objective registerNewObjective(String name, String criteria, String displayName) {
		return registerNewObjective(name, criteria, displayName, RenderType.INTEGER);
	}

	/**
	 * The criteria and renderType are dropped, and the objective keeps no name, unlike Bukkit,
	 * whose getName, getCriteria and getRenderType return them.
	 */
	public Objective registerNewObjective(String name, String criteria, String displayName, RenderType renderType) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		Objective o = new Objective(this, displayName);
		objectives.put(name, o);
		return o;
	}

	public Set<String> getEntries() {
		Set<String> set = new HashSet<>();
		for (Objective o : objectives.values())
			set.addAll(o.scores.keySet());
		return set;
	}

	public void resetScores(String entry) {
		boolean shown = false;
		for (Objective o : objectives.values())
			shown |= o.scores.remove(entry) != null && o.slot == DisplaySlot.SIDEBAR;
		if (shown)
			showSidebar();
	}

	public Set<Team> getTeams() {
		return new HashSet<>(teams.values());
	}

	/** Stand-in: puts the entry in the team (made when missing) and out of any other, as /team join does. */
	public void joinTeam(String team, String entry) {
		for (Team t : teams.values())
			t.entries.remove(entry);
		teams.computeIfAbsent(team, Team::new).entries.add(entry);
	}

	/** Stand-in: prints the sidebar again to every online player who has this scoreboard. */
	void showSidebar() {
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.getScoreboard() == this)
				showSidebar(p);
	}

	/** Stand-in: prints `[<player> scoreboard] <title>: entry score | ...` (highest score first) when a sidebar is set. */
	public void showSidebar(Player p) {
		Objective o = slots.get(DisplaySlot.SIDEBAR);
		if (o == null)
			return;
		List<Score> lines = new ArrayList<>(o.scores.values());
		lines.sort((a, b) -> b.getScore() != a.getScore() ? Integer.compare(b.getScore(), a.getScore())
				: a.getEntry().compareTo(b.getEntry()));
		StringBuilder sb = new StringBuilder("[" + p.getName() + " scoreboard] " + o.getDisplayName() + ":");
		for (int i = 0; i < lines.size(); i++)
			sb.append(i == 0 ? " " : " | ").append(lines.get(i).getEntry()).append(' ').append(lines.get(i).getScore());
		p.show(sb.toString());
	}
}
