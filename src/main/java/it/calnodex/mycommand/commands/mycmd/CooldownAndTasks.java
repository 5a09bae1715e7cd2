/*
 * Implements two admin subcommands that read and change static state owned by other classes. The
 * first works on per-player cooldowns in CheckCooldown.Players_in_cooldown, a map from player name
 * to a map from command name to remaining time. The second works on scheduled tasks in
 * Tasks.ActiveTasks, a map from player name to a map from command name to a list of scheduler task
 * IDs. Each method branches on the argument count, with args[0] being the subcommand word itself,
 * and reports every result only as chat messages to the sender.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.CheckCooldown;
import it.calnodex.mycommand.execute.types.Tasks;
import it.calnodex.mycommand.utilities.Language;

import java.util.List;

import org.bukkit.command.CommandSender;

public class CooldownAndTasks {
    /**
     * Returns false only when the time argument is not a number; every other path, including usage
     * and not-found messages, returns true.
     */
    public static boolean RunCooldownCmd(CommandSender sender, String[] args) {
        // Four or more arguments edit one entry, and extra words after the time are ignored.
        // Exactly two or three arguments list the player's entries, so 'editcooldown Steve kit'
        // (three arguments) lists all of Steve's cooldowns rather than editing kit.
        if (args.length > 3) {
            String player_name = args[1];
            String command_to_check = args[2];
            int new_time = 0;
            try {
                // Any integer is accepted, including zero and negatives, and it is stored
                // unchanged.
                new_time = Integer.valueOf(args[3]);
            }
            catch(NumberFormatException e) {
                sender.sendMessage("§cTime must be a number. Retry.");
                return false;
            }
            if (CheckCooldown.Players_in_cooldown.containsKey(player_name)) {
                if (CheckCooldown.Players_in_cooldown.get(player_name).containsKey(command_to_check)) {
                    // The old value is read before the put so the message can show it: replacing
                    // 30 with 10 reports 'set to 10 (Before was 30)'.
                    int seconds = (int) CheckCooldown.Players_in_cooldown.get(player_name).get(command_to_check);
                    // Only an entry that already exists is overwritten; a player or command not
                    // already present is never added by this method.
                    CheckCooldown.Players_in_cooldown.get(player_name).put(command_to_check, new_time);
                    sender.sendMessage("§aNew cooldown time for §2"+command_to_check + " §aset to §2"+new_time + " §8(Before was §7" + seconds+")");
                }
                else {
                    sender.sendMessage("§bThe player §e" + player_name + " §bhave some command's in cooldown, but nothing match with §e"+command_to_check);
                }
            }
            else {
                sender.sendMessage("§bNo cooldown found for the player §e" + player_name);
            }
        }
        else if (args.length > 1) {
            String player_name = args[1];
            if (CheckCooldown.Players_in_cooldown.containsKey(player_name)) {
                sender.sendMessage("§bThe player §e" + player_name +" §bhave some command's in cooldown :");
                for (String s : CheckCooldown.Players_in_cooldown.get(player_name).keySet()) {
                    sender.sendMessage("§b" + s + " §3time left : §b " +CheckCooldown.Players_in_cooldown.get(player_name).get(s));
                }
            }
            else {
                sender.sendMessage("§bCan't find active cooldown's for §e" + player_name);
            }
        } else {
            sender.sendMessage("§3/§bmycmd editcooldown §3<player> <command> <time>");
            sender.sendMessage("§3/§bmycmd editcooldown §3<player> §dShow active cooldowns");

        }
        return true;
    }

    /**
     * Returns true after a cancel attempt or a usage message, and false after the listing.
     */
    public static boolean RunTasksCmd(CommandSender sender, String[] args) { //   cmd tasks  (show active)
        // With exactly two arguments args[1] is never inspected, so 'tasks cancelfor' without a
        // name shows the listing instead of an error.
        if (args.length > 2) {
            if (args[1].equalsIgnoreCase("cancelfor")) {
                String playername = args[2];
                if (Tasks.ActiveTasks.containsKey(playername)) {
                    for (String commandname : Tasks.ActiveTasks.get(playername).keySet()) {
                        List<Integer> taskids = Tasks.ActiveTasks.get(playername).get(commandname);
                        for (int taskid : taskids) {
                            // A confirmation is sent for every stored ID, whether or not that task
                            // is still scheduled.
                            Main.instance.getServer().getScheduler().cancelTask(taskid);
                            sender.sendMessage("§aCancelled the task ID §d" + taskid + " §afor §e" + playername);
                        }
                    }
                    // The clear comes after the loops so the inner map is not changed while its
                    // key set is being iterated. The player key stays with an empty map, so a
                    // second cancelfor finds the player and sends no messages instead of the 'No
                    // tasks' error.
                    Tasks.ActiveTasks.get(playername).clear();
                }
                else {
                    sender.sendMessage(Language.CHAT_PREFIX + "§cNo tasks found for this player");
                }
            }
            else {
                sender.sendMessage("§aCorrect usage : /mycmd tasks cancelfor <playername>");
            }
        }
        else {
            // Counts IDs across all players and commands, so the empty message appears only when
            // every list is empty, even if player keys with empty maps remain.
            int count = 0;
            sender.sendMessage("§5MyCommand ongoing §dRUN_COMMAND_TASK §dtask's");
            sender.sendMessage("§eTask ID §b|§e Player name §b|§e Command name");
            for (String playername : Tasks.ActiveTasks.keySet()) {
                for (String commandname : Tasks.ActiveTasks.get(playername).keySet()) {
                    List<Integer> taskids = Tasks.ActiveTasks.get(playername).get(commandname);
                    for (int taskid : taskids) {
                        sender.sendMessage("§d" + taskid + " §b| §e" + playername + " §b| §e" + commandname);
                        count++;
                    }
                }
            }
            if (count == 0) {
                sender.sendMessage("§cNo active task found.");
            }
            sender.sendMessage("§a/mycmd tasks cancelfor <playername>");
            return false;
        }
        return true;
    }
}
