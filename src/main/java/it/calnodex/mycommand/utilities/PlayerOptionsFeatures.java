/*
 * Applies one named action to a player. Edit splits the input into a method name and a value, and
 * run maps the lower-cased name to a Bukkit player or inventory call. Small helpers turn the value
 * into booleans, coloured text, lore lines, materials, locations and item stacks. Any exception
 * thrown while parsing or applying is caught in Edit, logged with the method and value, and turned
 * into false, so a bad value never stops the caller.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.CheckCommandCost;
import it.calnodex.mycommand.execute.types.BlockPattern;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/*
 * %PlayerOptions%<method>:<value> (runcmd, events, holograms, NPCs) and /mycmd playeroptions <method> <values...>
 * ("method: v1 v2"): calls one of the player's setters with the value. Returns false when the method is unknown
 * or the value could not be used. Value forms (see the completions):
 *   true|false, numbers, text (& colour codes), world:X:Y:Z[:YAW:PITCH],
 *   MATERIAL:AMOUNT[:ITEM_META:EnchantName;Level:DisplayName:Lore1;Lore2], POTION:TICKS:LEVEL,
 *   ITEM:AMOUNT[:DISPLAY_NAME] (withdrawItems), EFFECT:DATA, SOUND:VOLUME:PITCH, ENCHANTMENT:LEVEL, PARTICLE:COUNT.
 */
public class PlayerOptionsFeatures {

	static Logger log = Logger.getLogger("Minecraft");

	public static boolean Edit(Player p, String value) {

		// From the console (/mycmd playeroptions) there is no player
		if (p == null) {
			return false;
		}

		String method = value;
		String v = "";
		// Only the first ':' separates: "teleport:world:10:64:-5" gives method "teleport" and
		// value "world:10:64:-5". Without ':' the whole input is the method and the value is
		// empty.
		int sep = value.indexOf(':');
		if (sep >= 0) {
			method = value.substring(0, sep);
			v = value.substring(sep + 1);
		}
		method = method.trim();
		v = v.trim();

		try {
			return run(p, method, v);
		} catch (Exception ex) {
			log.info("[MyCmd] PlayerOptions " + method + " failed with the value \"" + v + "\": " + ex);
			return false;
		}
	}

