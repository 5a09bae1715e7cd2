// Stand-in for the Bukkit API class org.bukkit.event.entity.PlayerDeathEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {
	private String deathMessage = "";

	public PlayerDeathEvent(final Player player, final List<ItemStack> drops, final int droppedExp,
			final String deathMessage) {
		this(player, drops, droppedExp, 0, deathMessage);
	}

	public PlayerDeathEvent(final Player player, final List<ItemStack> drops, final int droppedExp, final int newExp,
			final String deathMessage) {
		this(player, drops, droppedExp, newExp, 0, 0, deathMessage);
	}

	public PlayerDeathEvent(final Player player, final List<ItemStack> drops, final int droppedExp, final int newExp,
			final int newTotalExp, final int newLevel, final String deathMessage) {
		super(player, drops, droppedExp);
		// The new exp, total and level are ignored, unlike Bukkit.
		this.deathMessage = deathMessage;
	}

	@Override
	public Player getEntity() {
		return (Player) entity;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public boolean getKeepInventory() {
		// Fixed false; Bukkit returns what setKeepInventory set.
		return false;
	}
}
