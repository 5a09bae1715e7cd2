/*
 * Handles the mycmd-reload command. After a permission check, it dispatches on the first argument:
 * reload only the custom commands, respawn the holograms, or do a full reset. The full reset
 * cancels the plugin's scheduled tasks, clears the cooldown, warmup and task state, rereads the
 * configuration, restarts the scheduler when it is enabled and respawns the holograms. With no
 * argument it prints a help menu, which is clickable for players when Main.RUNNING_ON_SPIGOT is
 * set. Each reload branch times itself with System.currentTimeMillis and reports the elapsed
 * milliseconds.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.CheckCooldown;
import it.calnodex.mycommand.execute.CheckWarmUps;
import it.calnodex.mycommand.execute.types.Tasks;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.utilities.HolographicFeatures;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.Scheduler;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CmdReload implements CommandExecutor {
	Main plugin;
	Logger log = Logger.getLogger("Minecraft");

	public CmdReload(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		// player stays null for the console and other non-player senders; it goes as-is to
		// checkPermissions and later picks between clickable and plain help.
		if (sender instanceof Player) player = (Player)sender;

		if (command.getName().equalsIgnoreCase("mycmd-reload")) {
			// Returning false here lets Bukkit also show the command's registered usage text.
			if (!plugin.checkPermissions(player, "mycommand.reload")) {
				sender.sendMessage(Language.NO_PERMISSIONS);
				return false;
			}
			
			// The header is sent before any argument is parsed, so it comes before every outcome,
			// including the "not recognized" message.
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			if (args.length > 0) {
				
				if (args[0].equalsIgnoreCase("commands")){
					// Only ReloadConfigFile is timed; the count on the next line is read
					// afterwards from LoadCommands.Plugin_Commands, so it reflects the freshly
					// loaded set.
					long time = System.currentTimeMillis();
					plugin.ReloadConfigFile("onlycmd");
					sender.sendMessage(Language.CHAT_PREFIX +"§aCommands reloaded in §8(§7"+(System.currentTimeMillis()-time)+"ms§8)");
					sender.sendMessage(Language.CHAT_PREFIX +"§6Custom commands found : §e"+LoadCommands.Plugin_Commands.size());
					return true;
				}

				if (args[0].equalsIgnoreCase("holograms")) {
					long time = System.currentTimeMillis();
					// Existing holograms are removed and fixed_entity_ids is emptied before
					// RespawnAlltheHolograms runs; its return value is shown as the respawned
					// count.
					HolographicFeatures.removeByName("",true);
					HolographicFeatures.fixed_entity_ids.clear();
					sender.sendMessage(Language.CHAT_PREFIX +"§3Reloaded. §b"+HolographicFeatures.RespawnAlltheHolograms()+" hologram respawned in §8(§7"+(System.currentTimeMillis()-time)+"ms§8)");
					return true;
				}

				if (args[0].equalsIgnoreCase("all")){
					long time = System.currentTimeMillis();
					// cancelTasks stops every task this plugin registered, and the cooldown,
					// warmup and active-task collections are emptied, all before the config is
					// reread. That is why the scheduler has to be started again afterwards when
					// Scheduler.ENABLED is set.
					plugin.getServer().getScheduler().cancelTasks(plugin);
					CheckCooldown.Players_in_cooldown.clear();
					CheckWarmUps.Players_in_warmup.clear();
					Tasks.ActiveTasks.clear();
					sender.sendMessage(Language.CHAT_PREFIX +"§c/reload all isn't suggested if you just need to reload the commands.");
					sender.sendMessage(Language.CHAT_PREFIX +"§cUse /mycmd-reload commands instead.");
					sender.sendMessage(Language.CHAT_PREFIX +"§cAll Tasks Stopped! Also Warmups and Cooldowns.");
					plugin.ReloadConfigFile("all");
					if(Scheduler.ENABLED) {
						Scheduler.MainScheduler();
						sender.sendMessage(Language.CHAT_PREFIX +"§cScheduler restarted!");
					}
					HolographicFeatures.removeByName("",true);
					HolographicFeatures.fixed_entity_ids.clear();
					sender.sendMessage(Language.CHAT_PREFIX +"§3Reloaded. §b"+HolographicFeatures.RespawnAlltheHolograms()+" hologram respawned.");
					sender.sendMessage(Language.CHAT_PREFIX +"§aReload completed in §8(§7"+(System.currentTimeMillis()-time)+"ms§8)");
					return true;
				}
				// Reached only when args[0] matches none of commands, holograms or all; control
				// then falls to the trailing return true.
				sender.sendMessage(Language.CHAT_PREFIX +"§cCommand not recognized.");
			} else {
				
				// Players on Spigot get clickable lines built by RawText.sendRaw; the console and
				// other servers get the same three entries as plain messages.
				if (Main.RUNNING_ON_SPIGOT && player!=null) {
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-reload commands §d§o(Reload only CustomCommand(s));&0[&e*&0]$random_colorClick for execute;/mycmd-reload commands", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true,true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-reload holograms      §d§o(Respawn all the holograms);&0[&e*&0]$random_colorClick for execute;/mycmd-reload holograms", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true,true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-reload all      §d§o(Reload all the config files);&0[&e*&0]$random_colorClick for execute;/mycmd-reload all", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true,true);
				} else {
					sender.sendMessage("| §b/mycmd-reload commands §d§o(Reload only CustomCommand(s))");
					sender.sendMessage("| §b/mycmd-reload holograms      §d§o(Respawn all the holograms)");
					sender.sendMessage("| §b/mycmd-reload all      §d§o(Reload all the config files)");
				}
				// The info footer is printed for both kinds of help output.
				sender.sendMessage("§3+ - - - - - - - - - - - §b[Info]§3 - - - - - - - - - - - -");
				sender.sendMessage("| §eListener(s) require plugin/server restart.");
				sender.sendMessage("| §4register: true §crequire plugin/server restart!");
			} return true;
		}
		// Reached only when the command name is not mycmd-reload.
		return false;
	}
}
