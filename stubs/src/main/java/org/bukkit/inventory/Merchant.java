// Stand-in for the Bukkit API type org.bukkit.inventory.Merchant (a plain concrete class here; Bukkit.createMerchant makes one).
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;

public class Merchant {
	private final String title;
	private final List<MerchantRecipe> recipes = new ArrayList<>();

	public Merchant(String title) {
		this.title = title;
	}

	/** Stand-in: the title the merchant window shows. */
	public String getTitle() {
		return title;
	}

	public List<MerchantRecipe> getRecipes() {
		return new ArrayList<>(recipes);
	}

	public void setRecipes(List<MerchantRecipe> recipes) {
		this.recipes.clear();
		this.recipes.addAll(recipes);
	}

	public MerchantRecipe getRecipe(int i) {
		return recipes.get(i);
	}

	public int getRecipeCount() {
		return recipes.size();
	}

	/** Stand-in: set by the server when a player opens or closes this merchant. */
	public void setTrader(HumanEntity trader) {
	}
}
