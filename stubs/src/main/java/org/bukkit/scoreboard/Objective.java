// Stand-in for the server API's org.bukkit.scoreboard.Objective.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private final Scoreboard scoreboard;
	private final String name, criteria;
	private String displayName;
	private RenderType renderType;
	DisplaySlot slot;
	final Map<String, Score> scores = new LinkedHashMap<>();
	private boolean registered = true;

	Objective(Scoreboard scoreboard, String name, String criteria, String displayName, RenderType renderType) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.criteria = criteria;
		this.displayName = displayName;
		this.renderType = renderType;
	}

	public String getName() { return check(name); }
	public String getCriteria() { return check(criteria); }
	public String getDisplayName() { return check(displayName); }
	public DisplaySlot getDisplaySlot() { return check(slot); }
	public RenderType getRenderType() { return check(renderType); }
	public Scoreboard getScoreboard() { return registered ? scoreboard : null; }
	public boolean isModifiable() { return true; }

	public void setDisplayName(String displayName) {
		check(null);
		this.displayName = displayName;
		if (slot == DisplaySlot.SIDEBAR)
			scoreboard.showSidebar();
	}

	public void setRenderType(RenderType renderType) {
		check(null);
		this.renderType = renderType;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		check(null);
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
		check(null);
		return scores.computeIfAbsent(entry, e -> new Score(this, e));
	}

	public void unregister() {
		check(null);
		if (slot != null)
			scoreboard.slots.remove(slot);
		scoreboard.objectives.remove(name);
		registered = false;
	}

	/** Stand-in: a score set to a new value; the sidebar is printed again when shown. */
	void changed() {
		if (slot == DisplaySlot.SIDEBAR)
			scoreboard.showSidebar();
	}

	private <T> T check(T value) {
		if (!registered)
			throw new IllegalStateException("Unregistered scoreboard component");
		return value;
	}
}
