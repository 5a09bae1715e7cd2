// Stand-in for the server's inventory implementation (CraftBukkit's CraftInventoryCustom): plain slots, what Bukkit.createInventory returns.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * Every inventory of the stand-in. It also answers the anvil members (rename text, repair cost),
 * so the inventory of an ANVIL window can be cast to AnvilInventory.
 */
public class CraftInventoryCustom implements AnvilInventory {
	private final InventoryType type;
	private String title;
	protected final ItemStack[] items;
	private final List<HumanEntity> viewers = new ArrayList<>();
	private String renameText;

	public CraftInventoryCustom(InventoryHolder holder, int size, String title) {
		this(holder, InventoryType.CHEST, size, title);
	}

	public CraftInventoryCustom(InventoryHolder holder, InventoryType type, String title) {
		this(holder, type, type.getDefaultSize(), title);
	}

	public CraftInventoryCustom(InventoryHolder holder, InventoryType type) {
		this(holder, type, type.getDefaultTitle());
	}

	protected CraftInventoryCustom(InventoryHolder holder, InventoryType type, int size, String title) {
		this.type = type;
		this.title = title;
		this.items = new ItemStack[size];
	}

	/** Stand-in: the title given when the inventory was created. */
	public String getTitle() {
		return title;
	}

	/** The slots addItem fills (all of them here; the player's storage slots in PlayerInventory). */
	protected int storageSize() {
		return items.length;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = isEmpty(item) ? null : item.clone();
	}

	private static boolean isEmpty(ItemStack item) {
		return item == null || item.getType() == null || item.getType() == Material.AIR || item.getAmount() <= 0;
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			ItemStack item = add[i];
			// Null or empty items are skipped here, where CraftBukkit's addItem rejects a null
			// item with an exception.
			if (isEmpty(item))
				continue;
			int left = item.getAmount();
			int max = item.getMaxStackSize();
			for (int s = 0; s < storageSize() && left > 0; s++) {
				ItemStack in = items[s];
				if (in != null && in.isSimilar(item) && in.getAmount() < max) {
					int move = Math.min(left, max - in.getAmount());
					in.setAmount(in.getAmount() + move);
					left -= move;
				}
			}
			for (int s = 0; s < storageSize() && left > 0; s++) {
				if (items[s] == null) {
					ItemStack put = item.clone();
					put.setAmount(Math.min(left, max));
					items[s] = put;
					left -= put.getAmount();
				}
			}
			putLeft(leftover, i, item, left);
		}
		return leftover;
	}

	private static void putLeft(HashMap<Integer, ItemStack> leftover, int i, ItemStack item, int left) {
		if (left > 0) {
			ItemStack rest = item.clone();
			rest.setAmount(left);
			leftover.put(i, rest);
		}
	}

	@Override
	public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < remove.length; i++) {
			ItemStack item = remove[i];
			if (item == null)
				continue;
			int left = item.getAmount();
			for (int s = 0; s < items.length && left > 0; s++) {
				ItemStack in = items[s];
				if (in != null && in.isSimilar(item)) {
					int take = Math.min(left, in.getAmount());
					in.setAmount(in.getAmount() - take);
					if (in.getAmount() <= 0)
						items[s] = null;
					left -= take;
				}
			}
			putLeft(leftover, i, item, left);
		}
		return leftover;
	}

	@Override
	public ItemStack[] getContents() {
		return Arrays.copyOf(items, items.length);
	}

	@Override
	public boolean contains(Material material) {
		return first(material) >= 0;
	}

	@Override
	public int first(Material material) {
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && items[i].getType() == material)
				return i;
		return -1;
	}

	@Override
	public int firstEmpty() {
		for (int i = 0; i < storageSize(); i++)
			if (items[i] == null)
				return i;
		return -1;
	}

	@Override
	public void remove(Material material) {
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && items[i].getType() == material)
				items[i] = null;
	}

	@Override
	public void clear() {
		Arrays.fill(items, null);
	}

	/** The live list of players looking at this inventory; the server adds and removes them on open and close. */
	@Override
	public List<HumanEntity> getViewers() {
		return viewers;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public ListIterator<ItemStack> iterator() {
		return Arrays.asList(getContents()).listIterator();
	}

	@Override
	public String getRenameText() {
		return renameText;
	}

	/** Stand-in: what the player typed into the anvil's name field. */
	public void setRenameText(String text) {
		this.renameText = text;
	}

	@Override
	public String toString() {
		return "\"" + title + "\"" + HumanEntity.describe(this);
	}
}
