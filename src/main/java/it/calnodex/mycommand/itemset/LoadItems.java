/*
 * Rebuilds a shared in-memory list of item-set entries from the itemset config section, then
 * offers lookups by material over that list. Load must run first. It clears the list only when the
 * named set exists, reads each child key as a material name, and fills name, lore and click
 * strings from optional sub-keys. The other static methods scan the same list in order and act on
 * the first entry whose material matches. Load reports to the player when one is given, otherwise
 * to the log.
 */
package it.calnodex.mycommand.itemset;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class LoadItems {

	/**
	 * Static and shared by every caller. A successful Load replaces its contents, and a Load for a
	 * missing set leaves it unchanged.
	 */
	public static ArrayList <ItemSetClass> ItemSetItems = new ArrayList <ItemSetClass> ();
	static Logger log = Logger.getLogger("Minecraft");
	public static boolean Empty_Message = true;
	@SuppressWarnings("deprecation")
	public static void Load(String set_name, Player player) {

		// Only top-level set names are read with getKeys(false), e.g. itemset.kit1.STONE and
		// itemset.kit2 give kit1 and kit2.
		String[] setKeys = Main.instance.itemsetconfig.getConfigurationSection(
				"itemset").getKeys(false).toArray(new String[0]);
		List<String> setNames = new ArrayList<String>();

		for (String s : setKeys) {

			setNames.add(s);
		}
		// The match is case-sensitive. An unknown name keeps the current list intact and only
		// reports an error.
		if (setNames.contains(set_name)) {

			ItemSetItems.clear();
			String[] Itemstoload = Main.instance.itemsetconfig
					.getConfigurationSection("itemset." + set_name).getKeys(
							false).toArray(new String[0]);
			for (String ItemToAdd : Itemstoload)
			{

				// These defaults are kept when a sub-key is absent: no name, an empty lore list
				// and null click strings.
				Material Item = Material.AIR;
				String Name = null;
				List <String> Lore = new ArrayList <String> ();
				String on_RightClick = null;
				String on_LeftClick = null;
				try    
				{
					// The key must be a Material constant name. For unknown names the null check
					// below logs and skips the key, so one bad key does not stop the rest.
					Item = Material.getMaterial((ItemToAdd));
				}
				catch(Exception e)
				{
					log.info("[Mycmd ItemSet] Impossible create this ItemStack : " + ItemToAdd);
					continue;
				}
				if (Item == null)
				{
					log.info("[Mycmd ItemSet] Impossible create this ItemStack : " + ItemToAdd);
					continue;
				}

				if (Main.instance.itemsetconfig.isSet("itemset." + set_name + "." + ItemToAdd + ".name"))
				{
					Name =  Main.instance.itemsetconfig.getString("itemset." + set_name + "." + ItemToAdd + ".name");
				}

				if (Main.instance.itemsetconfig.isSet("itemset." + set_name + "." + ItemToAdd + ".lore"))
				{
					Lore = Main.instance.itemsetconfig.getStringList("itemset." + set_name + "." + ItemToAdd + ".lore");
				}
				if (Main.instance.itemsetconfig.isSet("itemset." + set_name + "." + ItemToAdd + ".name"))
				{
					Name =  Main.instance.itemsetconfig.getString("itemset." + set_name + "." + ItemToAdd + ".name");
				}
				if (Main.instance.itemsetconfig.isSet("itemset." + set_name + "." + ItemToAdd + ".on_rightclick"))
				{
					on_RightClick =  Main.instance.itemsetconfig.getString("itemset." + set_name + "." + ItemToAdd + ".on_rightclick");
				}
				if (Main.instance.itemsetconfig.isSet("itemset." + set_name + "." + ItemToAdd + ".on_leftclick"))
				{
					on_LeftClick =  Main.instance.itemsetconfig.getString("itemset." + set_name + "." + ItemToAdd + ".on_leftclick");

				}

				// Entries are appended in the order the config returns keys, and the lookups below
				// return the first match, so that order decides ties.
				ItemSetItems.add(new ItemSetClass(Item,Name,Lore,on_RightClick,on_LeftClick));
			}
			if (player == null)
			{
				log.info("= Itemset: loaded " + set_name);
			}
			else
			{
				player.sendMessage(Language.CHAT_PREFIX + "§aLoaded!");
				// This only hints at enabling when the global switch is off, because loading never
				// turns it on.
				if (!Main.ITEMSET_ENABLED)
				{
					player.sendMessage(Language.CHAT_PREFIX + "§dType §b/mycmd-itemset on§d for active.");
				}
			}
		}else{
			if (player == null)
			{
				log.info("= Itemset error , the set " + set_name + " doesn't exist.");
			}else{
				player.sendMessage(Language.CHAT_PREFIX + "§bList not found.");
			}

		}

	}

	/**
	 * Returns true as soon as any loaded entry has this material.
	 */
	public static boolean CheckIfContainsThisMaterial(Material Item)
	{
		for (ItemSetClass currentitem : ItemSetItems)
		{
			if (currentitem.getItem().equals(Item))
			{
				return true;

			}

		}
		return false;

	}
	/**
	 * Removes only the first matching entry. Returning right after remove means the for-each
	 * iterator is never advanced over the changed list.
	 */
	public static boolean RemoveASpecificMaterial(Material Item)
	{
		for (ItemSetClass currentitem : ItemSetItems)
		{
			if (currentitem.getItem().equals(Item))
			{
				ItemSetItems.remove(currentitem);
				return true;
			}

		}
		return false;
	}
	/**
	 * Returns null when no entry matches, so callers must check before using the result.
	 */
	public static ItemSetClass ReturnItemSetClassByItem(Material Item)
	{
		for (ItemSetClass currentitem : ItemSetItems)
		{
			if (currentitem.getItem().equals(Item))
			{
				return currentitem;
			}

		}
		return null;

	}
	/**
	 * Builds one line per entry in list order: the material name followed by " : ". An empty list
	 * gives an empty result.
	 */
	public static List <String> Debug()
	{
		List <String> lines = new ArrayList <String> ();

		for (ItemSetClass currentitem : ItemSetItems)
		{
			String line = currentitem.getItem().name();
			line = line + " : ";
			lines.add(line);
		}
		return lines;
	}
}
