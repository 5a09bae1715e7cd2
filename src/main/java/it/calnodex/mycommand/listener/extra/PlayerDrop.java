/*
 * Reacts to a player dropping an item whose material is listed under PlayerDropItem.materials.
 * Each configured line is either a cancel directive, applied at once, or a command. Commands get
 * the item placeholders filled in and are queued. The queued commands then run once, as the player
 * who dropped the item.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class PlayerDrop implements Listener {
    @EventHandler
    public void onPlayerDrop(PlayerDropItemEvent event) {
        // Only materials collected by ExtraListener.Setup are handled, and the lookup key is the
        // exact Material enum name.
        if (ExtraListener.ListOfDropMaterials.contains(event.getItemDrop().getItemStack().getType().name())) {
            List<String> ListOfActions = Main.instance.playereventconfig.getStringList("PlayerDropItem.materials." + event.getItemDrop().getItemStack().getType().name());
            List<String> commandsToRun = new ArrayList();
            // Lines are handled in config order. A cancel directive does not stop the remaining
            // commands from being queued and run.
            for (String s : ListOfActions) {
                if (s.equalsIgnoreCase("%setCancelled%")) {
                    event.setCancelled(true);
                }
                else if (s.startsWith("%setCancelledCustomName%")) {
                    // Takes the text after the marker, e.g. "%setCancelledCustomName%&6Relic"
                    // gives "&6Relic". That text has its color codes translated and is compared,
                    // ignoring case, with the item's display name. Items without meta never match,
                    // so this line never cancels them.
                    String customname = s.split("%setCancelledCustomName%")[1];
                    if (event.getItemDrop().getItemStack().hasItemMeta()) {
                        customname = ReplaceVariables.Replace(event.getPlayer(), customname, "", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, 0, true);
                        if (customname.equalsIgnoreCase(event.getItemDrop().getItemStack().getItemMeta().getDisplayName())) {
                            event.setCancelled(true);
                        }
                    }
                }
                else {
                    // $droppeditem_name becomes the material name. $droppeditem_customname is
                    // replaced only when the item has meta; otherwise it stays in the command as
                    // written.
                    s = s.replace("$droppeditem_name", event.getItemDrop().getItemStack().getType().name());
                    if (event.getItemDrop().getItemStack().hasItemMeta()) {
                        s = s.replace("$droppeditem_customname", event.getItemDrop().getItemStack().getItemMeta().getDisplayName());
                    }
                    
                    commandsToRun.add(s);
                }
            }
            // The executor is skipped when every line was a directive.
            if (!commandsToRun.isEmpty()) {
                EventCommandExecuter.Execute(event.getPlayer(), commandsToRun, ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
            }
        }
    }
}
