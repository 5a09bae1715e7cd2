/*
 * Spawns fireworks at a player's location, either from a space-separated parameter string or with
 * random type, colours and power. It also points a player's compass at another player, or at the
 * first world's spawn when none is found, and looks up a nearby player's name. It registers,
 * revokes and removes custom advancements whose JSON comes from getJSON. That JSON has a single
 * criterion named IMPOSSIBLE, which RevokeAdvancementFromPlayer relies on by name. Revoke and
 * remove run a few ticks later on the server thread through the scheduler.
 */
package it.calnodex.mycommand.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import it.calnodex.mycommand.Main;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class Misc {
	
    /**
     * Set once when the class loads, so Main.instance must already be assigned before any Misc
     * method is first used.
     */
    static Logger log = Main.instance.getLogger();

	/*
	 * Firework type
	 * A firework's type.
		- BALL: Creates a small ball explosion.
		- BALL_LARGE: Creates a medium ball explosion.
		- BURST: Creates a burst of particles.
		- CREEPER: Causes the firework to launch in the shape of a creeper.
		- STAR: Causes the firework to launch in the shape of a star.
	*/
	
	@SuppressWarnings("static-access")
	public static void spawnCustomFirework(Player player, String Parameters)
	{
		// The entity type is looked up by name at run time, so if the constant is missing an
		// IllegalArgumentException leaves the method before anything is configured.
		Firework fw = (Firework) player.getWorld().spawnEntity(player.getLocation(), EntityType.valueOf("FIREWORK"));
		FireworkMeta fwm = fw.getFireworkMeta();

		// Four parameter => fw FIREWORK TYPE COLOR1 COLOR2 POWER
		FireworkEffect.Type type = FireworkEffect.Type.BALL;
		Color c1 = Color.RED;
		Color c2 = Color.BLUE;
		
		// String.split never returns an empty array for a non-null string, so this branch always
		// runs. An empty string gives [""], which makes valueOf throw, and the BALL default is
		// kept.
		if (Parameters.split(" ").length > 0)
		{
			try
			{
				// For example, "STAR 255,0,0 0,0,255 2" gives type STAR, colours red and blue, and
				// power 2. Any token left out keeps its default.
				type = type.valueOf(Parameters.split(" ")[0]);
			}
			catch (Exception e)
			{
				log.info("[MyCmd] Can't retrieve the type for the firework");
			}
		}
		
		if (Parameters.split(" ").length > 1)
		{
			try
			{
				String sc1 = Parameters.split(" ")[1];
				// The token must be "r,g,b". Too few parts throw ArrayIndexOutOfBoundsException,
				// and a component outside 0–255 makes fromRGB throw IllegalArgumentException. Both
				// are caught, so the default colour stays.
				c1 = c1.fromRGB(Integer.valueOf(sc1.split(",")[0]), Integer.valueOf(sc1.split(",")[1]), Integer.valueOf(sc1.split(",")[2]));
			}
			catch (NumberFormatException e)
			{
				log.info("[MyCmd] Can't retrieve the color 1 for the firework");
			}
			catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e)
			{
				log.info("[MyCmd] Can't retrieve the color 1 for the firework");
			}
		}
		
		if (Parameters.split(" ").length > 2)
		{
			try
			{
				String sc2 = Parameters.split(" ")[2];
				// The fade colour is parsed the same way as the first colour, with blue as the
				// fallback.
				c2 = c2.fromRGB(Integer.valueOf(sc2.split(",")[0]), Integer.valueOf(sc2.split(",")[1]), Integer.valueOf(sc2.split(",")[2]));
			}
			catch (NumberFormatException e)
			{
				log.info("[MyCmd] Can't retrieve the color 2 for the firework");
			}
			catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e)
			{
				log.info("[MyCmd] Can't retrieve the color 2 for the firework");
			}
		}
		
		// add a random  flicker/trail
		Random r = new Random();
		// Flicker and trail are picked at random each call. c1 is the burst colour and c2 the
		// colour it fades to.
		FireworkEffect effect = FireworkEffect.builder().flicker(r.nextBoolean()).withColor(c1).withFade(c2).with(type).trail(r.nextBoolean()).build();
		
		fwm.addEffect(effect);

		// Used when no fourth token is given or it isn't an integer.
		int rpower = 3;
		
		if (Parameters.split(" ").length > 3)
		{
			try
			{
				rpower = Integer.valueOf(Parameters.split(" ")[3]); 
			}
			catch (NumberFormatException e)
			{
				log.info("[MyCmd] Firework power must be a number");
			}
		}
		
		fwm.setPower(rpower);
		// The changed meta only takes effect once it is written back to the spawned entity.
		fw.setFireworkMeta(fwm);
		
	}
	
	public static void spawnRandomFirework(Player player)
	{
		Firework fw = (Firework) player.getWorld().spawnEntity(player.getLocation(), EntityType.valueOf("FIREWORK"));
		FireworkMeta fwm = fw.getFireworkMeta();

		Random r = new Random();
		// choose the firework type
		int rt = r.nextInt(5) + 1;
		FireworkEffect.Type type = FireworkEffect.Type.BALL;
		if (rt == 1) type = FireworkEffect.Type.BALL;
		if (rt == 2) type = FireworkEffect.Type.BALL_LARGE;
		if (rt == 3) type = FireworkEffect.Type.BURST;
		if (rt == 4) type = FireworkEffect.Type.CREEPER;
		if (rt == 5) type = FireworkEffect.Type.STAR;
		
		// change the colors.
		int r1 = (int)(Math.random() * 17 + 1);
		int r2 = (int)(Math.random() * 17 + 1);
		Color c1 = Color.RED;
		Color c2 = Color.BLUE;
		if (r1 == 1) c1= Color.RED;
		if (r1 == 2) c1= Color.AQUA;
		if (r1 == 3) c1= Color.FUCHSIA;
		if (r1 == 4) c1= Color.YELLOW;
		if (r1 == 5) c1= Color.LIME;
		if (r1 == 6) c1= Color.ORANGE;
		if (r1 == 7) c1= Color.PURPLE;
		if (r1 == 8) c1= Color.GREEN;
		if (r1 == 9) c1= Color.MAROON;
		if (r1 == 10) c1= Color.OLIVE;
		if (r1 == 11) c1= Color.SILVER;
		if (r1 == 12) c1= Color.NAVY;
		if (r1 == 13) c1= Color.BLUE;
		if (r1 == 14) c1= Color.TEAL;
		if (r1 == 15) c1= Color.BLACK;
		if (r1 == 16) c1= Color.GRAY;
		if (r1 == 17) c1= Color.WHITE;

		if (r2 == 1) c2= Color.RED;
		if (r2 == 2) c2= Color.AQUA;
		if (r2 == 3) c2= Color.FUCHSIA;
		if (r2 == 4) c2= Color.YELLOW;
		if (r2 == 5) c2= Color.LIME;
		if (r2 == 6) c2= Color.ORANGE;
		if (r2 == 8) c2= Color.GREEN;
		if (r2 == 10) c2= Color.OLIVE;
		if (r2 == 11) c2= Color.SILVER;
		if (r2 == 12) c2= Color.NAVY;
		if (r2 == 13) c2= Color.BLUE;
		if (r2 == 14) c2= Color.TEAL;
		if (r2 == 15) c2= Color.BLACK;
		if (r2 == 16) c2= Color.GRAY;
		if (r2 == 17) c2= Color.WHITE;
		
		// add a random  flicker/trail
		FireworkEffect effect = FireworkEffect.builder().flicker(r.nextBoolean()).withColor(c1).withFade(c2).with(type).trail(r.nextBoolean()).build();
		
		fwm.addEffect(effect);
		
		// The flight power is 1 or 2.
		int rp = r.nextInt(2) + 1;
		fwm.setPower(rp);
		fw.setFireworkMeta(fwm);
	}
	
	public static String getNearbyPlayer(Player player)
	{
		int sq;
		// Squared distance is compared to avoid a square root, so this means 1000 blocks.
		sq = 1000 * 1000;
		
		// Returns the first match in the world's player list, not the closest. The caller is
		// skipped by a case-insensitive name match, and "NoPlayer" comes back if nobody else is in
		// range.
		for (Player found_player : player.getWorld().getPlayers()) {
			if (found_player.getLocation().distanceSquared(player.getLocation()) <= sq) {
				if (!found_player.getName().equalsIgnoreCase(player.getName())) {
					return found_player.getName();
				}
			}
		}
		
		return "NoPlayer";
	}

	public static void TrackingCompass(Player player, int radius) {

		Boolean found = false;

		// The horizontal half-size grows by one block per pass, with ±64 vertically. This makes an
		// early pass find a player close by, and the search stops at the first player found.
		for (int i = 0; i < radius; i++)
		{
			List<Entity> entities = player.getNearbyEntities(i, 64, i);
			for (Entity e : entities) {
				if (!e.getType().equals(EntityType.PLAYER))
						continue;

				player.setCompassTarget(e.getLocation());

				Double distance = player.getLocation().distance(e.getLocation());

				// "##.#" keeps one decimal, so a distance of 12.34 is shown as 12.3.
				DecimalFormat df = new DecimalFormat("##.#");
				player.sendMessage(Language.CHAT_PREFIX + String.format("§bLoc.Player : §a %s §6 Distance: §a %s " + " §bBlocks", ((Player) e).getName(), df.format(distance)));

				found = true;
				break;
			}

			if (found)
				break;
		}
		
		// Also reached when radius is 0 or negative, because then the loop never runs.
		if (!found)
		{
			player.sendMessage(Language.CHAT_PREFIX + "§7No player found. The compass will point to the spawn");
			player.setCompassTarget(Bukkit.getWorlds().get(0).getSpawnLocation());
		}
	}	
	
	public static void AddAdvancement (NamespacedKey key, String Title)
	{

		if (Bukkit.getAdvancement(key) == null)
		{
			// Gives 0, 1 or 2 with equal chance, for goal, task or challenge.
			int rnd = (int)(Math.random() * 3);
			
			String FrameType = "goal";
			
			if (rnd == 1)
				FrameType = "task";
			else
				if (rnd == 2)
					FrameType = "challenge";

			// Only runs when the key isn't already loaded, so calling again with the same key just
			// logs it.
			Bukkit.getUnsafe().loadAdvancement(key, getJSON("minecraft:end_crystal", 
					Title, "Description", FrameType,
					false, true, true));
			
			Main.instance.getLogger().info(("Registered " + key));
			
		} else {
			Main.instance.getLogger().info(("Already Registered " + key));
		}

	}
	
	public static void RevokeAdvancementFromPlayer (NamespacedKey key, Player player)
	{
		// Runs 2 ticks later on the main server thread.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
			@Override
            public void run() {
            	// Taking away the only criterion makes the advancement incomplete again, so it can
            	// be granted once more.
            	if (player.getAdvancementProgress(Bukkit.getAdvancement(key)).isDone())
            			player.getAdvancementProgress(Bukkit.getAdvancement(key)).revokeCriteria( "IMPOSSIBLE" );
            }}, 2);	
	}

	public static void RemoveAdvancementFromServer (NamespacedKey key)
	{
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
			@Override
            public void run() {
            	try {
            		// Logs the boolean result of the removal. The data reload then applies the
            		// change on the server.
            		Main.instance.getLogger().info(Bukkit.getUnsafe().removeAdvancement(key) + "");
            		Bukkit.getServer().reloadData();
            	} catch (Exception e)
            	{
            		e.printStackTrace();
            	}
            }}, 4);	

	}

	
	public static String getJSON(String material_name, String Title, String description, String FrameType, boolean show_to_chat, boolean show_toast, boolean hidden)
	{
		
		JsonObject json = new JsonObject();
		JsonObject icon = new JsonObject();
		icon.addProperty("item", "minecraft:end_crystal");
		
		JsonObject display = new JsonObject();
		display.add("icon", icon);
		display.addProperty("title", Title);
		display.addProperty("description", "This Advancement is made by MyCommand");
		display.addProperty("background", "minecraft:textures/gui/advancements/backgrounds/adventure.png");
		display.addProperty("frame", FrameType); //Can be challenge, goal, and task.
		display.addProperty("announce_to_chat", show_to_chat);
		display.addProperty("show_toast", show_toast);
		display.addProperty("hidden", hidden);
		
		
		JsonObject criteria = new JsonObject();
		
		JsonObject trigger = new JsonObject();
		// The impossible trigger is never met in play, so the advancement is only granted through
		// commands or the API. The criterion name must stay IMPOSSIBLE to match the revoke call.
		trigger.addProperty("trigger", "minecraft:impossible");
		criteria.add("IMPOSSIBLE", trigger);
		
		json.add("criteria",criteria);
		
		
		json.add("display", display);
		
		
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(json);
	}
	
}
