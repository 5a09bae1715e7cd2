// Stand-in for the server API: org.bukkit.plugin.ServicePriority.
package org.bukkit.plugin;

public enum ServicePriority {
	/**
	 * Only Normal exists here.
	 */
	Normal
}
