// Stand-in for the Bukkit API interface org.bukkit.inventory.Inventory (implemented by standin.CraftInventoryCustom).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	HashMap<Integer, ItemStack> removeItem(ItemStack... items);

	ItemStack[] getContents();

	boolean contains(Material material);

	int first(Material material);

	int firstEmpty();

	void remove(Material material);

	void clear();

	List<HumanEntity> getViewers();

	InventoryType getType();

	@Override
	ListIterator<ItemStack> iterator();
}
