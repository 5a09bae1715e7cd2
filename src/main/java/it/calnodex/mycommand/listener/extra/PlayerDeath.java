/*
 * Runs configured commands when a player dies, separately for the killer and for the player who
 * died, after filling in death placeholders. Each side is decided on its own from the
 * ExtraListener flags. A side is skipped for suicides when PREVENT_SUICIDE is on. The command
 * lists are read from the config at the moment of death.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeath implements Listener {
    /**
     * Fills $killer, $killed_player and $death_cause in one command string. A null player fails
     * the instanceof test, so its placeholders stay in the text, and after a natural death $killer
     * is left as typed. $death_cause becomes the enum name of the last damage cause, e.g. FALL,
     * and stays untouched when no cause was recorded.
     */
    public static String ReplaceDeathVariables(Player killer, Player morto, String command_string) {
        if ((killer instanceof Player)) {
            command_string = command_string.replace("$killer", killer.getName());
        }
        if ((morto instanceof Player)) {
            command_string = command_string.replace("$killed_player", morto.getName());
            if (morto.getLastDamageCause() != null) {
                command_string = command_string.replace("$death_cause", morto.getLastDamageCause().getCause().toString());
            }
        }
        return command_string;
    }
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Returns early when both flags are false, even if this listener is registered.
        if ((!ExtraListener.EXECUTE_FOR_PLAYER_KILLED) && (!ExtraListener.EXECUTE_FOR_KILLER)) {
            return;
        }
        Entity entity = event.getEntity();
        if ((entity instanceof Player)) {
            Player morto = (Player)entity;
            // getKiller() is null when the death was not caused by a player, such as a fall or a
            // mob.
            Player killer = event.getEntity().getKiller();
            if (((killer instanceof Player)) && (ExtraListener.EXECUTE_FOR_KILLER)) {
                boolean noexecute = false;
                // Names are compared ignoring case. When a player is recorded as their own killer
                // and PREVENT_SUICIDE is on, neither side's commands run.
                if ((ExtraListener.PREVENT_SUICIDE) && ((killer instanceof Player)) && ((morto instanceof Player)) && (killer.getName().equalsIgnoreCase(morto.getName()))) {
                    noexecute = true;
                }
                if ((ExtraListener.IGNORE_ENVIRONMENT_OR_MOBS_DEATHCAUSE) && 
                        (!(killer instanceof Player))) {
                    noexecute = true;
                }
                // Each configured string is expanded before the list is passed on, and the
                // commands run as the killer.
                if ((!noexecute) && (Main.instance.playereventconfig.isSet("PlayerDeath.execute_for_killer"))) {
                    List<String> CommandsList = new ArrayList();
                    for (String s : Main.instance.playereventconfig.getStringList("PlayerDeath.execute_for_killer")) {
                        s = ReplaceDeathVariables(killer, morto, s);
                        CommandsList.add(s);
                    }
                    EventCommandExecuter.Execute(killer, CommandsList, ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
                }
            }
            // This side runs even with no player killer. The suicide check is then skipped, and
            // $killer stays unreplaced in the defeated commands.
            if (((morto instanceof Player)) && (ExtraListener.EXECUTE_FOR_PLAYER_KILLED)) {
                boolean noexecute = false;
                if ((ExtraListener.PREVENT_SUICIDE) && ((killer instanceof Player)) && ((morto instanceof Player)) && (morto.getName().equalsIgnoreCase(killer.getName()))) {
                    noexecute = true;
                }
                // With this option on, deaths from the environment or from mobs produce no
                // commands for the defeated player.
                if ((ExtraListener.IGNORE_ENVIRONMENT_OR_MOBS_DEATHCAUSE) && 
                        (!(killer instanceof Player))) {
                    noexecute = true;
                }
                if ((!noexecute) && (Main.instance.playereventconfig.isSet("PlayerDeath.execute_for_defeated"))) {
                    List<String> CommandsList = new ArrayList();
                    for (String s : Main.instance.playereventconfig.getStringList("PlayerDeath.execute_for_defeated")) {
                        s = ReplaceDeathVariables(killer, morto, s);
                        CommandsList.add(s);
                    }
                    EventCommandExecuter.Execute(morto, CommandsList, ExecuteByType.PLAYER, EventCommandExecuter.RunningFromEvent.EXTRA_EVENTS);
                }
            }
        }
    }
}
