// Stand-in for the server API: org.bukkit.permissions.Permission.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {

	public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;

	private final String name;
	private String description;
	private PermissionDefault defaultValue;
	private final Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();

	public Permission(String name) {
		this(name, null, null, null);
	}

	public Permission(String name, String description) {
		this(name, description, null, null);
	}

	public Permission(String name, PermissionDefault defaultValue) {
		this(name, null, defaultValue, null);
	}

	public Permission(String name, String description, PermissionDefault defaultValue) {
		this(name, description, defaultValue, null);
	}

	public Permission(String name, String description, PermissionDefault defaultValue, Map<String, Boolean> children) {
		this.name = name;
		this.description = description == null ? "" : description;
		this.defaultValue = defaultValue == null ? DEFAULT_PERMISSION : defaultValue;
		if (children != null)
			this.children.putAll(children);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		description = value == null ? "" : value;
	}

	public PermissionDefault getDefault() {
		return defaultValue;
	}

	public void setDefault(PermissionDefault value) {
		defaultValue = value;
	}

	public Map<String, Boolean> getChildren() {
		return children;
	}
}
