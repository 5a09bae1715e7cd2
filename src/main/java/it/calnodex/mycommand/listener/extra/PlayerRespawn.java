/*
 * Runs the PlayerRespawn.execute command list from playereventconfig as the respawning player.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerRespawn implements Listener {
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // Without the key nothing runs; an empty list is passed on as it is.
        if (Main.instance.playereventconfig.isSet("PlayerRespawn.execute")) {
            EventCommandExecuter.Execute(event.getPlayer(), Main.instance.playereventconfig.getStringList("PlayerRespawn.execute"), ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
        }
    }
}
