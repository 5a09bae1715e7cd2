/*
 * Runs the PlayerKick.execute commands for a player being kicked, reading the list from the config
 * at kick time.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

public class PlayerKick implements Listener {
    @EventHandler
    public void onPlayerKick(PlayerKickEvent event) {
        // A kick already cancelled by an earlier handler is ignored, so commands run only for
        // kicks still in effect at this point.
        if (event.isCancelled()) {
            return;
        }
        if (Main.instance.playereventconfig.isSet("PlayerKick.execute")) {
            EventCommandExecuter.Execute(event.getPlayer(), Main.instance.playereventconfig.getStringList("PlayerKick.execute"), ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
        }
    }
}
