// Stand-in for the server API: org.bukkit.permissions.Permissible.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {

	boolean hasPermission(String name);
}
