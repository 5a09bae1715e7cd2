/*
 * Builds a wall of blocks from a command's pattern in front of the player and can undo it. Print
 * maps pattern characters to materials and works out the wall's orientation from the player's yaw.
 * It then sets each mapped block, recording its former material in Replaced_Blocks under the
 * player's name. undoPattern takes that record out and restores the blocks, and only the latest
 * pattern per player is kept.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.MyCommand;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPattern {
	static Logger log = Logger.getLogger("Minecraft");
	// The blocks the player's last pattern replaced, with their former material (for undoPattern).
	static HashMap<String, LinkedHashMap<Block, Material>> Replaced_Blocks = new HashMap<String, LinkedHashMap<Block, Material>>();

	/**
	 * BLOCK_PATTERN: builds the pattern as a wall 2 blocks in front of the player, facing the
	 * player (the nearest of north, south, east, west). Each pattern line is a row, the first one
	 * on top and the last one at the player's feet; each character is a block, left to right as
	 * the player sees it, centred on the player. pattern_material maps a character to a material
	 * ("X:OAK_PLANKS"); characters without a mapping leave the block as it is. The replaced blocks
	 * are kept for undoPattern.
	 */
	public static void Print(MyCommand command, Player player) {
		List<String> pattern = command.getExtraFieldsStringList().get("pattern");
		List<String> materials = command.getExtraFieldsStringList().get("pattern_material");
		if (pattern == null || materials == null) {
			log.info("[Mycmd] The pattern or pattern_material field of the command " + command.getName() + " is empty");
			return;
		}
		HashMap<Character, Material> map = new HashMap<Character, Material>();
		for (String entry : materials) {
			// Limit 2 keeps any further colons in the material part, and the key must be exactly
			// one character.
			String[] parts = entry.split(":", 2);
			Material material = parts.length == 2 ? Material.matchMaterial(parts[1].trim()) : null;
			if (parts[0].length() != 1 || material == null) {
				log.info("[Mycmd] Invalid pattern_material " + entry + " in the command " + command.getName() + ". Use X:MATERIAL");
				continue;
			}
			map.put(parts[0].charAt(0), material);
		}

		Location loc = player.getLocation();
		// Facing from the yaw: 0 south (+z), 90 west (-x), 180 north (-z), 270 east (+x).
		int facing = Math.round(((loc.getYaw() % 360) + 360) % 360 / 90f) % 4;
		int[][] forward = {{0, 1}, {-1, 0}, {0, -1}, {1, 0}};
		int fx = forward[facing][0];
		int fz = forward[facing][1];
		// The player's right hand side.
		int rx = -fz;
		int rz = fx;
		LinkedHashMap<Block, Material> replaced = new LinkedHashMap<Block, Material>();
		int rows = pattern.size();
		for (int row = 0; row < rows; row++) {
			String line = pattern.get(row);
			// Row 0 sits rows-1 blocks above the feet, so three rows land at y+2, y+1 and y.
			int y = loc.getBlockY() + (rows - 1 - row);
			for (int col = 0; col < line.length(); col++) {
				Material material = map.get(line.charAt(col));
				if (material == null) {
					continue;
				}
				// Integer division centres the line: a 5-character line spans offsets -2..2, and a
				// 4-character line spans -2..1.
				int offset = col - line.length() / 2;
				int x = loc.getBlockX() + 2 * fx + offset * rx;
				int z = loc.getBlockZ() + 2 * fz + offset * rz;
				Block block = loc.getWorld().getBlockAt(x, y, z);
				if (!replaced.containsKey(block)) {
					replaced.put(block, block.getType());
				}
				block.setType(material);
			}
		}
		// A new pattern replaces the earlier record, so only the latest wall can be undone, even
		// if the previous one never was.
		Replaced_Blocks.put(player.getName(), replaced);
	}

	/**
	 * %PlayerOptions%undoPattern: puts back the blocks the player's last pattern replaced. True
	 * when there was something to undo.
	 */
	public static boolean undoPattern(Player player) {
		// Removing the record makes undo one-shot: a second call finds nothing and returns false.
		LinkedHashMap<Block, Material> replaced = Replaced_Blocks.remove(player.getName());
		if (replaced == null || replaced.isEmpty()) {
			return false;
		}
		for (Block block : replaced.keySet()) {
			block.setType(replaced.get(block));
		}
		return true;
	}
}
