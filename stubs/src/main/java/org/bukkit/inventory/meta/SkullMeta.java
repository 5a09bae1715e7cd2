// Stand-in for the Bukkit API type org.bukkit.inventory.meta.SkullMeta (a plain concrete class here).
package org.bukkit.inventory.meta;

import java.util.Map;
import java.util.Objects;

import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {
	private String owner;
	private PlayerProfile profile;

	/**
	 * Always true here, whereas Bukkit returns false and changes nothing for a name longer than 16
	 * characters.
	 */
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	public void setOwnerProfile(PlayerProfile profile) {
		this.profile = profile;
		if (profile != null && profile.getName() != null)
			this.owner = profile.getName();
	}

	@Override
	public SkullMeta clone() {
		return (SkullMeta) super.clone();
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && owner == null && profile == null;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && Objects.equals(owner, ((SkullMeta) obj).owner)
				&& Objects.equals(profile, ((SkullMeta) obj).profile);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), owner);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		if (owner != null)
			map.put("skull-owner", owner);
		if (profile != null && profile.getTextures().getSkin() != null)
			map.put("skin", profile.getTextures().getSkin().toString());
		return map;
	}

	@Override
	public void deserializeInto(Map<String, Object> map) {
		super.deserializeInto(map);
		if (map.containsKey("skull-owner"))
			owner = String.valueOf(map.get("skull-owner"));
		if (map.containsKey("skin")) {
			profile = new PlayerProfile(null, owner);
			try {
				profile.getTextures().setSkin(new java.net.URL(String.valueOf(map.get("skin"))));
			} catch (java.net.MalformedURLException e) {
				profile = null;
			}
		}
	}
}
