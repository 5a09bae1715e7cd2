package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class BungeeCord {
	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * BUNGEE_TP: asks the proxy to move the player to serverName, with the "Connect" message on the
	 * BungeeCord channel (registered for outgoing messages by Main).
	 */
	public static void connectToBungeeServer(Player player, String serverName) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeUTF("Connect");
			out.writeUTF(serverName);
		} catch (IOException e) {
			log.info("[Mycmd] Could not write the Connect message for " + player.getName());
			return;
		}
		player.sendPluginMessage(Main.instance, "BungeeCord", bytes.toByteArray());
	}
}
