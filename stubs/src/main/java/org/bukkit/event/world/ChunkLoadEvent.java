// Stand-in for the Bukkit API class org.bukkit.event.world.ChunkLoadEvent.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.HandlerList;

public class ChunkLoadEvent extends ChunkEvent {
	private static final HandlerList handlers = new HandlerList();

	/**
	 * newChunk is dropped here; Bukkit keeps it for isNewChunk.
	 */
	public ChunkLoadEvent(Chunk chunk, boolean newChunk) {
		this.chunk = chunk;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
