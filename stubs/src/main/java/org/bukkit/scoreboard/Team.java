// Stand-in for the server API's org.bukkit.scoreboard.Team.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

public class Team {
	private final Scoreboard scoreboard;
	private final String name;
	private String displayName, prefix = "", suffix = "";
	private final Set<String> entries = new LinkedHashSet<>();

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.displayName = name;
	}

	public String getName() { return name; }
	public Scoreboard getScoreboard() { return scoreboard; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getPrefix() { return prefix; }
	public void setPrefix(String prefix) { this.prefix = prefix; }
	public String getSuffix() { return suffix; }
	public void setSuffix(String suffix) { this.suffix = suffix; }
	public Set<String> getEntries() { return new LinkedHashSet<>(entries); }
	public int getSize() { return entries.size(); }
	public boolean hasEntry(String entry) { return entries.contains(entry); }
	public boolean removeEntry(String entry) { return entries.remove(entry); }

	public void addEntry(String entry) {
		for (Team t : scoreboard.teams.values())
			t.entries.remove(entry);
		entries.add(entry);
	}

	public void unregister() {
		scoreboard.teams.remove(name);
	}
}
