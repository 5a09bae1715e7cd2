// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancelled;
	private final DamageCause cause;

	public EntityDamageEvent(final Entity damagee, final DamageCause cause, final double damage) {
		super(damagee);
		// The damage amount is dropped, so nothing here answers Bukkit's getDamage.
		this.cause = cause;
	}

	public DamageCause getCause() {
		return cause;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public enum DamageCause {
		ENTITY_ATTACK, CUSTOM;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
