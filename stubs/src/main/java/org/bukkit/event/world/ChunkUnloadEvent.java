// Stand-in for the Bukkit API class org.bukkit.event.world.ChunkUnloadEvent.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.HandlerList;

public class ChunkUnloadEvent extends ChunkEvent {
	private static final HandlerList handlers = new HandlerList();

	public ChunkUnloadEvent(Chunk chunk) {
		this.chunk = chunk;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