	/**
	 * This covers the deprecated Bukkit calls below, such as setMaxHealth and
	 * Enchantment.getByName.
	 */
	@SuppressWarnings("deprecation")
	static boolean run(Player p, String method, String v) {

		// Lower-casing makes method names case-insensitive, so setFlying and SETFLYING both match.
		switch (method.toLowerCase()) {
		// The setter cases return true as soon as the call returns. Only teleport, withdrawitems,
		// undopattern and the scoreboard tag cases pass on a result of their own.
		case "setallowflight": p.setAllowFlight(bool(v)); return true;
		case "setcanpickupitems": p.setCanPickupItems(bool(v)); return true;
		case "setcustomnamevisible": p.setCustomNameVisible(bool(v)); return true;
		case "setcustomname": p.setCustomName(text(v)); return true;
		case "setdisplayname": p.setDisplayName(text(v)); return true;
		case "setexhaustion": p.setExhaustion(Float.valueOf(v)); return true;
		case "setexp": p.setExp(Float.valueOf(v)); return true;
		case "setfalldistance": p.setFallDistance(Float.valueOf(v)); return true;
		case "setfireticks": p.setFireTicks(Integer.valueOf(v)); return true;
		case "setflying": p.setFlying(bool(v)); return true;
		case "setflyspeed": p.setFlySpeed(Float.valueOf(v)); return true;
		// valueOf needs the exact constant name after upper-casing: "creative" becomes CREATIVE.
		case "setgamemode": p.setGameMode(GameMode.valueOf(v.toUpperCase())); return true;
		case "sethealth": p.setHealth(Double.valueOf(v)); return true;
		case "setfoodlevel": p.setFoodLevel(Integer.valueOf(v)); return true;
		case "setlastdamage": p.setLastDamage(Double.valueOf(v)); return true;
		case "setlevel": p.setLevel(Integer.valueOf(v)); return true;
		case "setmaxhealth": p.setMaxHealth(Double.valueOf(v)); return true;
		case "setmaximumair": p.setMaximumAir(Integer.valueOf(v)); return true;
		case "setnodamageticks": p.setNoDamageTicks(Integer.valueOf(v)); return true;
		case "setop": p.setOp(bool(v)); return true;
		case "setplayerlistname": p.setPlayerListName(text(v)); return true;
		case "setremainingair": p.setRemainingAir(Integer.valueOf(v)); return true;
		case "setsaturation": p.setSaturation(Float.valueOf(v)); return true;
		case "setsneaking": p.setSneaking(bool(v)); return true;
		case "setsprinting": p.setSprinting(bool(v)); return true;
		case "settotalexperience": p.setTotalExperience(Integer.valueOf(v)); return true;
		case "setwhitelisted": p.setWhitelisted(bool(v)); return true;
		case "leavevehicle": p.leaveVehicle(); return true;
		case "resetmaxhealth": p.resetMaxHealth(); return true;
		case "closeinventory": p.closeInventory(); return true;
		case "clearinventory": p.getInventory().clear(); return true;
		case "giveexp": p.giveExp(Integer.valueOf(v)); return true;
		case "giveexplevels": p.giveExpLevels(Integer.valueOf(v)); return true;
		case "damage": p.damage(Double.valueOf(v)); return true;
		case "kickplayer": p.kickPlayer(text(v)); return true;
		// This returns teleport's own result, so a cancelled teleport reports false.
		case "teleport": return p.teleport(location(v));
		// The true flag sets the spawn point even when no bed stands there.
		case "setbedspawnlocation": p.setBedSpawnLocation(location(v), true); return true;
		case "setcompasstarget": p.setCompassTarget(location(v)); return true;
		case "setiteminhand": p.getInventory().setItemInMainHand(item(v)); return true;
		case "setiteminoffhand": p.getInventory().setItemInOffHand(item(v)); return true;
		case "setiteminhanddisplayedname": {
			ItemStack hand = p.getInventory().getItemInMainHand();
			ItemMeta meta = hand.getItemMeta();
			// getItemMeta is null for an empty hand, and that case returns false.
			if (meta == null) {
				return false;
			}
			meta.setDisplayName(text(v));
			hand.setItemMeta(meta);
			return true;
		}
		case "setiteminhandlore": {
			ItemStack hand = p.getInventory().getItemInMainHand();
			ItemMeta meta = hand.getItemMeta();
			if (meta == null) {
				return false;
			}
			meta.setLore(lines(v));
			hand.setItemMeta(meta);
			return true;
		}
		case "additem": p.getInventory().addItem(item(v)); return true;
		case "removeitem": p.getInventory().removeItem(item(v)); return true;
		// Only the material before the first ':' counts, and one matching item is removed.
		case "deletesingleitem": p.getInventory().removeItem(new ItemStack(material(v.split(":")[0]), 1)); return true;
		// remove(Material) clears every stack of that material.
		case "deleteallitems": p.getInventory().remove(material(v.split(":")[0])); return true;
		case "withdrawitems": return withdraw(p, v);
		case "setboots": p.getInventory().setBoots(item(v)); return true;
		case "setchestplate": p.getInventory().setChestplate(item(v)); return true;
		case "sethelmet": p.getInventory().setHelmet(item(v)); return true;
		case "setleggings": p.getInventory().setLeggings(item(v)); return true;
		// Hotbar slots run from 0 to 8; other numbers throw and Edit returns false.
		case "sethelditemslot": p.getInventory().setHeldItemSlot(Integer.valueOf(v)); return true;
		case "setitemoncursor": p.setItemOnCursor(item(v)); return true;
		case "chat": p.chat(text(v)); return true;
		case "sendmessage": p.sendMessage(text(v)); return true;
		case "playsound": {
			String[] s = v.split(":");
			// Volume and pitch default to 1 when left out, so "SOUND:0.5" plays at volume 0.5 and
			// pitch 1.
			float volume = s.length > 1 ? Float.valueOf(s[1]) : 1f;
			float pitch = s.length > 2 ? Float.valueOf(s[2]) : 1f;
			p.playSound(p.getLocation(), Sound.valueOf(s[0].toUpperCase()), volume, pitch);
			return true;
		}
		case "playeffect": {
			String[] s = v.split(":");
			p.playEffect(p.getLocation(), Effect.valueOf(s[0].toUpperCase()), s.length > 1 ? Integer.valueOf(s[1]) : 0);
			return true;
		}
		case "addpotioneffect": {
			String[] s = v.split(":");
			PotionEffectType type = PotionEffectType.getByName(s[0].toUpperCase());
			if (type == null) {
				return false;
			}
			// The defaults are 200 ticks (10 seconds at 20 ticks per second) and amplifier 0, the
			// first level; "SPEED:600:1" gives 30 seconds of level 2.
			int ticks = s.length > 1 ? Integer.valueOf(s[1]) : 200;
			int level = s.length > 2 ? Integer.valueOf(s[2]) : 0;
			p.addPotionEffect(new PotionEffect(type, ticks, level));
			return true;
		}
		case "removepotioneffect": {
			PotionEffectType type = PotionEffectType.getByName(v.split(":")[0].toUpperCase());
			if (type == null) {
				return false;
			}
			p.removePotionEffect(type);
			return true;
		}
		case "undopattern": return BlockPattern.undoPattern(p);
		case "addenchantment": {
			String[] s = v.split(":");
			Enchantment ench = Enchantment.getByName(s[0].toUpperCase());
			ItemStack hand = p.getInventory().getItemInMainHand();
			// Air cannot hold enchantments, so an empty hand returns false.
			if (ench == null || hand.getType() == Material.AIR) {
				return false;
			}
			// addUnsafeEnchantment skips the level and item checks, so SHARPNESS:10 on a stick is
			// accepted.
			hand.addUnsafeEnchantment(ench, s.length > 1 ? Integer.valueOf(s[1]) : 1);
			return true;
		}
		case "removeenchantment": {
			Enchantment ench = Enchantment.getByName(v.split(":")[0].toUpperCase());
			if (ench == null) {
				return false;
			}
			p.getInventory().getItemInMainHand().removeEnchantment(ench);
			return true;
		}
		// These return whether the tag set changed, so adding the same tag twice reports false.
		case "addscoreboardtag": return p.addScoreboardTag(v);
		case "removescoreboardtag": return p.removeScoreboardTag(v);
		case "openinventory":
			// The ender chest is the player's own stored inventory; any other type opens a new
			// empty inventory of that type.
			if (v.equalsIgnoreCase("ENDER_CHEST")) {
				p.openInventory(p.getEnderChest());
			} else {
				p.openInventory(Bukkit.createInventory(p, InventoryType.valueOf(v.toUpperCase())));
			}
			return true;
		case "openmerchant": {
			// The MERCHANT custom command with that name
			MyCommand cmd = LoadCommands.returnCommandByName(v);
			if (cmd == null) {
				return false;
			}
			// No typed command line exists here, so an empty one and 0 are passed.
			MerchantShop.OpenMerchant(p, cmd, "", 0);
			return true;
		}
		// With null the player's location is used, and true opens the window without a workbench
		// block there.
		case "openworkbench": p.openWorkbench(null, true); return true;
		case "openenchanting": p.openEnchanting(null, true); return true;
		case "setcursoropeninventory": p.getOpenInventory().setCursor(item(v)); return true;
		case "spawnfirework": Misc.spawnRandomFirework(p); return true;
		case "spawncustomfirework": Misc.spawnCustomFirework(p, v); return true;
		case "spawnparticle": {
			String[] s = v.split(":");
			// The count defaults to 1, and the particles spawn at the player's location.
			p.getWorld().spawnParticle(Particle.valueOf(s[0].toUpperCase()), p.getLocation(), s.length > 1 ? Integer.valueOf(s[1]) : 1);
			return true;
		}
		case "setwalkspeed": p.setWalkSpeed(Float.valueOf(v)); return true;
		case "setcustommodeldata": {
			ItemStack hand = p.getInventory().getItemInMainHand();
			ItemMeta meta = hand.getItemMeta();
			if (meta == null) {
				return false;
			}
			meta.setCustomModelData(Integer.valueOf(v));
			hand.setItemMeta(meta);
			return true;
		}
		case "setplayerlistheader": p.setPlayerListHeader(text(v)); return true;
		case "setplayerlistfooter": p.setPlayerListFooter(text(v)); return true;
		// An empty value gives yaw 0.
		case "sendhurtanimation": p.sendHurtAnimation(v.isEmpty() ? 0f : Float.valueOf(v)); return true;
		case "setexpcooldown": p.setExpCooldown(Integer.valueOf(v)); return true;
		default:
			return false;
		}
	}

