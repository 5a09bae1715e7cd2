// Stand-in for the Bukkit API class org.bukkit.event.world.ChunkEvent.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public abstract class ChunkEvent extends WorldEvent {
	protected Chunk chunk;

	public Chunk getChunk() {
		return chunk;
	}
}
