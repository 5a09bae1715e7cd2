/*
 * Builds tab-completion suggestions for commands defined through MyCommand by finding the
 * MyCommand whose command text matches the Bukkit command being completed. It then reads that
 * command's completion entries for the argument position being typed. Each entry can carry a
 * permission suffix or a positional condition, and either can drop the entry. Special $ keywords
 * expand into lists of players, worlds or game registry names; any other entry goes through
 * ReplaceVariables. The final list is either returned whole or filtered by the prefix being typed,
 * depending on the command's tab_completer_display_mode extra field.
 */
package it.calnodex.mycommand.commands.completions;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class CustomCommandsCompletions implements TabCompleter {
	static Main plugin;
	
	/**
	 * SHOW_ALL returns every surviving entry; CHARACTER_BASED keeps only entries that start with
	 * the current argument.
	 */
	enum tab_completer_display_mode{
		SHOW_ALL,
		CHARACTER_BASED
	}
	
	static Logger log = Logger.getLogger("Minecraft");
	
	public CustomCommandsCompletions(Main plugin){
		this.plugin = plugin;
	}
	

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command,
			String label, String[] args) {
		Player player = null;
		if(sender instanceof Player){
			player = (Player) sender;
		}
		List<String> Return = new ArrayList<String>();
		HashMap<Integer, List<String>> TabStrings = new HashMap<Integer, List<String>>();
		// CHARACTER_BASED is the default and switches to SHOW_ALL only when the matched command's
		// extra field says so, case-insensitively.
		tab_completer_display_mode tb_mode = tab_completer_display_mode.CHARACTER_BASED;
		Iterator<MyCommand> iterator = LoadCommands.Plugin_Commands.iterator();
		while(iterator.hasNext()){
			MyCommand mycmd = iterator.next();
			if(mycmd.getCommand() == null){
				log.info("[Mycmd] The command " + command.getName() + " returns null. Fix it.");
				continue;
			}
			// Only the first slash is removed before the name is compared, ignoring case, with the
			// Bukkit command name.
			String mycmdCommand = mycmd.getCommand().replaceFirst("/", "");
			if(mycmdCommand.equalsIgnoreCase(command.getName())){
				TabStrings = mycmd.getTabCompletions();
				if(mycmd.getExtraFieldsString().containsKey("tab_completer_display_mode") && mycmd.getExtraFieldsString().get("tab_completer_display_mode").equalsIgnoreCase("SHOW_ALL")){
					tb_mode = tab_completer_display_mode.SHOW_ALL;
				}
				// The first matching command wins, so a later duplicate definition is never
				// consulted.
				break;
			}
		}
			// The completions map is keyed by argument count, so typing the second argument looks
			// up key 2.
			if(TabStrings.size() >= args.length && TabStrings.get(args.length).size() > 0){
				for(String s : TabStrings.get(args.length)){
					// An entry like "foo<permission>my.perm" splits into "foo" and "my.perm"; the
					// suffix is stripped and the entry is skipped if the sender lacks that
					// permission.
					if(s.split("<permission>").length > 1){
						String permission = s.split("<permission>")[1];
						s = s.replace("<permission>" + permission, "");
						if(!Main.instance.checkPermissions(player, permission)){
							continue;
						}
					}
					boolean allow_condition = true;
					// Entry of the form <pos_N=value>: shown only when argument N equals value
					if(s.contains("<pos_")){
						allow_condition = false;
						if(!s.contains(">")){
							log.info("[MyCmd] Check your code on the tab_completer at the command " + command.getName());
							continue;
						}
						// For "kick<pos_1=ban>", the text after "<pos_" is "1=ban>", which the
						// loop below splits into position "1" and value "ban".
						String condition = s.split("<pos_")[1];
						String s_value = "";
						String s_pos = "";
						boolean is_condition = false;
						for(int i=0;i<condition.length();i++){
							if(i < condition.length()){
								if(condition.charAt(i) == '='){
									is_condition = true;
									continue;
								}
								if(!is_condition){
									s_pos += condition.charAt(i);
								}else{
									char c_temp = condition.charAt(i);
									char escape = '>';
									if(c_temp == escape){
										break;
									}
									s_value += c_temp;
								}
							}
						}
						// The marker is removed so only "kick" is offered, and only when args[0]
						// equals "ban" ignoring case.
						s = s.replace("<pos_" + s_pos + "=" + s_value + ">", "");
						int pos = 0;
						try{
							pos = Integer.valueOf(s_pos);
						}catch (NumberFormatException e){
							log.info("[MyCmd] Check your code on the tab_completer at the command " + command.getName() + " The position must be a number");
							continue;
						}
						String condition_itself = s_value.replace(pos + "=", "");
						// Positions are 1-based, and the position must not exceed the number of
						// arguments typed so far.
						if(pos > 0 && args.length >= pos && condition_itself.equalsIgnoreCase(args[pos -1])){
							allow_condition = true;
						}
					}
					if(!allow_condition){
						continue;
					}
					if(s.equalsIgnoreCase("$player_list")){
						for(Player online_p : Bukkit.getOnlinePlayers()){
							// Players only see names of online players they can see; console
							// senders get everyone.
							if(player != null){
								if(player.canSee(online_p)){
									Return.add(online_p.getName());
								}
							}else{
								Return.add(online_p.getName());
							}
						}
					}else if(s.equalsIgnoreCase("$customnames_player_list")){
						// These two keywords need a world, so they yield nothing for non-player
						// senders.
						if(player != null){
							for(Player p : player.getWorld().getPlayers()){
								Return.add(p.getDisplayName());
							}
						}
					}else if(s.equalsIgnoreCase("$world_player_list")){
						if(player != null){
							for(Player p : player.getWorld().getPlayers()){
								Return.add(p.getName());
							}
						}
					}else if(s.equalsIgnoreCase("$worlds_list")){
						for(World w : Bukkit.getWorlds()){
							Return.add(w.getName());
						}
					}else if(s.equalsIgnoreCase("$block_list")){
						for(Material m : Material.values()){
							Return.add(m.name());
						}
					}else if(s.equalsIgnoreCase("$potions_list")){
						for(PotionEffectType pe : PotionEffectType.values()){
							Return.add(pe.getName());
						}
					}else if(s.equalsIgnoreCase("$enchantments_list")){
						for(Enchantment ench : Enchantment.values()){
							Return.add(ench.getName());
						}
					}else if(s.equalsIgnoreCase("$sounds_list")){
						for(Sound so : Sound.values()){
							Return.add(so.name());
						}
					}else if(s.equalsIgnoreCase("$effects_list")){
						for(Effect fx : Effect.values()){
							Return.add(fx.name());
						}
					}else if(s.equalsIgnoreCase("$particles_list")){
						for(Particle p : Particle.values()){
							Return.add(p.name());
						}
					}else if(s.equalsIgnoreCase("$server_operators")){
						for(OfflinePlayer p : Bukkit.getOperators()){
							Return.add(p.getName());
						}
					}else if(s.equalsIgnoreCase("$entity_list")){
						for(EntityType et : EntityType.values()){
							Return.add(et.name());
						}
					}else{
						// Entries without a keyword pass through ReplaceVariables.Replace for the
						// sender before being offered.
						s = ReplaceVariables.Replace(player, s, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
						Return.add(s);
					}
				}
			}
			
			if(tb_mode.equals(tab_completer_display_mode.CHARACTER_BASED)){
				List<String> list = new ArrayList<String>();
				for(String s : Return){
					if(args.length > 0){
						// Matching is case-insensitive against the last, partly typed argument,
						// e.g. "st" keeps "Steve".
						if(s.toLowerCase().startsWith(args[args.length-1].toLowerCase())){
							list.add(s);
						}
					}else{
						if(s.toLowerCase().startsWith(args[0].toLowerCase())){
							list.add(s);
						}
					}
				}
				return list;
			}else{
				return Return;
			}
	}

}
