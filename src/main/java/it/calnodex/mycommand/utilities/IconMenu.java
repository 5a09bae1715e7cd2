/*
 * Builds a clickable menu inventory for one owner. Options are stored by slot as a name plus a
 * decorated icon; open() builds and shows a Bukkit inventory from them, and update() rewrites the
 * slots of whatever view the player already has open. Each instance registers itself as a listener
 * when constructed, so it receives every inventory click on the server, and onInventoryClick
 * filters those by view title and owner name. Accepted left or right pickups on option slots reach
 * the handler as an OptionClickEvent, whose close and destroy flags decide what happens next, and
 * destroy() unregisters the listener.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.execute.types.MakeIconMenu;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class IconMenu implements Listener {

	private String name;
	private String owner;
	private int size;
	private InventoryType type;
	private OptionClickEventHandler handler;
	private Plugin plugin;
	private String[] optionNames;
	private ItemStack[] optionIcons;
	private boolean allowRightClick;

	public IconMenu(String name, String owner, int size, InventoryType type, boolean allowRightClick,
			OptionClickEventHandler handler, Plugin plugin) {
		this.name = name;
		this.owner = owner;
		this.size = size;
		this.type = type;
		this.handler = handler;
		this.plugin = plugin;
		// Both arrays have exactly size slots, so setOption needs 0 <= position < size or it
		// throws ArrayIndexOutOfBoundsException.
		this.optionNames = new String[size];
		this.optionIcons = new ItemStack[size];
		this.allowRightClick = allowRightClick;

		// The instance stays registered, and keeps receiving every click, until destroy() is
		// called.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	public IconMenu setOption(int position, ItemStack icon, String name, String title, String... info) {
		optionNames[position] = name;
		optionIcons[position] = setItemNameAndLore(icon, name, title, info);
		return this;
	}

	/**
	 * Returns the icon at pos, or null when pos is negative or not below optionIcons.length.
	 */
	public ItemStack getItemStack(int pos) {
		int index = 0;
		for (final ItemStack is : optionIcons) {
			if (index == pos)
				return is;
			++index;
		}

		return null;
	}

	public void open(Player player) {

		Inventory inventory = null;

		// If menu is an inventory and not a CHEST
		if (!type.equals(InventoryType.CHEST)) {
			inventory = Bukkit.createInventory(player, type, name);
		} else {
			inventory = Bukkit.createInventory(player, size, name);
		}

		for (int i = 0; i < optionIcons.length; i++) {
			if (optionIcons[i] != null) {
				inventory.setItem(i, this.optionIcons[i]);
			}
		}

		final InventoryView inventoryview = player.openInventory(inventory);

		// The title is synced to the view actually shown because onInventoryClick matches clicks
		// to this menu by comparing the view title with name.
		if (!inventoryview.getTitle().equals(name)) {
			name = inventoryview.getTitle();
		}
	}

	public void update(Player player) {
		for (int i = 0; i < optionIcons.length; i++) {
			if (optionIcons[i] != null) {
				player.getOpenInventory().setItem(i, this.optionIcons[i]);
			} else {
				// Slots without an option are set to AIR, so an option removed since the last call
				// disappears from the open view.
				player.getOpenInventory().setItem(i, new ItemStack(Material.AIR, 1));
			}
		}
		return;
	}

	public void destroy() {
		HandlerList.unregisterAll(this);
		handler = null;
		plugin = null;
		optionNames = null;
		optionIcons = null;
	}

	public String[] getOptionNames() {
		return optionNames;
	}

	public Integer getSize() {
		return size;
	}

	public String getTitle() {
		return name;
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	void onInventoryClick(final InventoryClickEvent event) {

		final InventoryView inventoryview = event.getView();

		// Anvil views are ignored entirely, before any cancelling.
		if (inventoryview.getType().equals(InventoryType.ANVIL))
			return;

		// This runs for any drop click in such an inventory, before the title and owner checks, so
		// it affects menus this instance does not own.
		if (event.getClick().name().contains("DROP")
				&& event.getClickedInventory().getClass().getName().contains("CraftInventoryCustom")) {
			event.getWhoClicked().closeInventory();
		}

		// Every registered menu sees this event; only the one whose title and owner both match
		// goes on to handle it.
		if (!inventoryview.getTitle().equals(name))
			return;

		if (!event.getWhoClicked().getName().equals(owner))
			return;

		final InventoryAction action = event.getAction();

		switch (event.getClick()) {
		case LEFT:
		case RIGHT:
			// Only plain pickups are accepted; half pickups only when right click is allowed
			switch (action) {
			case PICKUP_ALL:
				break;
			case PICKUP_HALF:
				if (allowRightClick)
					break;
				event.setCancelled(true);
				return;
			default:
				event.setCancelled(true);
				return;
			}

			final int slot = event.getRawSlot();

			// Raw slots at or above size lie in the player's own inventory, so those clicks, and
			// clicks on slots without an option, are only cancelled.
			if (slot >= 0 && slot < size && optionNames[slot] != null) {
				final Plugin plugin = this.plugin;
				final OptionClickEvent e = new OptionClickEvent((Player) event.getWhoClicked(), slot,
						optionNames[slot], event.getClick());
				handler.onOptionClick(e);
				if (e.willClose()) {
					final Player p = (Player) event.getWhoClicked();
					// The close is deferred by one tick instead of being done inside the click
					// event, and the off-hand item cached for this player is then restored.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run() {
							p.closeInventory();
							if (MakeIconMenu.cachedOffHand.containsKey(p.getName())) {
								p.getInventory().setItemInOffHand(MakeIconMenu.cachedOffHand.get(p.getName()));
							}
						}
					}, 1L);
				}

				if (e.willDestroy()) {
					// This runs after the close is scheduled, so the close still happens while
					// this menu stops handling further clicks.
					destroy();
				}
			}

			event.setCancelled(true);
			break;
		default:
			// Any other click type is cancelled, after the off-hand slot is written back with its
			// current item.
			event.getWhoClicked().getInventory()
					.setItemInOffHand(event.getWhoClicked().getInventory().getItemInOffHand());
			event.setCancelled(true);
			return;
		}

	}

	private ItemStack setItemNameAndLore(ItemStack item, String name, String title, String[] lore) {
		// AIR is left untouched because it has no item meta to edit.
		if (!item.getType().equals(Material.AIR)) {
			ItemMeta im = item.getItemMeta();
			im.setDisplayName(title);
			im.setLore(Arrays.asList(lore));
			item.setItemMeta(im);
		}
		return item;
	}

	public interface OptionClickEventHandler {
		public void onOptionClick(OptionClickEvent e);
	}

	public class OptionClickEvent {
		private Player player;
		private int position;
		private String name;
		private ClickType clicktype;
		private boolean close;
		private boolean destroy;

		public OptionClickEvent(Player player, int position, String name, ClickType clicktype) {
			this.player = player;
			this.position = position;
			this.name = name;
			this.clicktype = clicktype;
			// By default a click closes the menu but keeps it registered.
			this.close = true;
			this.destroy = false;
		}

		public Player getPlayer() {
			return player;
		}

		public int getPosition() {
			return position;
		}

		public String getName() {
			return name;
		}

		public ClickType getClickType() {
			return clicktype;
		}

		public boolean willClose() {
			return close;
		}

		public boolean willDestroy() {
			return destroy;
		}

		public void setWillClose(boolean close) {
			this.close = close;
		}

		public void setWillDestroy(boolean destroy) {
			this.destroy = destroy;
		}
	}
}
