// Stand-in for the server API: org.bukkit.event.EventPriority.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * LOWEST, LOW and MONITOR are absent here, unlike Bukkit.
	 */
	NORMAL(2), HIGH(3), HIGHEST(4);

	private final int slot;

	EventPriority(int slot) {
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}
}
