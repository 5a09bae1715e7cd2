// Stand-in for the server API's org.bukkit.OfflinePlayer (Player implements it).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator {
	String getName();

	UUID getUniqueId();

	boolean isOnline();

	Player getPlayer();
}
