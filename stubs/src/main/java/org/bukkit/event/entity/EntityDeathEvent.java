// Stand-in for the Bukkit API class org.bukkit.event.entity.EntityDeathEvent.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
	private static final HandlerList handlers = new HandlerList();
	private final List<ItemStack> drops;

	public EntityDeathEvent(final LivingEntity entity, final List<ItemStack> drops) {
		this(entity, drops, 0);
	}

	public EntityDeathEvent(final LivingEntity what, final List<ItemStack> drops, final int droppedExp) {
		super(what);
		// droppedExp is ignored here; Bukkit keeps it for getDroppedExp and setDroppedExp.
		this.drops = drops;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
