// Stand-in for Vault's net.milkbowl.vault.chat.Chat service: the members the plug-in calls.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public abstract class Chat {
	public abstract String getPlayerPrefix(Player player);

	public abstract String getPlayerSuffix(Player player);

	public abstract String getPrimaryGroup(Player player);
}
