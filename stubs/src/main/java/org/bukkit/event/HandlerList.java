// Stand-in for the server API: org.bukkit.event.HandlerList (the handlers themselves live in the PluginManager).
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

	public static void unregisterAll(Listener listener) {
		if (Bukkit.getServer() != null)
			Bukkit.getPluginManager().unregisterHandlers(listener, null);
	}
}
