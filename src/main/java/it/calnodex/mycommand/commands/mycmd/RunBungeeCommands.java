/*
 * Sends a subcommand to the proxy over plugin messaging. It first requires
 * Main.PLUGIN_MESSAGE_LISTENER and an args[1] from six allowed actions. Text actions join args[2]
 * onward into one message, and only operators or the console may send them. "requestplaceholder"
 * sends a server name and a placeholder with no operator check. Each message is a
 * "<split>"-delimited string passed to PluginMessageEvent.instance.send along with the sender as a
 * player, which is null for the console.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.PluginMessageEvent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RunBungeeCommands {
	
	public static boolean Run(CommandSender sender, String[] args) {
		Player player = null;
		
		if (sender instanceof Player) {
			player = (Player)sender;
		}
		
		if (args.length > 2) {
			
			// Checked before the action name, so with the flag off even an invalid action gets
			// this notice and false.
			if (!Main.PLUGIN_MESSAGE_LISTENER) {
				sender.sendMessage("PLUGIN_MESSAGE_LISTENER is false. Turn it on in config.yml and restart the server.");
				sender.sendMessage("It Also require MyCommand for BungeeCord installed on the proxy side.");
				return false;
			}
			
			if (!args[1].equalsIgnoreCase("execute") && !args[1].equalsIgnoreCase("runasproxy") && !args[1].equalsIgnoreCase("chat") && !args[1].equalsIgnoreCase("message") && !args[1].equalsIgnoreCase("broadcast_message") && !args[1].equalsIgnoreCase("requestplaceholder")) {
				// An invalid action only gets this message; the method still returns true.
				sender.sendMessage("§cInvalid parameter");
			} else {
				
				if (args[1].equalsIgnoreCase("requestplaceholder") == false) {
				
					String message = args[2];
					
					// For args {"bungee", "chat", "hello", "all"} this builds "hello all", which
					// console turns into "chat<split>CONSOLE<split>hello all".
					for (int x=3; x < args.length; x ++) {
						message = message + " " + args[x];
					}
					
					String final_message = "";
					String name = "";
					if (player == null) {
						// The console uses the literal name CONSOLE, and the null player is still
						// passed to send below.
						name = "CONSOLE";
					} else {
						if (player.isOp() == false) {
							sender.sendMessage("§cThis command can be performed only from an operator.");
							return false;
						}
						
						name = player.getName();
					}
					
					// Broadcast_message does not requires a fake player name, only a message to send from the proxy.
					if (args[1].equalsIgnoreCase("broadcast_message")) {
						final_message = args[1] + "<split>" + message;
					} else {
						final_message = args[1] + "<split>" + name + "<split>" + message;
					}

					
					PluginMessageEvent.instance.send(player, final_message);
					
					return true;
				} else {
					// Needs both a server and a placeholder, so "bungee requestplaceholder lobby
					// X" gives args.length 4.
					if (args.length < 4) {
						sender.sendMessage("§3/§bmycmd bungee §3requestplaceholder <server> <placeholder>");
						return false;
					}
					String server_name = args[2];
					String placeholder = args[3];
					
					String message_to_bungee = "";
					message_to_bungee = args[1] + "<split>" + server_name + "<split>" + placeholder;
					PluginMessageEvent.instance.send(player, message_to_bungee);
				}
			
			}
			
		

		} else {
			// The help is shown for fewer than three args and does not list "requestplaceholder",
			// whose usage appears only on that action's short form.
			sender.sendMessage("§bBungeeCord Tools.");
			sender.sendMessage("§b | Those commands required MyCommand for BungeeCord installed on the proxy side.");
			sender.sendMessage("§3/§bmycmd bungee §3execute <args>");
			sender.sendMessage("§3/§bmycmd bungee §3runasproxy <args>");
			sender.sendMessage("§3/§bmycmd bungee §3chat <args>");
			sender.sendMessage("§3/§bmycmd bungee §3message <args>");
			sender.sendMessage("§3/§bmycmd bungee §3broadcast_message <args>");
			
		}
		
	return true;
	}
	
}
