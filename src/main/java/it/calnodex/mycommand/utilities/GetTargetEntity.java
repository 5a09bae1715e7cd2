/*
 * Picks the looked-at entity by projecting each nearby entity onto the player's unit look vector:
 * along is the distance ahead, and off is the distance from the line.
 */
package it.calnodex.mycommand.utilities;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * The entity a player looks at: the nearest one within RANGE blocks whose position lies less than
 * a block from the line of sight, and farther along it than off it (ahead of the player, not beside
 * it or at its feet). The line starts at the player's location (CmdBlockSet lifts the player one
 * block first, which brings it to eye height).
 */
public class GetTargetEntity {

	static final double RANGE = 6;

	public static Entity getTargetEntity(Player player) {
		Location from = player.getLocation();
		Vector start = from.toVector();
		Vector direction = from.getDirection().normalize();
		Entity target = null;
		// Starts at RANGE and drops with each hit, so a later candidate must be nearer along the
		// line to replace the current one.
		double nearest = RANGE;
		for (Entity e : player.getNearbyEntities(RANGE, RANGE, RANGE)) {
			Vector to = e.getLocation().toVector().subtract(start);
			double along = to.dot(direction);
			if (along < 0 || along > nearest)
				continue;
			// distance of the entity from the line of sight
			double off = to.subtract(direction.clone().multiply(along)).length();
			// An entity 3 ahead and 0.5 off passes (0.5 < 1 and 0.5 < 3); one 0.8 ahead and 0.9
			// off fails.
			if (off < 1.0 && off < along) {
				nearest = along;
				target = e;
			}
		}
		return target;
	}
}
