// Stand-in for the server API's org.bukkit.scoreboard.Objective.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private final Scoreboard scoreboard;
	private String displayName;
	DisplaySlot slot;
	final Map<String, Score> scores = new LinkedHashMap<>();

	Objective(Scoreboard scoreboard, String displayName) {
		this.scoreboard = scoreboard;
		this.displayName = displayName;
	}

	public String getDisplayName() { return displayName; }

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		if (slot == DisplaySlot.SIDEBAR)
			scoreboard.showSidebar();
	}

	/**
	 * The render type is ignored here, while Bukkit keeps it and returns it from getRenderType.
	 */
	public void setRenderType(RenderType renderType) {
	}

	public void setDisplaySlot(DisplaySlot slot) {
		if (this.slot != null)
			scoreboard.slots.remove(this.slot);
		if (slot != null) {
			Objective old = scoreboard.slots.put(slot, this);
			if (old != null && old != this)
				old.slot = null;
		}
		this.slot = slot;
		if (slot == DisplaySlot.SIDEBAR)
			scoreboard.showSidebar();
	}

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, e -> new Score(this, e));
	}

	/** Stand-in: a score set to a new value; the sidebar is printed again when shown. */
	void changed() {
		if (slot == DisplaySlot.SIDEBAR)
			scoreboard.showSidebar();
	}
}
