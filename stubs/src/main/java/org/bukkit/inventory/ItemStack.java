// Stand-in for the Bukkit API class org.bukkit.inventory.ItemStack (plain state, no server behind it).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		if (type == null)
			throw new IllegalArgumentException("Material cannot be null");
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this.type = stack.type;
		this.amount = stack.amount;
		this.durability = stack.durability;
		this.meta = stack.meta == null ? null : stack.meta.clone();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Always 64 here, whatever the material; Bukkit gives the material's own limit, which can be
	 * lower, such as 16 or 1.
	 */
	public int getMaxStackSize() {
		return 64;
	}

	public boolean hasItemMeta() {
		return meta != null && !meta.isEmpty();
	}

	public ItemMeta getItemMeta() {
		if (meta != null)
			return meta.clone();
		return type == null || type.name().equals("AIR") ? null : ItemMeta.forType(type);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		this.meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		ItemMeta m = getItemMeta();
		m.addEnchant(ench, level, true);
		meta = m;
	}

	public int removeEnchantment(Enchantment ench) {
		if (meta == null)
			return 0;
		int level = meta.getEnchantLevel(ench);
		meta.removeEnchant(ench);
		return level;
	}

	public boolean isSimilar(ItemStack other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		return type == other.type && durability == other.durability
				&& hasItemMeta() == other.hasItemMeta() && (!hasItemMeta() || meta.equals(other.meta));
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ItemStack))
			return false;
		ItemStack other = (ItemStack) obj;
		return amount == other.amount && isSimilar(other);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null);
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("type", type.name());
		if (amount != 1)
			map.put("amount", amount);
		if (durability != 0)
			map.put("damage", (int) durability);
		if (hasItemMeta())
			map.put("meta", meta.serialize());
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> args) {
		Material type = Material.getMaterial(String.valueOf(args.get("type")));
		int amount = args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1;
		short damage = args.containsKey("damage") ? ((Number) args.get("damage")).shortValue() : 0;
		ItemStack stack = new ItemStack(type, amount, damage);
		Object m = args.get("meta");
		if (m instanceof Map) {
			ItemMeta meta = stack.getItemMeta();
			meta.deserializeInto((Map<String, Object>) m);
			stack.setItemMeta(meta);
		}
		return stack;
	}
}
