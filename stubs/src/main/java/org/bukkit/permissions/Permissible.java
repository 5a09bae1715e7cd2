// Stand-in for the server API: org.bukkit.permissions.Permissible.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {

	boolean hasPermission(String name);

	default boolean hasPermission(Permission perm) {
		return hasPermission(perm.getName());
	}

	default boolean isPermissionSet(String name) {
		return hasPermission(name);
	}
}
