/*
 * Filters the command names a player receives for tab completion, using groups read from
 * plugin.antitab_database. TabFilterPrepare rebuilds the static group map and mode flags, and the
 * event handler reads them on every PlayerCommandSendEvent, so it must run before filtering
 * reflects the config. In whitelist mode the player's list is replaced by the commands of the
 * groups they may see. In blacklist mode those groups' commands are removed instead. Players with
 * the admin permission get the list unchanged.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class CommandSuggestionListener implements Listener {
    static Main plugin;
    public CommandSuggestionListener(Main plugin) {
        CommandSuggestionListener.plugin=plugin;
    }
	static Logger log = Logger.getLogger("Minecraft");
    /**
     * Group name (a key under COMMAND_LIST) mapped to its command names, each stored without its
     * leading slash.
     */
    static HashMap < String,List<String> > Group_list = new HashMap<>();
    /**
     * Defaults to whitelist and keeps its previous value when COMMAND_LIST is absent, because the
     * mode is only read inside that branch.
     */
    static boolean IS_WHITELIST=true;
    static boolean REMOVE_COLONS_IN_BLACKLIST_MODE=true;


    public static void TabFilterPrepare(){
        // Cleared first so that groups deleted from the config do not survive a reload.
        Group_list.clear();
        if (plugin.antitab_database.isSet("COMMAND_LIST")) {
            String[] GroupsList = plugin.antitab_database.getConfigurationSection("COMMAND_LIST").getKeys(false).toArray(new String[0]);
            int groupn=0;
            for (String group : GroupsList) {
                List<String>  white_or_black_commands = new ArrayList<>();
                for (String listed_command : plugin.antitab_database.getStringList("COMMAND_LIST." + group)) {
                    if(listed_command.startsWith("/")){
                        // Only the first slash is removed, so "/spawn" is stored as "spawn", the
                        // form used by the event's command names.
                        listed_command = listed_command.replaceFirst("/","");
                    }
                    white_or_black_commands.add(listed_command);
                }
                Group_list.put(group,white_or_black_commands);
                groupn++;
            }

            String mode = plugin.antitab_database.getString("MODE");
            // Any MODE other than BLACKLIST, in any letter case, selects whitelist mode.
            IS_WHITELIST = !mode.equalsIgnoreCase("BLACKLIST");
            if(plugin.antitab_database.isSet("REMOVE_COLONS_IF_BLACKLIST_MODE")){
                // If the key is absent the flag keeps its current value, which is initially true.
                REMOVE_COLONS_IN_BLACKLIST_MODE = plugin.antitab_database.getBoolean("REMOVE_COLONS_IF_BLACKLIST_MODE");
            }

            if(IS_WHITELIST){
                log.info("| TabSuggestion Blocker Enabled. WHITELIST MODE - " + groupn + " Groups loaded");
            }else{
                log.info("| TabSuggestion Blocker Enabled. BLACKLIST MODE - " + groupn + " Groups loaded");
            }


        } else {
            log.info("| TabSuggestion Blocker can't find the COMMAND_LIST. Check your config file.");
        }
    }
    @EventHandler
    public void onCommandSuggestionSend(PlayerCommandSendEvent event) {
        Player player = event.getPlayer();
        if (plugin.checkPermissions(player, "mycommand.antitab.admin")) {
            return;
        }
        if(IS_WHITELIST){
            // Whitelist mode starts from an empty list and adds back only allowed groups:
            // "default" is added for everyone, and any other group needs mycommand.antitab.<group
            // in lower case>, so group "VIP" needs mycommand.antitab.vip.
            event.getCommands().clear();
            for (String group : Group_list.keySet()) {
                if (group.equalsIgnoreCase("default")) {
                    event.getCommands().addAll(Group_list.get(group));
                    continue;
                }
                if (plugin.checkPermissions(player, "mycommand.antitab." + group.toLowerCase())) {
                    event.getCommands().addAll(Group_list.get(group));
                }
            }
            return;
        }
        if(REMOVE_COLONS_IN_BLACKLIST_MODE) {
            // Removes namespaced entries such as "plugin:cmd" before group filtering.
            event.getCommands().removeIf(command -> command.contains(":"));
        }
        for (String group : Group_list.keySet()) {
            if (group.equalsIgnoreCase("default")) {
                event.getCommands().removeAll(Group_list.get(group));
                continue;
            }
            // In blacklist mode the group permission hides that group's commands rather than
            // revealing them.
            if (plugin.checkPermissions(player, "mycommand.antitab." + group.toLowerCase())) {
                event.getCommands().removeAll(Group_list.get(group));
            }
        }
    }
}
