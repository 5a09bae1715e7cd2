/*
 * Joins the arguments after the subcommand into a single "method: values" string and passes it to
 * PlayerOptionsFeatures.Edit. The player argument is null when a non-player sender runs it, and
 * every path returns true.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.utilities.PlayerOptionsFeatures;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerOptions {
	
	public static boolean Run(CommandSender sender, String args[]) {
		
		Player player = null;
		if (sender instanceof Player) {
			player = (Player)sender;
		}
		
		
		// Needs at least a method and one value.
		if (args.length > 2) {
			String Value = "";
			
			// For args {"playeroptions", "speed", "2"}, x=1 gives "speed:" and x=2 gives "speed:
			// 2".
			for (int x=1; x < args.length; x ++) {
				if (x == 1) {
					Value = args[x] + ":";
				} else {
					Value = Value + " " + args[x];
				}
			}

			if (PlayerOptionsFeatures.Edit(player, Value)) {
				sender.sendMessage("§aExecuted.");
				return true;
			} else {
				sender.sendMessage("§cThis option doesn't exist or generated an error.");
				return true;
			}
			

			
		} else {
			
			sender.sendMessage("§3/§bmycmd §3playeroptions §9<§3method§9> <§3values...§9>");
			
			
		}
		
		
		
	return true;
	}
	
	
}
