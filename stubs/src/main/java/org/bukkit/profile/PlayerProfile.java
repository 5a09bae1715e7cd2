// Stand-in for the Bukkit API type org.bukkit.profile.PlayerProfile (a plain concrete class here).
package org.bukkit.profile;

import java.util.Objects;
import java.util.UUID;

/**
 * Bukkit's PlayerProfile is an interface made through Bukkit.createPlayerProfile; here it is a
 * class built directly.
 */
public class PlayerProfile implements Cloneable {
	private final UUID uniqueId;
	private final String name;
	private PlayerTextures textures = new PlayerTextures();

	public PlayerProfile(UUID uniqueId, String name) {
		this.uniqueId = uniqueId;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlayerTextures getTextures() {
		return textures;
	}

	public void setTextures(PlayerTextures textures) {
		this.textures = textures == null ? new PlayerTextures() : textures;
	}

	@Override
	public PlayerProfile clone() {
		PlayerProfile p = new PlayerProfile(uniqueId, name);
		p.textures.setSkin(textures.getSkin());
		return p;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PlayerProfile))
			return false;
		PlayerProfile o = (PlayerProfile) obj;
		return Objects.equals(uniqueId, o.uniqueId) && Objects.equals(name, o.name)
				&& Objects.equals(String.valueOf(textures.getSkin()), String.valueOf(o.textures.getSkin()));
	}

	@Override
	public int hashCode() {
		return Objects.hash(uniqueId, name);
	}
}
