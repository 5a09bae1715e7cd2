// Stand-in for the server API: org.bukkit.command.ConsoleCommandSender (prints "[console] text").
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		standin.Out.print("[console] " + message);
	}

	@Override
	public void sendMessage(Component message) {
		sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	/**
	 * hasPermission grants every name here, while Bukkit's console is denied any permission whose
	 * default is false.
	 */
	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public void setOp(boolean value) {
		throw new UnsupportedOperationException("Cannot change operator status of server console");
	}
}
