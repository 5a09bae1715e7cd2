// Stand-in for the server API: org.bukkit.event.HandlerList (the handlers themselves live in the PluginManager).
package org.bukkit.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {

	private static final Map<Class<?>, HandlerList> byClass = new ConcurrentHashMap<Class<?>, HandlerList>();

	public HandlerList() {
	}

	static HandlerList of(Class<?> type) {
		return byClass.computeIfAbsent(type, t -> new HandlerList());
	}

	public static void unregisterAll() {
		if (Bukkit.getServer() != null)
			Bukkit.getPluginManager().unregisterHandlers(null, null);
	}

	public static void unregisterAll(Plugin plugin) {
		if (Bukkit.getServer() != null)
			Bukkit.getPluginManager().unregisterHandlers(null, plugin);
	}

	public static void unregisterAll(Listener listener) {
		if (Bukkit.getServer() != null)
			Bukkit.getPluginManager().unregisterHandlers(listener, null);
	}
}
