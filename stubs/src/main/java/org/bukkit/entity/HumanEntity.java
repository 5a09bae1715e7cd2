// Stand-in for the server API's org.bukkit.entity.HumanEntity: name, inventory, open inventory view, game mode.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

import standin.CraftInventoryCustom;

public class HumanEntity extends LivingEntity implements InventoryHolder {
	protected final String name;
	private final PlayerInventory inventory;
	private InventoryView openView;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Inventory enderChest;

	public HumanEntity(EntityType type, String name) {
		super(type);
		this.name = name;
		this.inventory = new PlayerInventory(this);
	}

	@Override
	public String getName() { return name; }
	@Override
	public PlayerInventory getInventory() { return inventory; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode mode) { gameMode = mode; }
	public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }

	/**
	 * Does nothing here, while Bukkit puts the item on the cursor of the open view.
	 */
	public void setItemOnCursor(ItemStack item) { }

	public Inventory getEnderChest() {
		if (enderChest == null)
			enderChest = new CraftInventoryCustom(this, InventoryType.ENDER_CHEST);
		return enderChest;
	}

	/**
	 * Location and force are ignored here. Bukkit returns null when force is false and no crafting
	 * table stands at the location.
	 */
	public InventoryView openWorkbench(Location location, boolean force) {
		return openInventory(new CraftInventoryCustom(this, InventoryType.WORKBENCH));
	}

	public InventoryView openEnchanting(Location location, boolean force) {
		return openInventory(new CraftInventoryCustom(this, InventoryType.ENCHANTING));
	}

	public InventoryView getOpenInventory() {
		// With nothing open, Bukkit's view has the 2x2 crafting grid as its top inventory. Here
		// the top is the player's own inventory, which open and closeInventory treat as nothing
		// open.
		if (openView == null)
			openView = new InventoryView(inventory, inventory, this, "Crafting");
		return openView;
	}

	public InventoryView openInventory(Inventory inventory) {
		return openInventory(new InventoryView(inventory, this.inventory, this));
	}

	public InventoryView openInventory(InventoryView view) {
		open(view);
		show("[" + name + " inventory] \"" + view.getTitle() + "\"" + describe(view.getTopInventory()));
		return view;
	}

	/** Opens a MERCHANT view (slot 2 holds the first trade's result) and prints the trades. */
	public InventoryView openMerchant(Merchant merchant, boolean force) {
		CraftInventoryCustom inv = new CraftInventoryCustom(this, InventoryType.MERCHANT, merchant.getTitle());
		if (merchant.getRecipeCount() > 0)
			inv.setItem(2, merchant.getRecipe(0).getResult());
		InventoryView view = new InventoryView(inv, inventory, this, merchant.getTitle());
		open(view);
		StringBuilder sb = new StringBuilder("[" + name + " merchant] \"" + merchant.getTitle() + "\"");
		List<MerchantRecipe> recipes = merchant.getRecipes();
		for (int i = 0; i < recipes.size(); i++) {
			sb.append(i == 0 ? " " : " |");
			for (ItemStack in : recipes.get(i).getIngredients())
				sb.append(describe(in)).append(" +");
			sb.setLength(sb.length() - 2);
			sb.append(" ->").append(describe(recipes.get(i).getResult()));
		}
		merchant.setTrader(this);
		show(sb.toString());
		return view;
	}

	private void open(InventoryView view) {
		if (openView != null && openView.getTopInventory() != inventory)
			closeInventory();
		openView = view;
		view.getTopInventory().getViewers().add(this);
	}

	public void closeInventory() {
		if (openView == null || openView.getTopInventory() == inventory)
			return;
		InventoryView view = openView;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
		view.getTopInventory().getViewers().remove(this);
		if (openView == view)
			openView = null;
	}

	/** Stand-in: prints a line this entity is shown (players keep it; see Player.show). */
	public void show(String line) {
		standin.Out.print(line);
	}

	/** Stand-in: ` <slot>=<MATERIAL> "<name>" [<lore> | ...]` for each non-empty slot. */
	public static String describe(Inventory inv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < inv.getSize(); i++) {
			ItemStack item = inv.getItem(i);
			if (item != null && item.getType() != null && !item.getType().isAir())
				sb.append(" ").append(i).append("=").append(describe(item).substring(1));
		}
		return sb.toString();
	}

	/** Stand-in: ` <MATERIAL>[ x<amount>] "<name>" [<lore> | ...]` for one item. */
	public static String describe(ItemStack item) {
		StringBuilder sb = new StringBuilder(" ").append(item.getType());
		if (item.getAmount() != 1)
			sb.append(" x").append(item.getAmount());
		ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
		if (meta != null && meta.hasDisplayName())
			sb.append(" \"").append(meta.getDisplayName()).append("\"");
		if (meta != null && meta.hasLore())
			sb.append(" [").append(String.join(" | ", meta.getLore())).append("]");
		return sb.toString();
	}
}
