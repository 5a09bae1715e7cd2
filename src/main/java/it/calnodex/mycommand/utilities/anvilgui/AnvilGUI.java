/*
 * Shows a one-time anvil text prompt to one player and passes the typed text to a callback.
 * Builder collects the handler, the texts, the items, the title and the plugin. open() renames a
 * copy of the left item to the starting text and calls openInventory, which registers the ListenUp
 * listener before the anvil appears. ListenUp cancels every click in that inventory. On the result
 * slot it builds a StateSnapshot for the handler and acts on the Response it gets back. The open
 * flag is shared by closeInventory and the close listener, so the listener is unregistered only
 * once.
 */
package it.calnodex.mycommand.utilities.anvilgui;

import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * A text prompt in an anvil, on the server API alone. The anvil shows the left item named with the
 * starting text; taking the result (slot 2) hands the typed text to the click handler, whose
 * Response either closes the anvil or shows a message in the text field and keeps it open. Its
 * listener is registered while the anvil is open and removed when it closes.
 */
public class AnvilGUI {

	/**
	 * Raw slot of the anvil's result: in an anvil view, raw slots 0 and 1 are the two inputs and 2
	 * is the output.
	 */
	private static final int SLOT_OUTPUT = 2;

	private final Plugin plugin;
	private final Player player;
	private final String title;
	private final ItemStack itemLeft;
	private final ItemStack itemRight;
	private final BiFunction<Integer, StateSnapshot, Response> clickHandler;
	private final ListenUp listener = new ListenUp();
	private Inventory inventory;
	/**
	 * True from openInventory until the anvil closes by either path. Both closing paths check and
	 * clear it first, so a second close does nothing.
	 */
	private boolean open;

	private AnvilGUI(Plugin plugin, Player player, String title, ItemStack itemLeft, ItemStack itemRight,
			BiFunction<Integer, StateSnapshot, Response> clickHandler) {
		this.plugin = plugin;
		this.player = player;
		this.title = title;
		this.itemLeft = itemLeft;
		this.itemRight = itemRight;
		this.clickHandler = clickHandler;
	}

	private void openInventory() {
		// The listener is registered before the view is shown, so even the first click after the
		// anvil opens is handled.
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		inventory = Bukkit.createInventory(player, InventoryType.ANVIL, title);
		inventory.setItem(0, itemLeft);
		if (itemRight != null) {
			inventory.setItem(1, itemRight);
		}
		player.openInventory(inventory);
		open = true;
	}

	// Unregisters first, so the close event this causes is not handled again.
	private void closeInventory() {
		if (!open) {
			return;
		}
		open = false;
		HandlerList.unregisterAll(listener);
		player.closeInventory();
	}

	/**
	 * Works on a copy, so the item passed in keeps its own name. Each message shown is applied to
	 * a fresh copy of itemLeft, never to the previous message.
	 */
	private static ItemStack named(ItemStack item, String name) {
		ItemStack copy = new ItemStack(item);
		ItemMeta im = copy.getItemMeta();
		im.setDisplayName(name);
		copy.setItemMeta(im);
		return copy;
	}

	private class ListenUp implements Listener {

		@EventHandler
		public void onInventoryClick(InventoryClickEvent event) {
			// Clicks whose inventory is not this anvil are left alone and are not cancelled.
			if (!event.getInventory().equals(inventory)) {
				return;
			}
			// Nothing moves in or out of the prompt.
			event.setCancelled(true);
			if (event.getRawSlot() != SLOT_OUTPUT) {
				return;
			}

			// The rename field, or else the name the result item carries.
			String text = null;
			if (inventory instanceof AnvilInventory) {
				text = ((AnvilInventory) inventory).getRenameText();
			}
			// Example: the player clears the field and clicks the result. getRenameText returns an
			// empty string, so the display name of the result item is used. If there is no item or
			// no meta, the text ends up as the empty string.
			if ((text == null || text.isEmpty()) && event.getCurrentItem() != null && event.getCurrentItem().hasItemMeta()) {
				text = event.getCurrentItem().getItemMeta().getDisplayName();
			}
			if (text == null) {
				text = "";
			}

			// The handler runs on every result click while open is true. A second click before the
			// scheduled close runs calls the handler again.
			Response response = clickHandler.apply(SLOT_OUTPUT, new StateSnapshot(player, text));
			if (response.text != null) {
				// The message becomes the left item's name, which the anvil shows as the contents
				// of the text field. The anvil and its listener both stay in place.
				inventory.setItem(0, named(itemLeft, response.text));
			}
			else {
				// The close runs one tick later, outside the click event.
				Bukkit.getScheduler().runTask(plugin, new Runnable() {
					public void run() {
						closeInventory();
					}
				});
			}
		}

		@EventHandler
		public void onInventoryClose(InventoryCloseEvent event) {
			// Reached when the player closes the anvil without going through the handler, for
			// example with Escape: the handler is not called and the listener is removed. After
			// closeInventory the flag is already false, so this does nothing.
			if (open && event.getInventory().equals(inventory)) {
				open = false;
				HandlerList.unregisterAll(this);
			}
		}
	}

	/**
	 * What the click handler sees: the player and the typed text.
	 */
	public static class StateSnapshot {
		private final Player player;
		private final String text;

		public StateSnapshot(Player player, String text) {
			this.player = player;
			this.text = text;
		}

		public Player getPlayer() {
			return player;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * What the click handler returns. The factories have no side effect.
	 */
	public static class Response {
		/**
		 * Null means close; any other value, including an empty string, keeps the anvil open.
		 */
		private final String text;

		private Response(String text) {
			this.text = text;
		}

		/** Closes the anvil. */
		public static Response close() {
			return new Response(null);
		}

		/** Keeps the anvil open and shows the text in the text field. */
		public static Response text(String text) {
			return new Response(text);
		}
	}

	public static class Builder {
		private BiFunction<Integer, StateSnapshot, Response> clickHandler;
		private String itemText;
		private ItemStack itemLeft;
		private ItemStack itemRight;
		private String title;
		private Plugin plugin;

		public Builder onClick(BiFunction<Integer, StateSnapshot, Response> clickHandler) {
			this.clickHandler = clickHandler;
			return this;
		}

		/** The starting text, shown as the left item's name. */
		public Builder text(String text) {
			this.itemText = text;
			return this;
		}

		public Builder itemLeft(ItemStack item) {
			this.itemLeft = item;
			return this;
		}

		public Builder itemRight(ItemStack item) {
			this.itemRight = item;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder plugin(Plugin plugin) {
			this.plugin = plugin;
			return this;
		}

		public AnvilGUI open(Player player) {
			// The left item is renamed to itemText here, when the prompt opens. Each call creates
			// a new AnvilGUI with its own listener, so one Builder can open the same prompt for
			// several players.
			AnvilGUI gui = new AnvilGUI(plugin, player, title, named(itemLeft, itemText), itemRight, clickHandler);
			gui.openInventory();
			return gui;
		}
	}
}
