/*
 * Runs the command list configured for a block material when a player right-clicks the block or
 * steps on it. A per-player interaction cooldown, shared through SignAndBlockCooldowns, limits how
 * often this happens. Events already cancelled are ignored, and the event is cancelled afterwards
 * when ExtraListener asks for it.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.SignAndBlockCooldowns;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteract implements Listener {
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // Newer servers fire one interact event per hand, and ignoring the off-hand one makes a
        // click run the commands once. When the flag is set, short-circuiting means getHand is
        // never called.
        if ((!Main.FIX_FOR_VERY_OLDS_VERSION) && 
            (event.getHand() == EquipmentSlot.OFF_HAND)) {
            return;
        }
        // Only block right-clicks and physical triggers such as pressure plates qualify. The
        // material must be listed and must have a non-empty command list, so a listed key with no
        // commands does nothing and starts no cooldown.
        if ((((event.getAction() == Action.RIGHT_CLICK_BLOCK) || (event.getAction() == Action.PHYSICAL)) && 
                (ExtraListener.ListOfInteractiveMaterials.contains(event.getClickedBlock().getType().name())) && 
                (!Main.instance.playereventconfig.getStringList("PlayerInteractEvent.materials." + event.getClickedBlock().getType().name()).isEmpty()))) {
            Player player = event.getPlayer();
            // A player still on cooldown gets the delay message, formatted with INTERACTION_SEC as
            // its argument, and the interaction is cancelled.
            if (SignAndBlockCooldowns.isOnInteractionCooldown.contains(player)) {
                player.sendMessage(String.format(Language.CHAT_PREFIX + Language.NPCS_DELAY, new Object[] { Integer.valueOf(SignAndBlockCooldowns.INTERACTION_SEC) }));
                event.setCancelled(true);
                return;
            }
            // An INTERACTION_SEC of 0 turns the cooldown off entirely.
            if (SignAndBlockCooldowns.INTERACTION_SEC != 0) {
                SignAndBlockCooldowns.AddInteractionCooldown(player);
            }
            List<String> Commands_list = Main.instance.playereventconfig.getStringList("PlayerInteractEvent.materials." + event.getClickedBlock().getType().name());
            EventCommandExecuter.Execute(player, Commands_list, ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
            // Cancelling after the commands run stops the block's normal reaction, e.g. a door
            // opening.
            if (ExtraListener.CANCEL_EVENT_AFTER_EXECUTED_INTERACT_EVENT) {
                event.setCancelled(true);
            }
        }
    }
}
