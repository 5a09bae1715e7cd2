// Stand-in for the server API: org.bukkit.permissions.PermissionDefault.
package org.bukkit.permissions;

public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) {
		switch (this) {
		case TRUE:
			return true;
		case FALSE:
			return false;
		case OP:
			return op;
		default:
			return !op;
		}
	}

	public static PermissionDefault getByName(String name) {
		// Lower-cases with the default locale, where Bukkit uses Locale.ENGLISH.
		String n = name.toLowerCase().replaceAll("[^a-z!]", "");
		switch (n) {
		case "true":
			return TRUE;
		case "false":
			return FALSE;
		case "op":
		case "isop":
		case "operator":
		case "isoperator":
		case "admin":
		case "isadmin":
			return OP;
		case "!op":
		case "notop":
		case "!operator":
		case "notoperator":
		case "!admin":
		case "notadmin":
			return NOT_OP;
		default:
			return null;
		}
	}
}
