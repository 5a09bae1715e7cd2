/*
 * Runs a list of configured action lines for a player on behalf of an event source such as a
 * block, item frame, NPC or hologram. Each line has its variables replaced and then passes a small
 * if/elseif/else/continue gate. A delayed line reschedules itself and the lines after it, and the
 * current call returns. Any other line is dispatched by prefix to a message, log, player option or
 * command run as the player or the console. While a command runs as the player, the player's name
 * is held in a per-source list by addCommandExecution and removeCommandExecution.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.utilities.PlayerOptionsFeatures;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.ScriptSystem;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EventCommandExecuter {
	
	/**
	 * Names the source that triggered the run; it selects the tracking list used by
	 * addCommandExecution and appears in delay error logs, and OTHER selects no list.
	 */
	public enum RunningFromEvent {
        OTHER,
        BLOCKSET,
        ITEMFRAMES,
        NPC,
        EXTRA_EVENTS,
        HOLOGRAMS,
    }
	
    static Logger log = Logger.getLogger("Minecraft");


    
    /**
     * The player must be non-null: a null player is logged and nothing runs; Type decides whether
     * unprefixed command lines run as the player or the console.
     */
    public static void Execute(Player player, List<String> commands, ExecuteByType Type, RunningFromEvent rfe) {
        if(player==null){
            log.info("[MyCmd] EventCommandExecuter, the player instance can't be null");
            return;
        }
        boolean havedelay = false;
        // Default delay of 20 ticks, used when $delay$ has no <n> value or the value fails to
        // parse.
        Long delaytimer = 20L;

        // script_skip makes the lines that follow be skipped until a marker clears it;
        // if_returned_true records whether the most recent %if%/%elseif% passed, for %else%.
        boolean script_skip = false;
        boolean if_returned_true = false;

        // Index of the current line, used later to slice off the lines after it.
        int cicles=-1;
        for (String s : commands) {
            cicles++;
            havedelay = false;
            // Variables are replaced before any marker is checked, so script conditions and delay
            // values see the expanded text.
            s = ReplaceVariables.Replace(player, s, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);

            if (s.startsWith("$Script$")) {
                // Marker lines are handled before the skip test, so they are evaluated even inside
                // a skipped block; each %elseif% is checked on its own and overwrites both flags,
                // so they reflect only the latest condition.
                if (s.startsWith("$Script$%if%") || s.startsWith("$Script$%elseif%")) {
                    if (ScriptSystem.CheckScript(s, player, "", 0)) {
                        script_skip=false;
                        if_returned_true=true;
                        continue;
                    } else {
                        script_skip=true;
                        if_returned_true=false;
                        continue;
                    }
                } else if (s.startsWith("$Script$%else%")) {
                    if (if_returned_true) {
                        script_skip = true;
                    } else {
                        script_skip = false;
                    }
                    continue;
                } else if (s.startsWith("$Script$%continue%")) {
                    // %continue% closes the conditional block and lets the lines after it run
                    // unconditionally.
                    script_skip = false;
                    continue;
                }
            }
            if(script_skip){
                continue;
            }


            if(s.contains("$delay$") ){
                // $delay$ may appear anywhere and is stripped; an optional <n> at the start gives
                // the ticks, e.g. "$delay$<40>/spawn" becomes "<40>/spawn", then delay 40 and line
                // "/spawn".
                havedelay = true;
                s = s.replace("$delay$","");
                if(s.startsWith("<") && s.contains(">")) {
                    try {
                        String delay = s.split("<")[1];
                        delay = delay.split(">")[0];
                        delay = delay.replace(">","");
                        delaytimer = Long.valueOf(delay);
                        s=s.replace(("<"+delay+">"),"");
                    } catch (Exception e) {
                        // On a bad value such as "<abc>", the tick count stays at 20 and the line
                        // keeps its "<abc>" text, because the replace is skipped.
                        log.info("[MyCmd] An error occurred trying to get the long value after $delay$ in the event "+rfe.name()+" Err. ("+e+")"+" Line: "+s);
                    }
                }
            }
            if(havedelay){

                final Player fplayer = player;
                final List<String> fcommands = new ArrayList<>();
                final ExecuteByType fType = Type;
                final RunningFromEvent frfe = rfe;
                int count=0;
                // Commands after the current one are run once the delay has passed
                for (String cmd : commands) {
                    // With five lines and a delay on index 1, this keeps indexes 2 to 4 in their
                    // original form, so their variables are replaced again when they run.
                    if(count>cicles){
                        fcommands.add(cmd);
                    }
                    count++;
                }
                final List<String> RemovedCommand_List = new ArrayList<>();
                // A line holding only the delay marker leaves nothing here, so it acts as a pure
                // pause.
                if(!s.equalsIgnoreCase("")) {
                    RemovedCommand_List.add(s);
                }
                // The task runs on the main thread. The current line and the rest go to separate
                // Execute calls, so script flags start fresh in each and if/else state from before
                // the delay does not carry over.
                Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An exception from the delayed line is swallowed, so the remaining
                            // lines still run.
                            if (!RemovedCommand_List.isEmpty()) {
                                EventCommandExecuter.Execute(fplayer, RemovedCommand_List, fType, frfe);
                            }
                        } catch (Exception ignored) { }
                        try {
                            if (!fcommands.isEmpty()) {
                                EventCommandExecuter.Execute(fplayer, fcommands, fType, frfe);
                            }
                        } catch (Exception ignored) { }
                    }
                }, delaytimer);
                // Returns so that the lines handed to the scheduled task are not also run now.
                return;

            }



            // The first matching prefix wins; only a line with none of these prefixes falls
            // through to command execution.
            if(s.startsWith("%PlayerOptions%")){
                String Value = s.replace("%PlayerOptions%","");
                PlayerOptionsFeatures.Edit(player,Value);

            }else if (s.startsWith("$text$")) {
                // replace removes every occurrence of the marker, not just the leading one.
                s = s.replace("$text$", "");
                player.sendMessage(s);

            } else if (s.startsWith("$broadcasttext$")) {
                s = s.replace("$broadcasttext$", "");
                Bukkit.getServer().broadcastMessage(s);

            } else if (s.startsWith("$rawtext$")) {
                String raw_text = s.replace("$rawtext$", "");
                RawText.sendRaw(player, raw_text, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, true, true);

            } else if (s.startsWith("$rawbroadcasttext$")) {
                String b_raw_text = s.replace("$rawbroadcasttext$", "");
                for (Player b_player : Bukkit.getOnlinePlayers()) {
                    RawText.sendRaw(b_player, b_raw_text, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, true, true);
                }

            }else if(s.startsWith("$log$")){
                String log_message = s.replace("$log$","");
                log.info(log_message);
            }
            else if (Type.equals(ExecuteByType.PLAYER)) {
                // The player's name is in the source's tracking list only for the length of this
                // synchronous dispatch.
                addCommandExecution(player,rfe);
                // $RUN_CONSOLE$ runs as the console even in PLAYER mode, and $PERFORM_COMMAND$
                // runs through performCommand; both have one leading slash stripped.
                if (s.startsWith("$RUN_CONSOLE$")) {
                    s = s.replace("$RUN_CONSOLE$", "");
                    if(s.startsWith("/")){
                        s=s.replaceFirst("/","");
                    }
                    Main.instance.RunCommandsAsConsoleSender(s);
                } else if (s.startsWith("$PERFORM_COMMAND$")) {
                    s = s.replace("$PERFORM_COMMAND$", "");
                    if(s.startsWith("/")){
                        s=s.replaceFirst("/","");
                    }
                    player.performCommand(s);
                } else {
                    // player.chat treats text starting with "/" as a command and anything else as
                    // a chat message.
                    player.chat(s);
                }
                removeCommandExecution(player,rfe);
            } else if (Type.equals(ExecuteByType.CONSOLE)) {
                if(s.startsWith("/")){
                    s=s.replaceFirst("/","");
                }
                Main.instance.RunCommandsAsConsoleSender(s);
            }
        }
    }


    /**
     * Each list holds the names of players whose command is currently being run from that source;
     * the contains check keeps at most one entry per name.
     */
    public static List<String> RunByBlock = new ArrayList<String>();
    public static List<String> RunByItemFrame = new ArrayList<String>();
    public static List<String> RunByHologram = new ArrayList<String>();
    public static List<String> iSThePlayerIsRunningTheCommandFromTheEVENT = new ArrayList<String>();
    public static List<String> iSThePlayerIsRunningTheCommandFromTheNPC = new ArrayList<String>();
    /**
     * OTHER matches no branch, so it is never tracked.
     */
    public static void addCommandExecution(Player player, RunningFromEvent rfe){
        if(rfe.equals(RunningFromEvent.BLOCKSET)){
            if(!RunByBlock.contains(player.getName())) {
                RunByBlock.add(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.ITEMFRAMES)){
            if(!RunByItemFrame.contains(player.getName())) {
                RunByItemFrame.add(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.EXTRA_EVENTS)){
            if(!iSThePlayerIsRunningTheCommandFromTheEVENT.contains(player.getName())) {
                iSThePlayerIsRunningTheCommandFromTheEVENT.add(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.NPC)){
            if(!iSThePlayerIsRunningTheCommandFromTheNPC.contains(player.getName())) {
                iSThePlayerIsRunningTheCommandFromTheNPC.add(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.HOLOGRAMS)){
            if(!RunByHologram.contains(player.getName())) {
                RunByHologram.add(player.getName());
            }
        }
    }
    public static void removeCommandExecution(Player player, RunningFromEvent rfe){
        if(rfe.equals(RunningFromEvent.BLOCKSET)){
            if(RunByBlock.contains(player.getName())) {
                // remove(String) removes by value, and since a name is stored at most once, one
                // call clears it.
                RunByBlock.remove(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.ITEMFRAMES)){
            if(RunByItemFrame.contains(player.getName())) {
                RunByItemFrame.remove(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.EXTRA_EVENTS)){
            if(iSThePlayerIsRunningTheCommandFromTheEVENT.contains(player.getName())) {
                iSThePlayerIsRunningTheCommandFromTheEVENT.remove(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.NPC)){
            if(iSThePlayerIsRunningTheCommandFromTheNPC.contains(player.getName())) {
                iSThePlayerIsRunningTheCommandFromTheNPC.remove(player.getName());
            }
        }else if(rfe.equals(RunningFromEvent.HOLOGRAMS)){
            if(RunByHologram.contains(player.getName())) {
                RunByHologram.remove(player.getName());
            }
        }
    }

}
