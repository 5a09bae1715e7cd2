/*
 * Reacts to a player picking up an item whose material is listed under PlayerPickupItem.materials,
 * using the same scheme as dropping. Cancel directives are applied at once. Every other line gets
 * the item placeholders filled in, is queued, and runs once as that player.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

public class PlayerPickUp implements Listener {
    @EventHandler
    public void onPlayerPickUp(EntityPickupItemEvent event) {
        // EntityPickupItemEvent is raised for any entity that picks up items, so everything other
        // than a player is ignored.
        if (((event.getEntity() instanceof Player))) {
            Player player = (Player)event.getEntity();
            if (ExtraListener.ListOfPickupMaterials.contains(event.getItem().getItemStack().getType().name())) {
                List<String> ListOfActions = Main.instance.playereventconfig.getStringList("PlayerPickupItem.materials." + event.getItem().getItemStack().getType().name());
                List<String> commandsToRun = new ArrayList();
                // Lines are handled in config order. Cancelling the pickup does not stop the
                // queued commands from running.
                for (String s : ListOfActions) {
                    if (s.equalsIgnoreCase("%setCancelled%")) {
                        event.setCancelled(true);
                    }
                    else if (s.startsWith("%setCancelledCustomName%")) {
                        // The text after the marker, with its color codes translated, must equal
                        // the item's display name, ignoring case. Items without meta are never
                        // cancelled by this line.
                        String customname = s.split("%setCancelledCustomName%")[1];
                        if (event.getItem().getItemStack().hasItemMeta()) {
                            customname = ReplaceVariables.Replace(player, customname, "", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, 0, true);
                            if (customname.equalsIgnoreCase(event.getItem().getItemStack().getItemMeta().getDisplayName())) {
                                event.setCancelled(true);
                            }
                        }
                    }
                    else {
                        // $pickupitem_customname is replaced only when the item has meta, so on
                        // plain items it stays as written.
                        s = s.replace("$pickupitem_name", event.getItem().getItemStack().getType().name());
                        if (event.getItem().getItemStack().hasItemMeta()) {
                            s = s.replace("$pickupitem_customname", event.getItem().getItemStack().getItemMeta().getDisplayName());
                        }
                        
                        commandsToRun.add(s);
                    }
                }
                // The executor is not called when the list held only directives.
                if (!commandsToRun.isEmpty()) {
                    EventCommandExecuter.Execute(player, commandsToRun, ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
                }
            }
        }
    }
}
