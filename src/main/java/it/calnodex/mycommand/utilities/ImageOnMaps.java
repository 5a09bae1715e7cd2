/*
 * Binds map ids to PNG files in the plugin's images folder and draws those images onto the maps.
 * The static id-to-name map is shared by the commands and by every ImageRenderer, which looks up
 * its image name by map id when it first draws, so an entry must be put before that render
 * happens. onServerStart rebuilds the bindings from the "maps" section of othersdb. CreateNewMap
 * makes and persists a new binding, SetorUpdateMap rebinds an id already known, and GetMap hands
 * out an item for any existing map.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class ImageOnMaps {
	static Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Keys are map ids and values are image names without ".png"; ImageRenderer.render reads it on
	 * the server's map rendering path.
	 */
	static HashMap<Integer, String> MapId_and_Image_Name = new HashMap<Integer, String>(); 
	public static void onServerStart()
	{
		if(Main.instance.othersdb.isSet("maps"))
		{
			// getKeys(false) returns only the direct children of "maps", so each key is a map id
			// such as "12" whose value is the image name.
			String Maps[] = Main.instance.othersdb.getConfigurationSection("maps").getKeys(false).toArray(new String[0]);
			int count = 0;
			for(String map_id: Maps)
			{
				int id = 0;
				try {
					id = Integer.valueOf(map_id);
					// Ids missing from the world data are skipped and never enter the shared map,
					// so SetorUpdateMap will later reject them too.
					if(Bukkit.getMap(id) == null)
					{
						log.info("| " + "MapId" + map_id + " can't be found in the world data!");
						continue;
					}
					// The name is put before the renderer is added so the first render finds it.
					MapId_and_Image_Name.put(id, Main.instance.othersdb.getString("maps." + map_id));
					Bukkit.getMap(id).addRenderer(new ImageRenderer());
					count++;
				}
				catch (NumberFormatException e)
				{
					// A key such as "abc" is only logged; count includes only maps that actually
					// got a renderer.
					log.info("| " + "MapId" + map_id + " is not a number!");
				}
			}
			
			if(count>0)
			{
				log.info("| Added a custom rendered image to " + count + " maps.");
			}
		}
	}
	
	public static void SetorUpdateMap(CommandSender sender , int ID,String FileName, boolean save)
	{
		// FileName "logo", for example, resolves to <dataFolder>/images/logo.png.
		File imageFile = new File(Main.instance.getDataFolder()+"/images/",FileName+".png");
		if(!imageFile.exists())
		{
			sender.sendMessage(Language.CHAT_PREFIX+"§cCan't find any image file with this name "+FileName+".png");
			return;
		}
		else
		{
			// Only ids bound at startup or by CreateNewMap can be changed; a world map that was
			// never bound goes to the error branch.
			if(MapId_and_Image_Name.containsKey(ID))
			{
				MapId_and_Image_Name.put(ID, FileName);
				// A new renderer is added because an existing one that has already loaded its
				// image never reads the name again.
				Bukkit.getMap(ID).addRenderer(new ImageRenderer());
				// With save false the change lasts only until restart and the sender gets no
				// confirmation.
				if(save)
				{
					Main.instance.othersdb.set("maps." + ID, FileName);
					try {
						Main.instance.othersdb.save(Main.instance.othersFile);
						sender.sendMessage(Language.CHAT_PREFIX+"§3Changed the image of the map id §b"+ID+" §3to §b"+FileName);
					} catch (IOException e) {
						sender.sendMessage(Language.CHAT_PREFIX+"§cCan't save others.yml: "+e.getMessage());
						e.printStackTrace();
					}								
				}
			}
			else
			{
				sender.sendMessage(Language.CHAT_PREFIX+"§cCan't find any map with "+ID+" as id.");
			}
		}
	}
	
	
	public static void GetMap(Player player , int ID) {
		// firstEmpty returns -1 when every slot is taken.
		int emptySlot = player.getInventory().firstEmpty();
		if (emptySlot == -1)
		{
			player.sendMessage(Language.CHAT_PREFIX+"§cYou need one empty slot in the inventory");
			return;
		}
		MapView view = Bukkit.getMap(ID);
		if (view == null)
		{
			player.sendMessage(Language.CHAT_PREFIX+"§cCan't find any map with "+ID+" as id.");
			return;
		}
		// The item only points at the existing view; it does not change any image binding.
		ItemStack map = new ItemStack(Material.FILLED_MAP, 1);
		
		MapMeta meta = (MapMeta) map.getItemMeta();
		meta.setMapView(view);
        
		map.setItemMeta(meta);
		
		player.getInventory().setItem(emptySlot, map);
		player.sendMessage(Language.CHAT_PREFIX+"§3Check the inventory for your map.");
	}
	
	public static void CreateNewMap(Player player , String ImageName)
	{
		int emptySlot = player.getInventory().firstEmpty();
		if (emptySlot == -1)
		{
			player.sendMessage(Language.CHAT_PREFIX+"§cYou need one empty slot in the inventory");
			return;
		}
		File imageFile = new File(Main.instance.getDataFolder()+"/images/",ImageName+".png");
		if(!imageFile.exists())
		{
			player.sendMessage(Language.CHAT_PREFIX+"§cCan't find any image file with this name "+ImageName+".png");
			return;
		}
		else
		{
			// createMap allocates a fresh map id in the player's world, and that id becomes the
			// key for this image.
			MapView view = Main.instance.getServer().createMap(player.getWorld());
			MapId_and_Image_Name.put(view.getId(), ImageName);
			view.setCenterX(0);
			view.setCenterZ(0);
	        view.setScale(MapView.Scale.CLOSEST);
	        view.addRenderer(new ImageRenderer());
	        
	        ItemStack map = new ItemStack(Material.FILLED_MAP, 1);
	        
	        MapMeta meta = (MapMeta) map.getItemMeta();
	        meta.setMapView(view);
	        
	        map.setItemMeta(meta);
	        
	        player.getInventory().setItem(emptySlot, map);
	        // The binding is stored as "maps.<id>" so onServerStart can restore the renderer after
	        // a restart; the item is already given even if the save fails.
	        Main.instance.othersdb.set("maps." + view.getId(), ImageName);	        
			try {
				Main.instance.othersdb.save(Main.instance.othersFile);
				player.sendMessage(Language.CHAT_PREFIX+"§3Image ID §b"+view.getId()+" §3saved in the config.");
			} catch (IOException e) {
				player.sendMessage(Language.CHAT_PREFIX+"§cCan't save others.yml: "+e.getMessage());
				e.printStackTrace();
			}				
			player.sendMessage(Language.CHAT_PREFIX+"§3Check the inventory for your map.");
		}
	}
	
	/**
	 * Each instance serves one map view and keeps its decoded image and a failure flag across
	 * render calls.
	 */
	public static class ImageRenderer extends MapRenderer
	{
		BufferedImage image;
		boolean failed;
		
		public void render(MapView view, MapCanvas canvas, Player player)
		{
			try
			{
				// The image is loaded and drawn only once per renderer, and a failed load is not retried
				if (image != null || failed)
				{
					return;
				}
				// If the id has no entry, the concatenated name becomes "null", the file is
				// missing, ImageIO.read throws, and control goes to the catch.
				image = ImageIO.read(new File(Main.instance.getDataFolder()+"/images/",MapId_and_Image_Name.get(view.getId())+".png"));
				
	            canvas.drawImage(0, 0, image);
			}
			catch(Exception e)
			{
				// The flag is per renderer, so only the player whose render first failed gets the
				// chat message.
				failed = true;
				player.sendMessage(Language.CHAT_PREFIX+"§cCan't find a valid image file with this name "+MapId_and_Image_Name.get(view.getId()));
				e.printStackTrace();
			}
		}
	}
}
