// Stand-in for the Bukkit API interface org.bukkit.inventory.AnvilInventory.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
	String getRenameText();
}
