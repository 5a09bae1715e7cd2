// Stand-in for the server API's org.bukkit.scoreboard.Score.
package org.bukkit.scoreboard;

public class Score {
	private final Objective objective;
	private final String entry;
	private int score;
	/**
	 * Bukkit's isScoreSet is absent here; this flag stays internal.
	 */
	private boolean set;

	Score(Objective objective, String entry) {
		this.objective = objective;
		this.entry = entry;
	}

	public String getEntry() { return entry; }
	public int getScore() { return score; }

	public void setScore(int score) {
		boolean changed = !set || this.score != score;
		this.score = score;
		set = true;
		objective.scores.put(entry, this);
		if (changed)
			objective.changed();
	}
}
