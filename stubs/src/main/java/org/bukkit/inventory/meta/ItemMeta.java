// Stand-in for the Bukkit API type org.bukkit.inventory.meta.ItemMeta (a plain concrete class here).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private Integer customModelData;
	private boolean unbreakable;

	/** Stand-in: the meta class a real server gives an item of this material. */
	public static ItemMeta forType(Material type) {
		String n = type.name();
		switch (n) {
		case "WRITTEN_BOOK":
		case "WRITABLE_BOOK":
			return new BookMeta();
		case "PLAYER_HEAD":
			return new SkullMeta();
		case "FIREWORK_ROCKET":
			return new FireworkMeta();
		case "FILLED_MAP":
			return new MapMeta();
		case "POTION":
		case "SPLASH_POTION":
		case "LINGERING_POTION":
		case "TIPPED_ARROW":
			return new PotionMeta();
		default:
			if (n.startsWith("LEATHER_"))
				return new LeatherArmorMeta();
			// Every other material gets a plain ItemMeta here, though a server gives many of them
			// their own meta type, such as EnchantmentStorageMeta for enchanted books.
			return new ItemMeta();
		}
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public int getEnchantLevel(Enchantment ench) {
		return enchants.getOrDefault(ench, 0);
	}

	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		// The ignoreLevelRestriction argument is ignored here and every level is stored, whereas
		// Bukkit stores nothing and returns false for a level outside the enchantment's start and
		// max levels unless the flag is true.
		Integer old = enchants.put(ench, level);
		return old == null || old != level;
	}

	public boolean removeEnchant(Enchantment ench) {
		return enchants.remove(ench) != null;
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		for (ItemFlag f : itemFlags)
			flags.add(f);
	}

	public Set<ItemFlag> getItemFlags() {
		Set<ItemFlag> copy = EnumSet.noneOf(ItemFlag.class);
		copy.addAll(flags);
		return copy;
	}

	public boolean hasCustomModelData() {
		return customModelData != null;
	}

	public int getCustomModelData() {
		return customModelData == null ? 0 : customModelData;
	}

	public void setCustomModelData(Integer data) {
		this.customModelData = data;
	}

	/** Stand-in: true when nothing is set (the item then has no meta). */
	public boolean isEmpty() {
		return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty() && customModelData == null
				&& !unbreakable;
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta m = (ItemMeta) super.clone();
			m.lore = lore == null ? null : new ArrayList<>(lore);
			m.enchants = new LinkedHashMap<>(enchants);
			m.flags = getItemFlags();
			return m;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || obj.getClass() != getClass())
			return false;
		ItemMeta o = (ItemMeta) obj;
		return Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore)
				&& enchants.equals(o.enchants) && flags.equals(o.flags)
				&& Objects.equals(customModelData, o.customModelData) && unbreakable == o.unbreakable;
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, flags, customModelData, unbreakable);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + serialize();
	}

	/** Stand-in: the plain values kept under "meta" when an ItemStack is serialized. */
	public Map<String, Object> serialize() {
		// No "meta-type" entry is written here, unlike a server's item meta, whose serialized map
		// names its meta type.
		Map<String, Object> map = new LinkedHashMap<>();
		if (displayName != null)
			map.put("display-name", displayName);
		if (lore != null)
			map.put("lore", new ArrayList<>(lore));
		if (!enchants.isEmpty()) {
			Map<String, Object> e = new LinkedHashMap<>();
			for (Map.Entry<Enchantment, Integer> en : enchants.entrySet())
				e.put(en.getKey().getName(), en.getValue());
			map.put("enchants", e);
		}
		if (!flags.isEmpty()) {
			List<String> f = new ArrayList<>();
			for (ItemFlag fl : flags)
				f.add(fl.name());
			map.put("ItemFlags", f);
		}
		if (customModelData != null)
			map.put("custom-model-data", customModelData);
		if (unbreakable)
			map.put("Unbreakable", true);
		return map;
	}

	/** Stand-in: reads back what serialize() wrote. */
	@SuppressWarnings("unchecked")
	public void deserializeInto(Map<String, Object> map) {
		if (map.containsKey("display-name"))
			displayName = String.valueOf(map.get("display-name"));
		if (map.get("lore") instanceof List)
			lore = new ArrayList<>((List<String>) map.get("lore"));
		if (map.get("enchants") instanceof Map)
			for (Map.Entry<String, Object> en : ((Map<String, Object>) map.get("enchants")).entrySet()) {
				Enchantment ench = Enchantment.getByName(en.getKey());
				if (ench != null)
					enchants.put(ench, ((Number) en.getValue()).intValue());
			}
		if (map.get("ItemFlags") instanceof List)
			for (Object f : (List<Object>) map.get("ItemFlags"))
				flags.add(ItemFlag.valueOf(String.valueOf(f)));
		if (map.get("custom-model-data") instanceof Number)
			customModelData = ((Number) map.get("custom-model-data")).intValue();
		if (Boolean.TRUE.equals(map.get("Unbreakable")))
			unbreakable = true;
	}
}
