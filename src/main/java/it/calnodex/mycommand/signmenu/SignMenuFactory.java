/*
 * Prompts a player for text through a client-side sign. Menu.open sends a fake sign block a few
 * blocks below the player, fills its lines, opens the editor and registers the menu in inputs. The
 * packet listener set up by the constructor catches the player's UPDATE_SIGN reply, removes the
 * menu, passes the lines to its response and then restores the real block. It reopens the editor
 * when the response fails and reopenIfFail is on.
 */
package it.calnodex.mycommand.signmenu;

import it.calnodex.mycommand.Main;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;

/**
 * Sign editors as text prompts, through ProtocolLib. A menu shows the player a fake sign carrying
 * its lines a few blocks below them, opens the sign editor on it, and hands the lines the player
 * sends back to its response. Made by Main only when ProtocolLib is present.
 */
public class SignMenuFactory {

	private final Main plugin;
	/**
	 * Holds at most one waiting menu per player; opening another replaces it.
	 */
	private final Map<Player, Menu> inputs = new HashMap<Player, Menu>();

	public SignMenuFactory(Main plugin) {
		this.plugin = plugin;
		listen();
	}

	public Menu newMenu(List<String> text) {
		return new Menu(text);
	}

	private void listen() {
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(plugin, PacketType.Play.Client.UPDATE_SIGN) {
			@Override
			public void onPacketReceiving(PacketEvent event) {
				final Player player = event.getPlayer();
				// Removed on the first reply, so each open gets one answer; replies from players
				// with no open menu pass through.
				final Menu menu = inputs.remove(player);
				if (menu == null) {
					return;
				}
				// The server never sees an edit of a sign that exists only on the client.
				event.setCancelled(true);

				String[] lines = event.getPacket().getStringArrays().read(0);
				// The response runs here, on the packet thread, and must have been set before
				// open.
				boolean success = menu.response.test(player, lines);

				// The packet arrives off the server thread; the fake sign is taken back and a
				// failed answer reopens the editor on the server thread.
				plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
					public void run() {
						if (player.isOnline()) {
							// Runs two ticks after the reply; sending the real block back removes
							// the fake sign from the client.
							player.sendBlockChange(menu.location, menu.location.getBlock().getBlockData());
							if (!success && menu.reopenIfFail) {
								menu.open(player);
							}
						}
					}
				}, 2L);
			}
		});
	}

	public class Menu {

		private final List<String> text;
		private BiPredicate<Player, String[]> response;
		private boolean reopenIfFail;
		private Location location;

		Menu(List<String> text) {
			this.text = text;
		}

		/** Opens the editor again when the response returns false. */
		public Menu reopenIfFail(boolean value) {
			this.reopenIfFail = value;
			return this;
		}

		/** Gets the player and the four lines; returns whether the answer was accepted. */
		public Menu response(BiPredicate<Player, String[]> response) {
			this.response = response;
			return this;
		}

		public void open(Player player) {
			// Four blocks under the block the player stands in, e.g. standing at y 70 puts the
			// sign at y 66.
			location = player.getLocation().getBlock().getLocation().add(0, -4, 0);

			String[] lines = new String[4];
			for (int i = 0; i < 4; i++) {
				// Missing lines are blank and lines past the fourth are dropped; '&' codes become
				// colours.
				lines[i] = i < text.size() ? ChatColor.translateAlternateColorCodes('&', text.get(i)) : "";
			}
			// Only the player's client sees the sign; the world block stays as it was.
			player.sendBlockChange(location, Material.OAK_SIGN.createBlockData());
			player.sendSignChange(location, lines);

			PacketContainer openSign = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.OPEN_SIGN_EDITOR);
			openSign.getBlockPositionModifier().write(0, new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
			// Servers since 1.20 ask which side of the sign to edit: the front, where the lines are.
			openSign.getBooleans().writeSafely(0, true);
			// Registered before the packet goes out, so a quick reply finds its menu.
			inputs.put(player, this);
			ProtocolLibrary.getProtocolManager().sendServerPacket(player, openSign);
		}
	}
}
