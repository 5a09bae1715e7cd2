// Stand-in for PlaceholderAPI's me.clip.placeholderapi.expansion.PlaceholderExpansion.
package me.clip.placeholderapi.expansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPI;

public abstract class PlaceholderExpansion {

	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	/** The plugin this expansion needs, or null. */
	public String getPlugin() {
		return null;
	}

	public boolean persist() {
		return false;
	}

	public boolean canRegister() {
		return getPlugin() == null || org.bukkit.Bukkit.getPluginManager().getPlugin(getPlugin()) != null;
	}

	public boolean register() {
		if (!canRegister())
			return false;
		return PlaceholderAPI.registerExpansion(this);
	}

	public String onRequest(OfflinePlayer player, String params) {
		// Only an actual Player is passed on; PlaceholderAPI instead passes the online player
		// behind any OfflinePlayer.
		return onPlaceholderRequest(player instanceof Player ? (Player) player : null, params);
	}

	public String onPlaceholderRequest(Player player, String params) {
		return null;
	}
}
