// Stand-in for the server API: org.bukkit.plugin.IllegalPluginAccessException.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {

	public IllegalPluginAccessException(String msg) {
		super(msg);
	}
}
