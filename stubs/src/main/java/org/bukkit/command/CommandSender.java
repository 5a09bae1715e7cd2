// Stand-in for the server API: org.bukkit.command.CommandSender (Paper's: also an Adventure Audience).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible, Audience {

	void sendMessage(String message);

	String getName();
}
