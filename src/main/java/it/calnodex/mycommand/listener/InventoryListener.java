/*
 * Keeps per-player menu state in step with open inventories and runs commands bound to merchant
 * trade results. Closing any inventory cancels the player's scheduled icon-menu effect task and
 * drops their merchant entry. Clicking a trade result that equals a stored item runs that item's
 * semicolon-separated commands as the player.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.IconMenuEffects;
import it.calnodex.mycommand.utilities.MerchantShop;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class InventoryListener implements Listener {
	
	static Main plugin;
	public InventoryListener(Main plugin) {
		InventoryListener.plugin=plugin;
	}
	
	
	static Logger log = Logger.getLogger("Minecraft");
    public static ArrayList<String> blockSwap = new ArrayList<>();

	@EventHandler
    public void invClose(InventoryCloseEvent event) {
        String player_name = event.getPlayer().getName();
        if (IconMenuEffects.tasks_id_dynEffects.containsKey(player_name)) {
            // Cancels the stored task id, then removes the entry so it cannot be cancelled twice
            // or leak.
            Main.instance.getServer().getScheduler().cancelTask(IconMenuEffects.tasks_id_dynEffects.get(player_name));
            IconMenuEffects.tasks_id_dynEffects.remove(player_name);
        }
		if(!MerchantShop.menu_content_and_commands.isEmpty()) {
			// Once the entry is gone, later result clicks by this player match nothing.
			if(MerchantShop.menu_content_and_commands.containsKey(event.getPlayer().getName())) MerchantShop.menu_content_and_commands.remove(event.getPlayer().getName());
		}
    }

	@EventHandler
	public void onVillagerTrade(InventoryClickEvent event){
		// Only a real click on the result slot of a merchant inventory can trigger commands.
		if (event.getAction() == InventoryAction.NOTHING) {
	        return;
	    }
	    if (event.getInventory().getType() != InventoryType.MERCHANT) {
	        return;
	    }
	    if (event.getSlotType() != InventoryType.SlotType.RESULT) {
	        return;
	    }
	    if(MerchantShop.menu_content_and_commands.containsKey(event.getWhoClicked().getName())){
			for(ItemStack item:MerchantShop.menu_content_and_commands.get(event.getWhoClicked().getName()).keySet()){
				// ItemStack equality compares the type, the amount and the item meta.
				if(event.getCurrentItem().equals(item)){
					Player p = (Player) event.getWhoClicked();
					ArrayList<String> commands = new ArrayList<>();
					// "say hi;spawn" becomes two lines; String.split drops trailing empty pieces.
					for(String cmd:MerchantShop.menu_content_and_commands.get(event.getWhoClicked().getName()).get(item).split(";")){
						commands.add(cmd);
					}
					// OTHER puts the player in no tracking list while the commands run.
					EventCommandExecuter.Execute(p, commands, ExecuteByType.PLAYER,   EventCommandExecuter.RunningFromEvent.OTHER);
				}
			}
		}
	}
	
}
