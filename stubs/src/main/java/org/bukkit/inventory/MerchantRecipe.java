// Stand-in for the Bukkit API class org.bukkit.inventory.MerchantRecipe (plain state).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe implements Recipe {
	private final ItemStack result;
	private final List<ItemStack> ingredients = new ArrayList<>();

	public MerchantRecipe(ItemStack result, int maxUses) {
		this(result, 0, maxUses, false);
	}

	/**
	 * Uses, max uses and the experience flag are dropped here; Bukkit keeps them for getUses,
	 * getMaxUses and hasExperienceReward.
	 */
	public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward) {
		this.result = result;
	}

	@Override
	public ItemStack getResult() {
		return result.clone();
	}

	public void addIngredient(ItemStack item) {
		if (ingredients.size() >= 2)
			throw new IllegalArgumentException("Merchant recipes can only have 2 ingredients");
		ingredients.add(item.clone());
	}

	public List<ItemStack> getIngredients() {
		List<ItemStack> copy = new ArrayList<>();
		for (ItemStack i : ingredients)
			copy.add(i.clone());
		return copy;
	}
}
