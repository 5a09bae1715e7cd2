// Stand-in for the Bukkit API type org.bukkit.profile.PlayerTextures (a plain concrete class here).
package org.bukkit.profile;

import java.net.URL;

/**
 * Only the skin is kept; Bukkit's also holds a cape and a skin model.
 */
public class PlayerTextures {
	private URL skin;

	public URL getSkin() {
		return skin;
	}

	public void setSkin(URL skinUrl) {
		this.skin = skinUrl;
	}
}
