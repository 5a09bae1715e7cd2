/*
 * Sends a command's text lines to one player or to many, picking the way to send from the
 * command's type list. PerformTextCommands fills placeholders in each line, expands the repeat
 * prefix, and then either sends the line at once or, for lines that start with "$delay$",
 * schedules it on the server scheduler at growing tick offsets. A broadcast goes to every online
 * player, or only to players within a radius through broadcastNearbyPlayers, and a permission can
 * filter it either way. sendMessage centers plain text when asked, and
 * BROADCAST_SHOW_NO_PLAYER_FOUND controls the notice sent when no other player is in range.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.CenteredMessage;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.CommandsType;

import java.util.List;
import java.util.logging.Logger;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class DispatchText {
	static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Read only by broadcastNearbyPlayers. When false, the "not found" notice is never sent.
	 */
	public static boolean BROADCAST_SHOW_NO_PLAYER_FOUND = true;
	/*
	 * Sends the text lines of a command to the player or broadcasts them, depending on the command types
	 */
	public static void PerformTextCommands(Player player, List<String> testo, List<CommandsType> Types, String ComandoIntero, Long delaytimer, int Typed_command_lenght,String BroadcastPermission, ReplaceVariables.ReplaceExceptions PLACEHOLDERS_REPLACE_MODE, boolean send_centered_text, int broadcast_radius){
		// A null list is reported and stops the method. An empty list just sends nothing.
		if(testo == null){
        	player.sendMessage(Language.CHAT_PREFIX+"§cThis command text is empty");
        	return;
        }
		
		// Each && pairs with its own type, so any one of the four Spigot-only types stops the
		// whole command before a single line is sent.
		if(!Main.RUNNING_ON_SPIGOT && Types.contains(CommandsType.ACTION_BAR) ||
			!Main.RUNNING_ON_SPIGOT && Types.contains(CommandsType.RAW_TEXT)	||
			!Main.RUNNING_ON_SPIGOT && Types.contains(CommandsType.BROADCAST_ACTION_BAR) ||
			!Main.RUNNING_ON_SPIGOT && Types.contains(CommandsType.BROADCAST_RAW_TEXT)){
			player.sendMessage("§cThis Command can't be performed on CraftBukkit servers. §dYou can use this only on Spigot based one.");
			return;
		}
        	//Iterate through all text lines
		Long texttimer = delaytimer;
        for (String s : testo){
        	// Placeholders
        	if (!Types.contains(CommandsType.RAW_TEXT)&&!Types.contains(CommandsType.BROADCAST_RAW_TEXT)&&!Types.contains(CommandsType.ACTION_BAR)){
        		// The last argument is true except for RAW_TEXT, BROADCAST_RAW_TEXT and ACTION_BAR
        		// lines, which get false.
        		s = ReplaceVariables.Replace(player, s,ComandoIntero, PLACEHOLDERS_REPLACE_MODE, Typed_command_lenght, true);
        	}else{
        		s = ReplaceVariables.Replace(player, s,ComandoIntero, PLACEHOLDERS_REPLACE_MODE, Typed_command_lenght, false);
        	}
        	// If the line contain the repeat prefix do it i times
        	int TimesToRepeat = 1;
        	// The repeat syntax is "%Repeat%N%text", matched only as "Repeat" or "repeat".
        	// Splitting "%Repeat%3%Hi" on "%" gives "", "Repeat", "3", "Hi", so the line is sent 3
        	// times as "Hi". A further "%" stays in the text: "%Repeat%2%50%off" sends
        	// "50%off". If N is not an integer, the line is sent once with the prefix kept.
        	if(s.startsWith("%Repeat%")||s.startsWith("%repeat%")){
        		if(s.split("%").length > 3){
        			try{
        				// Index 2 holds the count. A count of 0 or less makes the send loop run
        				// zero times, so the line is dropped.
        				TimesToRepeat = Integer.valueOf(s.split("%")[2]);
        				s = s.split("%", 4)[3];
        			}catch (NumberFormatException e){
        				log.info("[MyCmd] Can't get the repeat value! Try with %Repeat%2%Text");
        			}
            	}else{
            		log.info("[MyCmd] Can't get the repeat value! Try with %Repeat%2%Text");
            	}
        	}	
        	//Send the message TimesToRepeat times
        	for(int i = 0; i < TimesToRepeat; i++){
        		//Delay scheduling
        		if(s.startsWith("$delay$")){
        			// The delay check comes after the repeat prefix is stripped. So
        			// "%Repeat%2%$delay$Hi" schedules "Hi" twice, in two consecutive slots.
        			// replace removes every "$delay$" in the line, not only the leading one.
        			final String fs = s.replace("$delay$", "");
        			final Player fplayer = player;
        			final List<CommandsType> fTypes = Types;
        			final String fBroadcastPermission = BroadcastPermission;
        			// The task runs after texttimer ticks. When it runs it checks types in this
        			// order: TEXT, BROADCAST_TEXT, ACTION_BAR, RAW_TEXT, BROADCAST_ACTION_BAR,
        			// BROADCAST_RAW_TEXT, MINI_MESSAGE. If no type matches, nothing is sent.
        			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable (){
                			public void run(){
                				if(fTypes.contains(CommandsType.TEXT)){
            						sendMessage(fplayer, fs,send_centered_text);   
            						}else if (fTypes.contains(CommandsType.BROADCAST_TEXT)){	
            							// A radius of 0 or less means the whole server. A positive
            							// radius limits the broadcast to the sender's
            							// surroundings.
            							if(broadcast_radius <= 0){
            								if(fBroadcastPermission != null){
            									for (Player p : Bukkit.getOnlinePlayers()){
                    								if(Main.instance.checkPermissions(p, fBroadcastPermission)){
                    									sendMessage(p, fs,send_centered_text);
                    								}
                    							}
            									// The line is echoed to the console only when the
            									// broadcast is permission-filtered.
            									log.info(fs);
            								}else{
            									for (Player p : Bukkit.getOnlinePlayers()){
            										sendMessage(p, fs,send_centered_text);
                                }
            								}
            							}else{
            								// This overload sends plain or centered text, never
            								// raw components.
            								broadcastNearbyPlayers(player, fs, broadcast_radius,send_centered_text,BroadcastPermission);
            								log.info("[Broadcast "+broadcast_radius+" blocks from "+player.getName()+"] "+fs);
            							}
            						}else if(fTypes.contains(CommandsType.ACTION_BAR)){
            							RawText.sendActionBar(fplayer, fs);
            						}else if(fTypes.contains(CommandsType.RAW_TEXT)){
            							RawText.sendRaw(fplayer, fs, PLACEHOLDERS_REPLACE_MODE, false, true);
            						}else if(fTypes.contains(CommandsType.BROADCAST_ACTION_BAR)){
                                						// Action-bar broadcasts go to every online player
                                						// whatever the radius or permission.
                                						for (Player p : Bukkit.getOnlinePlayers()){
                                    						RawText.sendActionBar(p, fs);
                                						}
            						}else if(fTypes.contains(CommandsType.BROADCAST_RAW_TEXT)){
            							if(broadcast_radius <= 0){
            							for (Player p : Bukkit.getOnlinePlayers()){
                								if(fBroadcastPermission != null){
                									if(Main.instance.checkPermissions(p, fBroadcastPermission)){
                										RawText.sendRaw(p, fs, PLACEHOLDERS_REPLACE_MODE, false, true);
                                    }
                									}else{
                										RawText.sendRaw(p, fs, PLACEHOLDERS_REPLACE_MODE, false, true);
                                }
                							}
            							// Only the part before the first ";" is logged, and only
            							// for a permission-filtered broadcast.
            							if(fBroadcastPermission != null){
            								log.info(fs.split(";")[0]);
              							}
            							}else{
            								broadcastNearbyPlayers(fplayer, fs, broadcast_radius,send_centered_text,fBroadcastPermission,PLACEHOLDERS_REPLACE_MODE);
            								log.info("[Broadcast "+broadcast_radius+" blocks from "+fplayer.getName()+"] "+fs);
            							}
               						}else if(fTypes.contains(CommandsType.MINI_MESSAGE)){
              							final MiniMessage mm = MiniMessage.miniMessage();
              						
              							final Component parsed = mm.deserialize(fs);

              							final Audience aplayer = (Audience)player;
              							aplayer.sendMessage(parsed);	
               						}
                			}
                		},texttimer);
                		// The offset grows only when a delayed line is scheduled.
                		texttimer = texttimer + delaytimer;
            		}else{
					// Immediate lines check types in a different order: MINI_MESSAGE, ACTION_BAR,
					// RAW_TEXT, BROADCAST_ACTION_BAR, BROADCAST_RAW_TEXT, BROADCAST_TEXT. Any
					// other type falls through to a plain or centered message to the sender alone.
					if(Types.contains(CommandsType.MINI_MESSAGE)){
						final MiniMessage mm = MiniMessage.miniMessage();
					
						final Component parsed = mm.deserialize(s);
						// The parsed component is sent by treating the player as an Adventure
						// Audience.
						final Audience aplayer = (Audience)player;
						aplayer.sendMessage(parsed);	
					}else if(Types.contains(CommandsType.ACTION_BAR)){
        					RawText.sendActionBar(player, s);
        				}else if(Types.contains(CommandsType.RAW_TEXT)){
        					RawText.sendRaw(player, s, PLACEHOLDERS_REPLACE_MODE, false, true);
        				}else if(Types.contains(CommandsType.BROADCAST_ACTION_BAR)){
                    						for (Player p : Bukkit.getOnlinePlayers()){
                        						RawText.sendActionBar(p, s);
                    						}
        				}else if(Types.contains(CommandsType.BROADCAST_RAW_TEXT)){
        					if(broadcast_radius <= 0){
                						for (Player p : Bukkit.getOnlinePlayers()){
                    						// The permission is checked for each recipient, so
                    						// players without it are skipped. With no permission
                    						// set, everyone online gets the line.
                    						if(BroadcastPermission != null){
                    							if(Main.instance.checkPermissions(p, BroadcastPermission)){
                    								RawText.sendRaw(p, s, PLACEHOLDERS_REPLACE_MODE, false, true);
                        }
                    							}else{
                    								RawText.sendRaw(p, s, PLACEHOLDERS_REPLACE_MODE, false, true);
                        }
                						}
                						if(BroadcastPermission != null){
                							log.info(s.split(";")[0]);
              							}
        					}else{
        						// The raw overload is used, so the line arrives as components and
        						// centering is ignored.
        						broadcastNearbyPlayers(player, s, broadcast_radius,send_centered_text,BroadcastPermission,PLACEHOLDERS_REPLACE_MODE);
									log.info("[Broadcast "+broadcast_radius+" blocks from "+player.getName()+"] "+s);						
						}
        				}else if(Types.contains(CommandsType.BROADCAST_TEXT)){
        					if(broadcast_radius <= 0){
        						if(BroadcastPermission != null){
        							for (Player p : Bukkit.getOnlinePlayers()){
        								if(Main.instance.checkPermissions(p, BroadcastPermission)){
        									sendMessage(p, s,send_centered_text);
        								}
        							}	
        							// Same rule as in the delayed path: the console echo happens
        							// only when a permission filter is set.
        							log.info(s);
        						}else{
        							for (Player p : Bukkit.getOnlinePlayers()){
        								sendMessage(p, s,send_centered_text);
        							}
        						}
        					}else{
        						broadcastNearbyPlayers(player, s, broadcast_radius,send_centered_text,BroadcastPermission);
        						log.info("[Broadcast "+broadcast_radius+" blocks from "+player.getName()+"] "+s);
        					}
        				}else{
        					sendMessage(player, s,send_centered_text);
        				}
        		}
        	}     
        }    
	}
	
	public static void broadcastNearbyPlayers(Player player, String message, int radius, boolean send_centered_text, String BroadcastPermission){
		// Passes a null raw_mode, so the message is sent as plain or centered text.
		broadcastNearbyPlayers(player, message, radius, send_centered_text, BroadcastPermission, null);
	}

	/**
	 * Sends to players in the sender's world within radius blocks, the sender included. Radius is
	 * capped at 9999 so that 9999*9999 = 99,980,001 still fits in an int. The "not found" notice
	 * depends only on other players being in range, matched by name case-insensitively. With a
	 * raw_mode the message is raw text, sent as clickable components.
	 */
	public static void broadcastNearbyPlayers(Player player, String message, int radius, boolean send_centered_text, String BroadcastPermission, ReplaceVariables.ReplaceExceptions raw_mode){
		if (radius > 9999){
            radius = 9999;
        }
        // Distances are compared squared to skip square roots. With radius 10, sq is 100, and a
        // player 8 blocks away gives 64 and is included.
        final int sq = radius * radius;
        boolean found = false;
        // Only players in the sender's world are considered, the sender included.
        for (Player found_player : player.getWorld().getPlayers()){
            if (found_player.getLocation().distanceSquared(player.getLocation()) <= sq){
                if(!found_player.getName().equalsIgnoreCase(player.getName())){
                	found = true;
                }
                // The sender must also hold the permission to get their own message.
                if(BroadcastPermission != null){
                	if(Main.instance.checkPermissions(found_player, BroadcastPermission)){
                		// Raw mode takes precedence, so send_centered_text has no effect on raw
                		// messages.
                		if(raw_mode != null){
                			RawText.sendRaw(found_player, message, raw_mode, false, true);
                		}else if(send_centered_text){
							found_player.sendMessage(CenteredMessage.returnCenteredMessage(found_player, message));
						}else{
							found_player.sendMessage(message);
						}
                	}
                }else{
            		if(raw_mode != null){
            			RawText.sendRaw(found_player, message, raw_mode, false, true);
            		}else if(send_centered_text){
						found_player.sendMessage(CenteredMessage.returnCenteredMessage(found_player, message));
						
					}else{
						found_player.sendMessage(message);
					}
                    }
                
                }
            }
        // "found" ignores permissions, so a nearby player who lacked the permission and got
        // nothing still stops the notice.
        if(!found && BROADCAST_SHOW_NO_PLAYER_FOUND){
        	player.sendMessage(Language.BROADCAST_RADIUS_NOT_FOUND);
        }
        return;
	}
	
	public static void sendMessage(Player player, String message, boolean send_centered_text){
		if(send_centered_text){
		// Centering is worked out for each recipient, since returnCenteredMessage is given that
		// player.
		message = CenteredMessage.returnCenteredMessage(player, message);
		player.sendMessage(message);
	}else{
		player.sendMessage(message);
		}
	}
}