	static boolean bool(String v) {
		// Only "true", in any case, gives true; any other text, including "yes" or "1", gives
		// false.
		return Boolean.parseBoolean(v);
	}

	static String text(String v) {
		// Every text value goes through this, so names, messages and lore all accept colour codes.
		return ReplaceVariables.ReplaceColors(v, true);
	}

	static List<String> lines(String v) {
		List<String> list = new ArrayList<String>();
		// "Line one;Line two" becomes two lore lines, each coloured separately.
		for (String s : v.split(";")) {
			list.add(text(s));
		}
		return list;
	}

	static Material material(String name) {
		// matchMaterial ignores case, so "diamond" works; an unknown name throws, so Edit can log
		// it.
		Material m = Material.matchMaterial(name.trim());
		if (m == null) {
			throw new IllegalArgumentException("unknown material " + name);
		}
		return m;
	}

	// world:X:Y:Z[:YAW:PITCH]
	static Location location(String v) {
		String[] s = v.split(":");
		World world = Bukkit.getWorld(s[0]);
		if (world == null) {
			throw new IllegalArgumentException("unknown world " + s[0]);
		}
		Location loc = new Location(world, Double.valueOf(s[1]), Double.valueOf(s[2]), Double.valueOf(s[3]));
		// Yaw and pitch are applied only when both are present; with five parts the fifth is
		// ignored.
		if (s.length > 5) {
			loc.setYaw(Float.valueOf(s[4]));
			loc.setPitch(Float.valueOf(s[5]));
		}
		return loc;
	}

