// Stand-in server internals: a player known by name who is not online (Server.getOfflinePlayer).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlainOfflinePlayer implements OfflinePlayer {

	private final String name;
	private final UUID uuid;

	public PlainOfflinePlayer(String name) {
		this(name, uuidOf(name));
	}

	/** The UUID an offline-mode server gives the name (online players have it too). */
	public static UUID uuidOf(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public PlainOfflinePlayer(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public boolean isOnline() {
		return getPlayer() != null;
	}

	@Override
	public Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}

	@Override
	public boolean isOp() {
		return Bukkit.getServer().offlineOperators().contains(uuid);
	}

	@Override
	public void setOp(boolean value) {
		if (value)
			Bukkit.getServer().offlineOperators().add(uuid);
		else
			Bukkit.getServer().offlineOperators().remove(uuid);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OfflinePlayer && uuid.equals(((OfflinePlayer) obj).getUniqueId());
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public String toString() {
		return "PlainOfflinePlayer{name=" + name + "}";
	}
}
