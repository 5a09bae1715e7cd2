// Stand-in for the server API's org.bukkit.block.data.BlockData: only the material.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData implements Cloneable {
	private final Material material;

	public BlockData(Material material) {
		this.material = material;
	}

	@Override
	public BlockData clone() {
		return new BlockData(material);
	}

	@Override
	public boolean equals(Object o) {
		// Equality compares only the material in this stub, whereas the server's block data also
		// compares block state properties.
		return o instanceof BlockData && ((BlockData) o).material == material;
	}

	@Override
	public int hashCode() {
		return material.hashCode();
	}
}
