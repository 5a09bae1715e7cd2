// Stand-in for the server API's org.bukkit.scoreboard.Criteria (a criteria name).
package org.bukkit.scoreboard;

public final class Criteria {
	public static final Criteria DUMMY = new Criteria("dummy");

	private final String name;

	private Criteria(String name) {
		this.name = name;
	}

	public static Criteria create(String name) {
		return new Criteria(name);
	}

	public String getName() {
		return name;
	}
}
