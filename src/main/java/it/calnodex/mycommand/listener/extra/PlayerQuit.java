/*
 * Replaces the quit message and runs the PlayerQuit.execute commands for the player who is
 * leaving.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // QUIT_MESSAGE keeps its initial empty value unless Setup read PlayerQuit.setQuitMessage.
        // Only then is the default quit text replaced by the message, with player variables
        // expanded.
        if (ExtraListener.QUIT_MESSAGE != "") {
            String message = ReplaceVariables.Replace(event.getPlayer(), ExtraListener.QUIT_MESSAGE, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
            event.setQuitMessage(message);
        }
        // The list is read from the config on each quit, so the executor receives the current
        // list.
        if (Main.instance.playereventconfig.isSet("PlayerQuit.execute")) {
            EventCommandExecuter.Execute(event.getPlayer(), Main.instance.playereventconfig.getStringList("PlayerQuit.execute"), ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
        }
    }
}
