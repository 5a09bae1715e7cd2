// Stand-in for the Bukkit API interface org.bukkit.inventory.AnvilInventory.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {
	String getRenameText();

	int getRepairCost();

	void setRepairCost(int levels);

	int getMaximumRepairCost();

	void setMaximumRepairCost(int levels);

	default ItemStack getFirstItem() {
		return getItem(0);
	}

	default void setFirstItem(ItemStack item) {
		setItem(0, item);
	}

	default ItemStack getSecondItem() {
		return getItem(1);
	}

	default void setSecondItem(ItemStack item) {
		setItem(1, item);
	}

	default ItemStack getResult() {
		return getItem(2);
	}

	default void setResult(ItemStack item) {
		setItem(2, item);
	}
}
