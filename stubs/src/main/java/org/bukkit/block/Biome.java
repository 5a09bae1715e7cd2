// Stand-in for the server API's org.bukkit.block.Biome (an enum as before 1.21); every stand-in block is in PLAINS.
package org.bukkit.block;

public enum Biome {
	PLAINS
}
