/*
 * Implements mycmd-runas, letting a permitted sender make others issue text: one named online
 * player, the console, every online member of a scoreboard team, or every online player with a
 * scoreboard tag. Arguments after the target are joined with single spaces. The player and console
 * forms pass that text through ReplaceVariables.Replace first, while the team and tag forms send
 * it unchanged. Players act through Player.chat, so text starting with "/" runs as a command and
 * other text is sent as chat. A non-op player cannot target an op, and a player sender must be an
 * op to use the console form.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class CmdRunAs implements CommandExecutor {
	Main plugin;
	Logger log = Logger.getLogger("Minecraft");
	public CmdRunAs(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * True when there is no sending player (console), when the sender is an op, or when the target
	 * is not an op. For example, a non-op sender with an op target gives false, so that target is
	 * skipped.
	 */
	private static boolean canRunAs(Player sender, Player target) {
		return sender == null || sender.isOp() || !target.isOp();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if (sender instanceof Player) player = (Player)sender;

		if (command.getName().equalsIgnoreCase("mycmd-runas")){
			// player may be null here; on failure, false is returned without sending any message.
			if (!plugin.checkPermissions(player,"mycommand.runas"))
				return false;
			
			// This if has no braces, so the inner if/else on args[0] is its whole body, and the
			// help else further down pairs with this length check; help therefore shows only when
			// no arguments are given.
			if (args.length > 0)
				if (args[0].equalsIgnoreCase("player")){
					if (args.length > 1){
						Player SudoPlayer = null;
						// Online players are matched by name case-insensitively, and the first
						// match is used.
						for (Player p:Bukkit.getOnlinePlayers())
							if (p.getName().equalsIgnoreCase(args[1])){
								SudoPlayer = p;
								break;
							}
						// Both the found and not-found paths end by returning true; the return on
						// the not-found line sits outside its else.
						if (SudoPlayer != null){
							// Console senders skip this op check entirely.
							if (player != null) {
								if (!player.isOp())
									if (SudoPlayer.isOp()){
										sender.sendMessage(Language.CHAT_PREFIX+Language.NO_PERMISSIONS);
										return false;
									}
							}
							
							if (args.length > 2){
								
								// Arguments from index 2 on are rejoined; for example, "player
								// Steve /say hi there" yields "/say hi there".
								String message = args[2];
								for(int x=3;x < args.length; x++) message += " "+args[x];
								sender.sendMessage(Language.CHAT_PREFIX +"§8Running the command as the player :  §c"+args[1]);
								// Variables are resolved against the sending player (null for the
								// console), not against SudoPlayer.
								message = ReplaceVariables.Replace(player, message, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
								SudoPlayer.chat(message);	
								// The log records the text after variable replacement.
								log.info("[MyCmd][RunAs] "+sender.getName()+" used /mycmd-runas "+args[1]+" "+message);
								return true;
								
							} else {
								sender.sendMessage(Language.CHAT_PREFIX +"§cNot enough arguments");
								return true;
							}
							
						} else sender.sendMessage(Language.CHAT_PREFIX+"§cPlayer not found."); return true;
						
					} else {
						sender.sendMessage("> §b/mycmd-runas §3player §b<§3name§b> <§3message§b/§3command§b>");
						return true;
					}
					
				} else {
					
					if (args[0].equalsIgnoreCase("console")) {
						if (args.length > 1) {
							
							// Arguments from index 1 on are joined the same way as in the player
							// form.
							String message = args[1];
							if (args.length > 2){
								for (int x=2;x < args.length;x++) message += " "+args[x];
							}
							
							// A player sender must be an op here, even with mycommand.runas; the
							// console goes straight through.
							if (player != null) {
								if (!player.isOp()){
									sender.sendMessage(Language.CHAT_PREFIX+Language.NO_PERMISSIONS);
									return false;
								} else {
									sender.sendMessage(Language.CHAT_PREFIX +Language.RUN_AS_CONSOLE_MESSAGE);
								}
							} 
							message = ReplaceVariables.Replace(player, message, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
							// The first "/" is dropped, since the text is known to start with one;
							// for example, "/time set day" becomes "time set day".
							if (message.startsWith("/")) message = message.replaceFirst("/", "");
							plugin.RunCommandsAsConsoleSender(message);					
							
						} else {
							sender.sendMessage("> §b/mycmd-runas §3console §b<§3command§b>");
						}
						return true;
					} else {
						
						if (args[0].equalsIgnoreCase("team")) {
							if (args.length > 2) {
								
								// Team names are compared case-insensitively; the first matching
								// team is processed and the method returns true right after it.
								for(Team t:Bukkit.getServer().getScoreboardManager().getMainScoreboard().getTeams())
									if (t.getName().equalsIgnoreCase(args[1])) {
										
										if (player != null) sender.sendMessage(Language.CHAT_PREFIX +"§brunning the command for the team : §3"+args[1]);
										
										for (String p_name:t.getEntries()) {
											// entries may be offline players or non-player entities
											Player p = Bukkit.getPlayer(p_name);
											// Each eligible online member gets its own freshly
											// joined copy of the text, with no variable
											// replacement.
											if (p != null && p.isOnline() && canRunAs(player, p)) {
												String message = args[2];
												for(int x=3;x < args.length; x++) message += " "+args[x];
												p.chat(message);
											}
										} return true;
									}
								// Reached only when no team on the main scoreboard matches
								// args[1].
								sender.sendMessage(Language.CHAT_PREFIX +"§bNo team found with this name : "+args[1]);
								return false;
							} else {
								sender.sendMessage("§bAvailable §3Teams §bon the server : ");
								// Every name is followed by the separator; teams red and blue give
								// "red §3, §bblue §3, §b".
								String teamlist = "";
								for(Team t:Bukkit.getServer().getScoreboardManager().getMainScoreboard().getTeams())
									teamlist += t.getName()+" §3, §b";
								sender.sendMessage("§8* §b"+teamlist);
								return true;
							}
							
						} else {
							
							if (args[0].equalsIgnoreCase("tag")) {
								
								if (args.length > 2){
									// count only includes players the text was actually sent for,
									// so op targets skipped by canRunAs are left out of the total.
									int count = 0;
									String message = args[2];
									for(int x=3;x < args.length; x++) message += " "+args[x];
									
									for (Player p:Bukkit.getOnlinePlayers()) {
										// getScoreboardTags().contains is an exact, case-sensitive
										// match against args[1].
										if (p.getScoreboardTags().contains(args[1]) && canRunAs(player, p)) {
											p.chat(message);
											count++;
										}
									}
									if (count > 0) {
										sender.sendMessage("§3"+count+" §bplayers found with the tag : §3"+args[1]+" §bCommand executed.");
									} else {
										sender.sendMessage("§bNo one found with this tag : §3"+args[1]);
									} return true;									
								} else {
									// Tags are gathered without duplicates, in the order they are
									// first met across online players.
									ArrayList<String> server_tags = new ArrayList<String>();
									for (Player p:Bukkit.getOnlinePlayers()) {
										if (!p.getScoreboardTags().isEmpty()) {
											for(String tag:p.getScoreboardTags())
												if (!server_tags.contains(tag))
													server_tags.add(tag);	
										}
									} sender.sendMessage("§bAvailable §3Tags §bon the server : ");
									String taglist = "";
									for(String s:server_tags)
										taglist += s+" §3, §b";
									sender.sendMessage("§8* §b"+taglist); return true;
								}
							} else
								sender.sendMessage("§5? Sub-command not found. Type §b/mycmd-runas §5to show the help");
						}
					}
					
				} else {
					// Help is printed only when no arguments were given.
					sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
					sender.sendMessage("| §b/mycmd-runas §3player §b<§3name§b> <§3message§b/§3command§b>");
					sender.sendMessage("| §b/mycmd-runas §3console §b<§3command§b>");
					sender.sendMessage("| §b/mycmd-runas §3team §b<§3team_name§b> <§3message§b/§3command§b>");
					sender.sendMessage("| §b/mycmd-runas §3team §d (Show a list of all teams on the server)");
					sender.sendMessage("| §b/mycmd-runas §3tag §b<§3tag_name§b> <§3message§b/§3command§b>");
					sender.sendMessage("| §b/mycmd-runas §3tag §d (Show a list of all tags on the server)");
				}
		}
		// Reached for other command names, after the help listing, and after the unknown
		// sub-command message; all of these return false.
		return false;
	}
}
