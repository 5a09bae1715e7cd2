// Stand-in for the server API's org.bukkit.scoreboard.Team.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Bukkit's Team changes entries with addEntry; here only Scoreboard.joinTeam does.
 */
public class Team {
	private final String name;
	final Set<String> entries = new LinkedHashSet<>();

	Team(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public Set<String> getEntries() { return new LinkedHashSet<>(entries); }
}