	// MATERIAL:AMOUNT[:ITEM_META:EnchantName;Level:DisplayName:Lore1;Lore2] — ITEM_META (old data values) is not used
	static ItemStack item(String v) {
		// The -1 limit keeps empty fields, so "DIAMOND_SWORD:1:::&bBlade" keeps the name at index
		// 4 and the empty enchantment field is skipped.
		String[] s = v.split(":", -1);
		ItemStack item = new ItemStack(material(s[0]), s.length > 1 && !s[1].isEmpty() ? Integer.valueOf(s[1]) : 1);
		// "DIAMOND_SWORD:1:0:SHARPNESS;5:&bBlade:Sharp;Old" gives one sword with Sharpness 5, the
		// coloured name "&bBlade" and two lore lines; s[2] is never read.
		if (s.length > 3 && !s[3].isEmpty()) {
			String[] e = s[3].split(";");
			Enchantment ench = Enchantment.getByName(e[0].toUpperCase());
			// An unknown enchantment name is skipped silently and does not fail the item.
			if (ench != null) {
				item.addUnsafeEnchantment(ench, e.length > 1 ? Integer.valueOf(e[1]) : 1);
			}
		}
		if (s.length > 4) {
			ItemMeta meta = item.getItemMeta();
			if (meta != null) {
				if (!s[4].isEmpty()) {
					meta.setDisplayName(text(s[4]));
				}
				if (s.length > 5 && !s[5].isEmpty()) {
					meta.setLore(lines(s[5]));
				}
				item.setItemMeta(meta);
			}
		}
		return item;
	}

	// ITEM:AMOUNT[:DISPLAY_NAME]: takes the items only when the player has enough of them
	static boolean withdraw(Player p, String v) {
		String[] s = v.split(":");
		Material m = material(s[0]);
		int amount = s.length > 1 ? Integer.valueOf(s[1]) : 1;
		String name = s.length > 2 ? text(s[2]) : null;

		// Counting first means nothing is taken when the player holds too few: with 3 diamonds,
		// "DIAMOND:5" returns false and leaves all 3.
		if (CheckCommandCost.count(p, m, name) < amount) {
			return false;
		}
		CheckCommandCost.take(p, m, name, amount);
		return true;
	}
}
