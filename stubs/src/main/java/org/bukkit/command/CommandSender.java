// Stand-in for the server API: org.bukkit.command.CommandSender (Paper's: also an Adventure Audience).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible, Audience {

	void sendMessage(String message);

	default void sendMessage(String... messages) {
		for (String message : messages)
			sendMessage(message);
	}

	String getName();

	default Server getServer() {
		return Bukkit.getServer();
	}
}
