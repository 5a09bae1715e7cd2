/*
 * Puts a skin on a player-head ItemStack and returns that same stack. The two texture methods
 * differ only in how the skin reaches the SkullMeta: createSkull_OLD builds an authlib GameProfile
 * by reflection, and createSkull_121 decodes the value to its skin URL and uses Bukkit's
 * PlayerProfile. Both catch every exception and log it. The meta is only applied at the end, so on
 * failure the head comes back unchanged.
 */
package it.calnodex.mycommand.utilities;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Player heads for the icon menus: by texture value (a base64 JSON holding textures.SKIN.url), the
 * old way through a GameProfile set by reflection or the current way through the PlayerProfile
 * API, and by player name through the PlayerProfile API.
 */
public class GetCustomHead {

	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Old servers: a com.mojang GameProfile carrying the "textures" property is put into the
	 * SkullMeta's private "profile" field. Without those classes the head is left as it is.
	 */
	public static ItemStack createSkull_OLD(ItemStack head, String base64) {
		// The cast happens before the try, so a stack without SkullMeta throws ClassCastException
		// to the caller.
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		try {
			// Loading the classes by name lets this code run where authlib is absent; the
			// resulting ClassNotFoundException is caught below.
			Class<?> profileClass = Class.forName("com.mojang.authlib.GameProfile");
			Class<?> propertyClass = Class.forName("com.mojang.authlib.properties.Property");
			// nameUUIDFromBytes is deterministic, so the same texture value always gets the same
			// profile UUID.
			Object profile = profileClass.getConstructor(UUID.class, String.class)
					.newInstance(UUID.nameUUIDFromBytes(base64.getBytes(StandardCharsets.UTF_8)), "");
			Object properties = profileClass.getMethod("getProperties").invoke(profile);
			Object property = propertyClass.getConstructor(String.class, String.class).newInstance("textures", base64);
			properties.getClass().getMethod("put", Object.class, Object.class).invoke(properties, "textures", property);
			// getDeclaredField searches only the meta's own runtime class, so the field must be
			// declared there and not in a superclass.
			Field profileField = meta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(meta, profile);
			head.setItemMeta(meta);
		}
		catch (Exception e) {
			log.info("[MyCmd] Can't apply this head texture the old way ( " + e + " )");
		}
		return head;
	}

	/**
	 * Current servers: the skin URL is read from the texture value and set on a new PlayerProfile.
	 */
	public static ItemStack createSkull_121(ItemStack head, String base64) {
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		try {
			// A value that is not base64, is not JSON, or lacks textures.SKIN.url throws in these
			// lines and is caught, leaving the head unchanged.
			String json = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
			JsonObject textures = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures");
			String url = textures.getAsJsonObject("SKIN").get("url").getAsString();
			PlayerProfile profile = Bukkit.createPlayerProfile(UUID.nameUUIDFromBytes(base64.getBytes(StandardCharsets.UTF_8)));
			PlayerTextures playerTextures = profile.getTextures();
			playerTextures.setSkin(new URL(url));
			profile.setTextures(playerTextures);
			meta.setOwnerProfile(profile);
			head.setItemMeta(meta);
		}
		catch (Exception e) {
			log.info("[MyCmd] Can't apply this head texture ( " + e + " )");
		}
		return head;
	}

	/**
	 * The head of the named player, through a profile made from the name.
	 */
	public static ItemStack getPlayerProfileHead(ItemStack head, String playerName) {
		SkullMeta meta = (SkullMeta) head.getItemMeta();
		// There is no try here, so any exception from createPlayerProfile reaches the caller.
		meta.setOwnerProfile(Bukkit.createPlayerProfile(playerName));
		head.setItemMeta(meta);
		return head;
	}
}
