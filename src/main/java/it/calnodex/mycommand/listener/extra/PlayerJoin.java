/*
 * Replaces the join message and runs the PlayerJoin.execute commands for the player who joined.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // JOIN_MESSAGE keeps its initial empty value unless Setup read PlayerJoin.setJoinMessage.
        // Only then is the server's join text replaced, with player variables expanded in
        // NORMAL_MODE.
        if (ExtraListener.JOIN_MESSAGE != "") {
            String message = ReplaceVariables.Replace(event.getPlayer(), ExtraListener.JOIN_MESSAGE, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
            event.setJoinMessage(message);
        }
        // The command list is read from the config on each join rather than cached by Setup.
        if (Main.instance.playereventconfig.isSet("PlayerJoin.execute")) {
            EventCommandExecuter.Execute(event.getPlayer(), Main.instance.playereventconfig.getStringList("PlayerJoin.execute"), ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
        }
    }
}
