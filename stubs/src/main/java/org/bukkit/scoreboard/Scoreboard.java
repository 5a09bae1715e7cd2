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

	public Objective registerNewObjective(String name, String criteria, String displayName, RenderType renderType) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		Objective o = new Objective(this, name, criteria, displayName, renderType);
		objectives.put(name, o);
		return o;
	}

	public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
		return registerNewObjective(name, criteria.getName(), displayName);
	}

	public Objective registerNewObjective(String name, Criteria criteria, String displayName, RenderType renderType) {
		return registerNewObjective(name, criteria.getName(), displayName, renderType);
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Objective getObjective(DisplaySlot slot) {
		return slots.get(slot);
	}

	public Set<Objective> getObjectives() {
		return new HashSet<>(objectives.values());
	}

	public Set<Objective> getObjectivesByCriteria(String criteria) {
		Set<Objective> set = new HashSet<>();
		for (Objective o : objectives.values())
			if (o.getCriteria().equals(criteria))
				set.add(o);
		return set;
	}

	public void clearSlot(DisplaySlot slot) {
		Objective o = slots.remove(slot);
		if (o != null)
			o.slot = null;
	}

	public Set<String> getEntries() {
		Set<String> set = new HashSet<>();
		for (Objective o : objectives.values())
			set.addAll(o.scores.keySet());
		return set;
	}

	public Set<Score> getScores(String entry) {
		Set<Score> set = new HashSet<>();
		for (Objective o : objectives.values())
			if (o.scores.containsKey(entry))
				set.add(o.scores.get(entry));
		return set;
	}

	public void resetScores(String entry) {
		boolean shown = false;
		for (Objective o : objectives.values())
			shown |= o.scores.remove(entry) != null && o.slot == DisplaySlot.SIDEBAR;
		if (shown)
			showSidebar();
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name))
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		Team t = new Team(this, name);
		teams.put(name, t);
		return t;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Set<Team> getTeams() {
		return new HashSet<>(teams.values());
	}

	public Team getEntryTeam(String entry) {
		for (Team t : teams.values())
			if (t.hasEntry(entry))
				return t;
		return null;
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
