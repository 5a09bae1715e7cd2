// Stand-in for the server API's org.bukkit.advancement.AdvancementProgress: one player's criteria of one advancement.
package org.bukkit.advancement;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class AdvancementProgress {
	private final Advancement advancement;
	private final Player player;
	private final Set<String> awarded = new LinkedHashSet<>();

	public AdvancementProgress(Advancement advancement, Player player) {
		this.advancement = advancement;
		this.player = player;
	}

	public boolean isDone() {
		return awarded.containsAll(advancement.getCriteria());
	}

	public boolean awardCriteria(String criteria) {
		if (!advancement.getCriteria().contains(criteria) || !awarded.add(criteria))
			return false;
		// The toast here is only a text line handed to player.show, whereas the server shows a
		// real toast on the player's client.
		if (isDone() && advancement.showToast)
			player.show("[" + player.getName() + " toast] " + advancement.title);
		return true;
	}

	public boolean revokeCriteria(String criteria) {
		return awarded.remove(criteria);
	}
}
