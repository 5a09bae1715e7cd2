// Stand-in for the Bukkit API class org.bukkit.event.entity.CreatureSpawnEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;

/**
 * Carries no SpawnReason, unlike Bukkit, whose event reports why the creature spawned.
 */
public class CreatureSpawnEvent extends EntitySpawnEvent {
	private static final HandlerList handlers = new HandlerList();

	// the stand-in never spawns creatures through this event
	private CreatureSpawnEvent(LivingEntity spawnee) {
		super(spawnee);
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
