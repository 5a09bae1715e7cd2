/*
 * Builds tab-completion suggestions for the plugin's family of "mycmd" commands by building a list
 * of candidate words and then narrowing it to those that match the word being typed. The single
 * method first branches on the command name. Inside each command it branches on how many arguments
 * are present and on the earlier arguments. It fills one candidate list from fixed words, Bukkit
 * enum and registry values, loaded worlds, online players, and keys read from the plugin's
 * configuration sections. A final pass keeps only candidates that start with the last argument,
 * ignoring case. The static plugin field set by the constructor is read only by the scheduler
 * branch; the other branches reach data through Main.instance and static fields.
 */
package it.calnodex.mycommand.commands.completions;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.commands.CmdEdit;
import it.calnodex.mycommand.sql.SQLClass;
import it.calnodex.mycommand.utilities.PlayerDataUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.potion.PotionEffectType;

public class GenericCommandsCompletions implements TabCompleter{
	
	/**
	 * Static, so every instance shares it and each construction overwrites it; the
	 * "mycmd-scheduler" branch reads its scheduler configuration through this reference.
	 */
	static Main plugin;
	static Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Stores the given plugin in the static field rather than on the instance, so the last
	 * constructed completer decides which plugin all completions read from.
	 */
	public GenericCommandsCompletions(Main plugin) {
		GenericCommandsCompletions.plugin = plugin;
	}
	/**
	 * Bukkit passes the word being typed as the last element of args, possibly empty, so
	 * args.length is the position of that word: "/mycmd hologram " arrives as ["hologram", ""]
	 * with length 2. Each branch below adds every suggestion for that position to Return, whatever
	 * the partial text is, and the loop at the end does the prefix filtering.
	 */
	public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
		//MYCMD Completer
		List<String> list = new ArrayList<String>();
		// Collects all candidates for the current position before filtering; list receives only
		// the matching ones and is what gets returned.
		List<String> Return = new ArrayList<String>();
		
		if (command.getName().equalsIgnoreCase("mycmd")) 
		{	
			// Length 1 means the first word is being typed and gets the subcommand list in the
			// else branch; from here on args[0] is a complete subcommand.
			if (args.length > 1) {
				if (args[0].equalsIgnoreCase("check")) {
					// Offers the values of Main.COMMANDS_NAME, the same names offered as the first
					// word of "mycmd-edit".
					for (String s : Main.COMMANDS_NAME.values()) {
						Return.add(s);
					}
				}
				else if (args[0].equalsIgnoreCase("hologram")) {
					// Length 4 or more means a value after the hologram name is being typed, e.g.
					// "/mycmd hologram addline myholo " has length 4 and offers "text_here".
					if (args.length > 3) {
						if (args[1].equalsIgnoreCase("editline") || args[1].equalsIgnoreCase("removeline")) {
							Return.add("1");
							Return.add("line_number");
						}
						else if (args[1].equalsIgnoreCase("addline")) {
							Return.add("text_here");
						}
						else if (args[1].equalsIgnoreCase("addcommand")) {		
							Return.add("/command");
							Return.add("%PlayerOptions%");
							Return.add("$Script$%if%cond1>cond2");
						}
						else if (args[1].equalsIgnoreCase("floatingitem")) {
							Return.add("remove");
							for (Material m : Material.values()) {
								Return.add(m.name());
							}
						}
					}
					else if (args.length > 2) {
						if (args[1].equalsIgnoreCase("create")) {
							Return.add("<holo_name_here>");
						}
						else {
							// getConfigurationSection("") gives the root of the hologram database,
							// and getKeys(false) lists only its direct children, so each top-level
							// key is offered as a hologram name for every action except create.
							String[] holo_names = Main.instance.hologram_database.getConfigurationSection("").getKeys(false).toArray(new String[0]);
							for (String hn : holo_names) {
								Return.add(hn);
							}
						}
					}
					else {
						Return.add("create");
						Return.add("delete");
						Return.add("addline");
						Return.add("removeline");
						Return.add("editline");
						Return.add("movehere");
						Return.add("near");
						Return.add("makevisible");
						Return.add("addcommand");
						Return.add("deletecommands");
						Return.add("floatingitem");
						Return.add("switch");
						Return.add("reload");
					}
				}
				else if (args[0].equalsIgnoreCase("region")) {
					// At length 3 only create, delete and tpto get a placeholder; other region
					// actions give no suggestions there.
					if (args.length > 2) {
						if (args[1].equalsIgnoreCase("create") || args[1].equalsIgnoreCase("delete") || args[1].equalsIgnoreCase("tpto")) {
							Return.add("region_name");
						}
					}
					else {
						Return.add("sm");
						Return.add("list");
						Return.add("check");
						Return.add("pos1");
						Return.add("pos2");
						Return.add("create");
						Return.add("delete");
						Return.add("tpto");
					}
				}
				else if (args[0].equalsIgnoreCase("locations")) {
					if (args.length > 2) {
						if (args[1].equalsIgnoreCase("changeworld")) {
							for (World w : Bukkit.getWorlds()) {
								Return.add(w.getName());
							}
						}
						else if (args[1].equalsIgnoreCase("create")) {
							Return.add("loc_name");
						}
						else if (args[1].equalsIgnoreCase("tp") || args[1].equalsIgnoreCase("delete")) {
							// The isSet check comes before getConfigurationSection("locations"),
							// so the section is only read when it exists; otherwise the single
							// word "noentry" is offered.
							if (Main.instance.othersdb.isSet("locations")) {
								String[] Stored_Locations = Main.instance.othersdb.getConfigurationSection("locations").getKeys(false).toArray(new String[0]);
								for (String loc_name : Stored_Locations) {
									Return.add(loc_name);
								}
							}
							else {
								Return.add("noentry");
							}
						}
					}
					else {
						Return.add("list");
						Return.add("create");
						Return.add("delete");
						Return.add("tp");
						Return.add("changeworld");
						Return.add("spawn");
						Return.add("setspawn");
						Return.add("back");
					}
				}
				else if (args[0].equalsIgnoreCase("mapimage")) {
					if (args.length > 2) {
						if (args[1].equalsIgnoreCase("new")) {
							Return.add("filename");
						}
						else if (args[1].equalsIgnoreCase("get")) {
							Return.add("0");
						}
						else if (args[1].equalsIgnoreCase("update") || args[1].equalsIgnoreCase("set")) {
							// For update and set the third word gets a numeric placeholder and the
							// fourth word and later get "filename"; "get" only ever offers the
							// numeric placeholder.
							if (args.length > 3) {
								Return.add("filename");
							}
							else {
								Return.add("0");
							}
						}
					}
					else {
						Return.add("list");
						Return.add("new");
						Return.add("get");
						Return.add("set");
						Return.add("remove");
						Return.add("update");
					}
				}
				else if (args[0].equalsIgnoreCase("tell")) {
					// Offers every placeholder at every position after "tell". Some entries
					// contain spaces and several tokens, such as "$locX , $locY , $locZ", and each
					// one is still a single suggestion.
					Return.add("$player");
					Return.add("$uuid");
					Return.add("$health");
					Return.add("$food");
					Return.add("$world");
					Return.add("$biome");
					Return.add("$exp");
					Return.add("$level");
					Return.add("$gamemode");
					Return.add("$lastdamage");
					Return.add("$locX , $locY , $locZ");
					Return.add("$loc_highestY");
					Return.add("$loc_pitch, $loc_yaw");
					Return.add("$getaddress");
					Return.add("$get_ip");
					Return.add("$getdisplayname");
					Return.add("$getplayerlistname");
					Return.add("$canpickupitems");
					Return.add("$getmaxhealth");
					Return.add("$getallowflight");
					Return.add("$gettotalexperience");
					Return.add("$getexptolevel");
					Return.add("$getexpcooldown");
					Return.add("$rnd6 , $rnd64 ,$rnd100");
					Return.add("$randomnumber%n%");
					Return.add("$online");
					Return.add("$ponline");
					Return.add("$server-name");
					Return.add("$server-motd");
					Return.add("$oplist");
					Return.add("$randomplayer");
					Return.add("$todaydate");
					Return.add("$wgregionname");
					Return.add("$chatprefix , $chatsuffix , $primarygroup");
					Return.add("$NoReplace (at the start of a line)");
					Return.add("$iditeminhand");
					Return.add("$iteminhand");
					Return.add("$amount_iteminhand");
					Return.add("$name_iteminhand");
					Return.add("$iteminoffhand");
					Return.add("$BCPlayerCount%servername%");
					Return.add("$BCPlayerList%servername%");
					Return.add("$GetPlayerByName%playername%");
					Return.add("$GetRandomStringFromList%string1;string2;...3%");
					Return.add("$PlayerData%Variable%");
					Return.add("$PlayerDataFor%PlayerName%VarName%");
					Return.add("$arg1 , $arg2 ... $arg9 , $multiargs");
					Return.add("$money");
					Return.add("$targetblockname");
					Return.add("$time");
					Return.add("$loc_direction");
					Return.add("$location");
					Return.add("$getbedlocation");
					Return.add("$inventorysize");
					Return.add("$nearestplayer");
					Return.add("$world_time");
					Return.add("$itemcustommodeldata");
					Return.add("$mycmdregionname");
				}
				else if (args[0].equalsIgnoreCase("tellto") || args[0].equalsIgnoreCase("telltoast")) {
					// The second word is the target player and every later word is message text.
					if (args.length > 2) {
						Return.add("<message>");
					}
					else {
						Return.add("<player_name>");
					}
				}
				else if (args[0].equalsIgnoreCase("tellnear")) {
					if (args.length > 2) {
						Return.add("<message>");
					}
					else {
						Return.add("<radius>");
					}
				}
				else if (args[0].equalsIgnoreCase("btell")) {
					Return.add("<broadcast_message>");
				}
				else if (args[0].equalsIgnoreCase("replacer")) {
					if (args.length > 2) {
						if (args[1].equalsIgnoreCase("check") || args[1].equalsIgnoreCase("delete")) {
							Return.add("name");
						}
						else if (args[1].equalsIgnoreCase("create")) {
							// Traces the create form by position: length 3 gives "name", 4 gives
							// "placeholderapi", 5 gives "replace_if" and "empty", and 6 or more
							// gives "with". For example "/mycmd replacer create myname " has
							// length 4.
							if (args.length > 3) {
								if (args.length > 4) {
									if (args.length > 5) {
										Return.add("with");
									}
									else {
										Return.add("replace_if");
										Return.add("empty");
									}
								}
								else {
									Return.add("placeholderapi");
								}
							}
							else {
								Return.add("name");
							}
						}
					}
					else {
						Return.add("list");
						Return.add("check");
						Return.add("create");
						Return.add("delete");
					}
				}
				else if (args[0].equalsIgnoreCase("playeroptions")) {
					// Length 2 offers the option names in the else branch; from length 3 on, the
					// suggestions depend on the option in args[1].
					if (args.length > 2) {
						if (args[1].equalsIgnoreCase("playSound")) {
							Return.add("A_SOUND_NAME:VOLUME:BYTE_DATA");
							for (Sound so : Sound.values()) {
								Return.add(so.name());
							}
						}
						else if (args[1].equalsIgnoreCase("playEffect")) {
							Return.add("A_EFFECT_NAME:INT_DATA");
							for (Effect fx : Effect.values()) {
								Return.add(fx.name());
							}
						}
						else if (args[1].equalsIgnoreCase("spawnParticle")) {
							Return.add("A_EFFECT_NAME:INT_DATA");
							for (Particle p : Particle.values()) {
								Return.add(p.name());
							}
						}
						else if (args[1].equalsIgnoreCase("addPotionEffect") || args[1].equalsIgnoreCase("removePotionEffect")) {
							Return.add("A_POTION_NAME:TIME_IN_TICKS:LEVEL");
							// Potion effect types and enchantments are listed by their getName()
							// strings, while sounds, effects, particles and materials use the enum
							// constant names.
							for (PotionEffectType pe : PotionEffectType.values()) {
								Return.add(pe.getName());
							}
						}
						else if (args[1].equalsIgnoreCase("addEnchantment") || args[1].equalsIgnoreCase("removeEnchantment")) {
							Return.add("A_ENCHANTMENT_NAME:LEVEL");
							for (Enchantment ench : Enchantment.values()) {
								Return.add(ench.getName());
							}
						}
						else if (args[1].equalsIgnoreCase("spawnCustomFirework")) {
							// Length 3 gives firework types, 4 and 5 give RGB colour examples, and
							// 6 or more gives "1" to "3". For example "/mycmd playeroptions
							// spawnCustomFirework BALL " has length 4, so colours are shown.
							if (args.length > 3) {
								if (args.length > 5) {
									//flicker | trail
									Return.add("1");
									Return.add("2");
									Return.add("3");
								}
								else {
									//colors
									Return.add("R,G,B");
									Return.add("255,0,0");
									Return.add("0,255,0");
									Return.add("0,0,255");
								}
							}
							else {
								//type
								Return.add("BALL");
								Return.add("BALL_LARGE");
								Return.add("BURST");
								Return.add("CREEPER");
								Return.add("STAR");
							}
						}
						else {
							// Any other option gets the same mixed set of booleans and value
							// formats, whatever option was chosen.
							Return.add("true");
							Return.add("false");
							Return.add("<message>");
							Return.add("world_name:X:Y:Z");
							Return.add("world_name:X:Y:Z:YAW:PITCH");
							Return.add("MATERIAL_NAME:AMOUNT");
							Return.add("MATERIAL_NAME:AMOUNT:ITEM_META:EnchantName;Level:DisplayName:Lores");
							Return.add("IRON_CHESTPLATE:1:0::ItemName:Description");
							Return.add("POTION_NAME:TIME_IN_TICKS:LEVEL");
							Return.add("WITHDRAW_ITEMNAME:AMOUNT");
							Return.add("WITHDRAW_ITEMNAME:AMOUNT:DISPLAY_NAME");
							Return.add("EFFECT_NAME:INT_DATA");
							Return.add("SOUND_NAME:VOLUME:BYTE_DATA");
						}
					}
					else {
						Return.add("setAllowFlight");
						Return.add("setCanPickupItems");
						Return.add("setCustomNameVisible");
						Return.add("setCustomName");
						Return.add("setDisplayName");
						Return.add("setExhaustion");
						Return.add("setExp");
						Return.add("setFallDistance");
						Return.add("setFireTicks");
						Return.add("setFlying");
						Return.add("setFlySpeed");
						Return.add("setGameMode");
						Return.add("setHealth");
						Return.add("setFoodLevel");
						Return.add("setLastDamage");
						Return.add("setLevel");
						Return.add("setMaxHealth");
						Return.add("setMaximumAir");
						Return.add("setNoDamageTicks");
						Return.add("setOp");
						Return.add("setPlayerListName");
						Return.add("setRemainingAir");
						Return.add("setSaturation");
						Return.add("setSneaking");
						Return.add("setSprinting");
						Return.add("setTotalExperience");
						Return.add("setWhitelisted");
						Return.add("leaveVehicle");
						Return.add("resetMaxHealth");
						Return.add("closeInventory");
						Return.add("clearInventory");
						Return.add("giveExp");
						Return.add("giveExpLevels");
						Return.add("damage");
						Return.add("kickPlayer");
						Return.add("teleport");
						Return.add("setBedSpawnLocation");
						Return.add("setCompassTarget");
						Return.add("setItemInHand");
						Return.add("setItemInOffHand");
						Return.add("setItemInHandDisplayedName");
						Return.add("setItemInHandLore");
						Return.add("addItem");
						Return.add("removeItem");
						Return.add("deleteSingleItem");
						Return.add("deleteAllItems");
						Return.add("withdrawItems");
						Return.add("setBoots");
						Return.add("setChestplate");
						Return.add("setHelmet");
						Return.add("setLeggings");
						Return.add("setHeldItemSlot");
						Return.add("setItemOnCursor");
						Return.add("chat");
						Return.add("sendMessage");
						Return.add("playSound");
						Return.add("playEffect");
						Return.add("addPotionEffect");
						Return.add("removePotionEffect");
						Return.add("undoPattern");
						Return.add("addEnchantment");
						Return.add("removeEnchantment");
						Return.add("addScoreboardTag");
						Return.add("removeScoreboardTag");
						Return.add("openInventory");
						Return.add("openMerchant");
						Return.add("openWorkbench");
						Return.add("openEnchanting");
						Return.add("setCursorOpenInventory");
						Return.add("spawnFirework");
						Return.add("spawnCustomFirework");
						Return.add("spawnParticle");
						Return.add("setWalkSpeed");
						Return.add("setCustomModelData");
						Return.add("setPlayerListHeader");
						Return.add("setPlayerListFooter");
						Return.add("sendHurtAnimation");
						Return.add("setExpCooldown");
					}
				}
			}
			else {
				// First-word subcommands of "/mycmd".
				Return.add("gui");
				Return.add("check");
				Return.add("list");
				Return.add("tell");
				Return.add("tellto");
				Return.add("tellnear");
				Return.add("telltoast");
				Return.add("btell");
				Return.add("tasks");
				Return.add("placeholders");
				Return.add("playeroptions");
				Return.add("hologram");
				Return.add("tasks");
				Return.add("opengui");
				Return.add("editcooldown");
				Return.add("mapimage");
				Return.add("region");
				Return.add("locations");
				Return.add("replacer");
			}
		}
		else if (command.getName().equalsIgnoreCase("mycmd-reload")) 
		{
			// These three words are offered at every argument position, because this branch never
			// checks args.length.
			Return.add("commands");
			Return.add("holograms");
			Return.add("all");
		}
		else if (command.getName().equalsIgnoreCase("mycmd-blockset")) 
		{
			if (args.length > 1) {
				// For add, addleftclick and remove, every word after the first gets the command
				// and text formats.
				if (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("addleftclick") || args[0].equalsIgnoreCase("remove")) {
					if (args.length > 1) {
						Return.add("/command");
						Return.add("$text$Example");
					}
				}
				else if (args[0].equalsIgnoreCase("itemframe")) {
					// For itemframe, the second word gets the action names and later words get the
					// command formats.
					if (args.length > 2) {
						Return.add("/command");
						Return.add("$text$Example");
					}
					else {
						Return.add("create");
						Return.add("check");
						Return.add("add");
						Return.add("remove");						
					}
				}
			}
			else {
				Return.add("create");
				Return.add("check");
				Return.add("delete");
				Return.add("add");
				Return.add("remove");
				Return.add("switch");
				Return.add("blocklist");
				Return.add("manageblocks");
				Return.add("cancelevent");
				Return.add("itemframe");
			}
		}
		else if (command.getName().equalsIgnoreCase("mycmd-npcs")) 
		{
			// Length 2 offers "1" to "3" for every action. From length 3 on, the suggestions are
			// picked by the action in args[0].
			if (args.length > 1) {
				if (args.length > 2) {
					if (args[0].equalsIgnoreCase("changetype")) {
						Return.add("DESERT");
						Return.add("JUNGLE");
						Return.add("PLAINS");
						Return.add("SAVANNA");
						Return.add("SNOW");
						Return.add("SWAMP");
						Return.add("TAIGA");
					}
					else if (args[0].equalsIgnoreCase("changeprofession")) {
						// While Main.FIX_113 is false, "NONE" plus every Villager.Profession
						// constant is offered; when it is true, a fixed list of six professions is
						// used instead.
						if (!Main.FIX_113) {
							Return.add("NONE");
							for (Villager.Profession prof : Villager.Profession.values()) {
								Return.add(prof.name());
							}
						}
						else {
							//1.13 patch
							Return.add("BLACKSMITH");
							Return.add("BUTCHER");
							Return.add("FARMER");
							Return.add("LIBRARIAN");
							Return.add("NITWIT");
							Return.add("PRIEST");
						}
					}	
					else if (args[0].equalsIgnoreCase("AI")) {
						Return.add("on");
						Return.add("off");
					}
					else if (args[0].equalsIgnoreCase("collidable") || args[0].equalsIgnoreCase("glowing") || args[0].equalsIgnoreCase("silent")) {
						Return.add("yes");
						Return.add("no");
					}
					else if (args[0].equalsIgnoreCase("age")) {
						Return.add("baby");
						Return.add("adult");
					}
					else if (args[0].equalsIgnoreCase("add")) {
						Return.add("<command>");
					}
					else if (args[0].equalsIgnoreCase("remove")) {
						Return.add("<command>");
						Return.add("clearall");
					}
					else if (args[0].equalsIgnoreCase("changename")) {
						Return.add("<name>");
					}
					else if (args[0].equalsIgnoreCase("equipment")) {
						if (args.length > 3) {
							for (Material m : Material.values()) {
								Return.add(m.name());
							}
						}
						else {
							Return.add("hand");
							Return.add("helmet");
							Return.add("chestplate");
							Return.add("leggings");
							Return.add("boots");
						}
					}
					else if (args[0].equalsIgnoreCase("temptp")) {
						// Positions run world, x, y, z, yaw, pitch: length 3 lists loaded worlds
						// and length 8 or more gives "pitch". For example "/mycmd-npcs temptp 1
						// world 10 " has length 5 and gives "y".
						if (args.length <= 3) {
							for (World world : Bukkit.getWorlds()) {
								Return.add(world.getName());
							}
						}
						else {
							if (args.length > 4) {
								if (args.length > 5) {
									if (args.length > 6) {
										if (args.length > 7) {
											//pitch
											Return.add("pitch");
										}
										else {
											//yaw
											Return.add("yaw");
										}
									}
									else {
										//z
										Return.add("z");
									}
								}
								else {
									//y
									Return.add("y");
								}
							}
							else {
								//x
								Return.add("x");
							}
						}
					}
				}
				else {
					Return.add("1");
					Return.add("2");
					Return.add("3");
				}
			}
			else {
				Return.add("create");
				Return.add("check");
				Return.add("delete");
				Return.add("add");
				Return.add("remove");
				Return.add("changename");
				Return.add("changeprofession");
				Return.add("changetype");
				Return.add("AI");
				Return.add("collidable");
				Return.add("glowing");
				Return.add("silent");
				Return.add("age");
				Return.add("movehere");
				Return.add("temptp");
				Return.add("switch");
				Return.add("tpto");
				Return.add("entities");
				Return.add("respawnall");
				Return.add("equipment");
			}
		}
		else if (command.getName().equalsIgnoreCase("mycmd-scheduler")) 
		{
			if (args.length > 1) {
				// For add and remove, length 3 offers the field kinds, and length 4 and later give
				// an example value for the kind named in args[2].
				if (args.length > 2) {
					if (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")) {
						if (args.length > 3) {
							if (args[2].equalsIgnoreCase("command")) {
								Return.add("/command");
							}
							else if (args[2].equalsIgnoreCase("date")) {
								Return.add("30 12 2020");
							}
							else if (args[2].equalsIgnoreCase("time")) {
								Return.add("12:00");
							}
						}
						else {
							Return.add("command");
							Return.add("date");
							Return.add("time");
						
						}					
					}
				}
				else {
					if (args[0].equalsIgnoreCase("check") || args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")) {
						// At length 2, check, delete, add and remove list the keys under
						// "scheduler" in the plugin's scheduler configuration, read through the
						// static plugin field.
						String[] schedulerlist = plugin.scheduler.getConfigurationSection("scheduler").getKeys(false).toArray(new String[0]);		
						for (String list_name : schedulerlist) {
							Return.add(list_name);												
						}
					}
					else if (args[0].equalsIgnoreCase("create")) {
						Return.add("insert_name_here");
					}
				}
			}
			else {
				Return.add("run");
				Return.add("create");
				Return.add("check");
				Return.add("delete");
				Return.add("list");
				Return.add("add");
				Return.add("remove");
			}
		}
		else if (command.getName().equalsIgnoreCase("mycmd-itemset")) 
		{
			if (args.length > 1) {
				if (args[0].equalsIgnoreCase("load")) {
					// The keys under "itemset" in Main.instance.itemsetconfig are offered as set
					// names after "load"; other subcommands get nothing past the first word.
					String[] sets = Main.instance.itemsetconfig.getConfigurationSection("itemset").getKeys(false).toArray(new String[0]);
					for (String s : sets) {
						Return.add(s);
					}
				}
			}
			else {
				Return.add("help");
				Return.add("on");
				Return.add("off");
				Return.add("reset");
				Return.add("load");
				Return.add("save");
				Return.add("remove");
				Return.add("list");
				Return.add("/command");			
			}
		}
		else if (command.getName().equalsIgnoreCase("mycmd-playerdata")) 
		{
			if (args.length > 1) {
				//multiple list ( add / remove )
				if (args[0].equalsIgnoreCase("list")) {
					if (args.length > 2) {
						if (args.length <= 3) {
							for (Player player : Bukkit.getOnlinePlayers()) {
								Return.add(player.getName());
							}
						}
						else {
							if (args.length > 4) {													
								Return.add("<content>");
							}
							else {
								Return.add("<var_name>");
								
								// Existing variable names are looked up through
								// PlayerDataUtilities for the player named in args[2] only while
								// SQLClass.SQL_USE is false; with SQL only the "<var_name>"
								// placeholder appears.
								if (!SQLClass.SQL_USE) {
									for (String s : PlayerDataUtilities.getConfigutationSectionList(args[2])) {
										Return.add(s);
									}									
								}
							}
						}
					}
					else {
						Return.add("add");
						Return.add("remove");
					}
				}
				else {
					// For the other subcommands, length 2 lists online players, length 3 lists
					// variable names for the player in args[1], and length 4 and later give
					// "<new_content>".
					if (args.length <= 2) {
						for (Player player : Bukkit.getOnlinePlayers()) {
							Return.add(player.getName());
						}
					}
					else {
						if (args.length > 3) {													
							Return.add("<new_content>");
						}
						else {
							Return.add("<var_name>");
							
							if (!SQLClass.SQL_USE) {
								for (String s : PlayerDataUtilities.getConfigutationSectionList(args[1])) {
									Return.add(s);
								}									
							}
						}
					}
				}
			}
			else {
				Return.add("check");
				Return.add("set");
				Return.add("add");
				Return.add("remove");
				Return.add("multiply");
				Return.add("divide");
				Return.add("removevariable");
				Return.add("deleteaccount<-");
				Return.add("info");
			}
		}
		else if (command.getName().equalsIgnoreCase("mycmd-edit")) 
		{		
			// Exactly two words means the option name is being typed, so the keys of all four
			// CmdEdit option lists are offered, strings first.
			if (args.length == 2) {
				// <editor-fold>				
				
				for (String s : CmdEdit.ConfigOptionsString) {
					Return.add(s);
				}
				for (String s : CmdEdit.ConfigOptionsBoolean) {
					Return.add(s);
				}
				for (String s : CmdEdit.ConfigOptionsInteger) {
					Return.add(s);
				}
				for (String s : CmdEdit.ConfigOptionsArrayString) {
					Return.add(s);
				}
				
				// </editor-fold>
			}
			else if (args.length > 2) {
				// The option in args[1] is matched with contains, which is case-sensitive, unlike
				// the equalsIgnoreCase checks elsewhere. The lists are checked in the order
				// Boolean, ArrayString, Integer, String, so the first list holding the name
				// decides.
				if (CmdEdit.ConfigOptionsBoolean.contains(args[1])) {
					// <editor-fold>				
					Return.add("true");
					Return.add("false");
					// </editor-fold>
				}
				else if (CmdEdit.ConfigOptionsArrayString.contains(args[1])) {		
					// <editor-fold>				
					if (args.length == 3) {
						Return.add("add");
						Return.add("clear");
						Return.add("remove");
						Return.add("<position>");
						Return.add("1");
					}
					else {
						//Autofill iconmenu, custom icons
						if (args[1].equalsIgnoreCase("iconmenu_commands")) {
							Return.add("0:STONE:0:/help:Help:Description;Second Line");
							Return.add("0:STONE<next>COBBLESTONE:0:/help:Title 1<next>Title2:Description;Second Line");
							Return.add("0:ITEM:0:%openiconmenu%/anothercommand:T:D");
							Return.add("0:ITEM:0:%stayopen%:T:D");
							Return.add("0:ITEM:0:%close%:T:D");
							
							// args[0] names the command being edited. When LoadCommands finds it,
							// its current iconmenu entries are appended so existing lines can be
							// reused; when it returns null, only the fixed examples appear.
							MyCommand mycmd = LoadCommands.returnCommandByName(args[0]);
							if (mycmd != null) {
								for (String s : mycmd.getIconmenuCommands()) {
									Return.add(s);
								}
							}
						}
						else if (args[1].equalsIgnoreCase("scoreboard_text")) {
							Return.add("0:Name");
						}
						else if (args[1].equalsIgnoreCase("allowed_worlds")) {
							for (World world : Bukkit.getWorlds()) {
								Return.add(world.getName());
							}
						}
						else if (args[1].equalsIgnoreCase("text")) {
							Return.add("YourText");
							Return.add("$delay$");
							Return.add("$delay$<60>");
							Return.add("$delay$YourText");
							Return.add("%Repeat%10%Text");
							Return.add("raw_message;hovermessage");
							
							MyCommand mycmd = LoadCommands.returnCommandByName(args[0]);
							if (mycmd != null) {
								for (String s : mycmd.getText()) {
									Return.add(s);
								}
							}
						}
						else if (args[1].equalsIgnoreCase("runcmd") || args[1].equalsIgnoreCase("anvil_commands")) {
							Return.add("/yourcommand");
							Return.add("$arg1");
							Return.add("$multiargs");
							Return.add("$Script$");
							Return.add("$delay$");
							Return.add("$delay$/command");
							Return.add("%PlayerOptions%");
							Return.add("%Repeat%10%/command");
							
							// Only runcmd appends the command's current commands to run;
							// anvil_commands gets only the fixed examples.
							if (args[1].equalsIgnoreCase("runcmd")) {
								MyCommand mycmd = LoadCommands.returnCommandByName(args[0]);
								if (mycmd != null) {
									for (String s : mycmd.getCommandsToRun()) {
										Return.add(s);
									}
								}	
							}							
						}
						else if (args[1].equalsIgnoreCase("pattern_material")) {
							Return.add("X:OAK_PLANKS");
						}
						else if (args[1].equalsIgnoreCase("pattern")) {
							Return.add("XOXOXOX");
						}
						else if (args[1].equalsIgnoreCase("merchant_items")) {
							Return.add("ITEM_TO_SELL:AMOUNT<cost>ITEM_NEEDED:AMOUNT<max_uses>5");
							Return.add("IRON_BLOCK:1<cost>EMERALD:1<cost>GOLD_INGOT:1");
						}
						else if (args[1].equalsIgnoreCase("iconmenu_itemflags")) {
							Return.add("HIDE_ATTRIBUTES");
							Return.add("HIDE_DESTROYS");
							Return.add("HIDE_ENCHANTS");
							Return.add("HIDE_PLACED_ON");
							Return.add("HIDE_POTION_EFFECTS");
							Return.add("HIDE_UNBREAKABLE");
						}
						else if (args[1].equalsIgnoreCase("iconmenu_options")) {
							Return.add("ALLOW_RIGHT_CLICK");	
						}
						else if (args[1].equalsIgnoreCase("iconmenu_autofill")) {
							Return.add("ITEM:DATENCHATED TRUE OR FALSE:TITLE:LORE");
						}
					}						
					// </editor-fold>
				}
				else if (CmdEdit.ConfigOptionsInteger.contains(args[1])) {
					// <editor-fold>				
					if (args[1].equalsIgnoreCase("cost")) {
						Return.add("0");
					}
					else if (args[1].equalsIgnoreCase("iconmenu_size")) {
						// Offers the multiples of 9 from 9 to 63.
						Return.add("9");
						Return.add("18");
						Return.add("27");
						Return.add("36");
						Return.add("45");
						Return.add("54");
						Return.add("63");
					}
					else {
						Return.add("0");
					}				
					// </editor-fold>
				}
				else if (CmdEdit.ConfigOptionsString.contains(args[1])) {
					// <editor-fold>				
					if (args[1].equalsIgnoreCase("type")) {
						for (String s : CmdEdit.AllCommandsTypes) {
							Return.add(s);
						}
					}
					else if (args[1].equalsIgnoreCase("command")) {
						// Looks for the key whose value matches the edited command name, ignoring
						// case, and offers the first such key before the "/newcommandname"
						// placeholder. For example, an entry with value "heal" adds its key when
						// args[0] is "Heal".
						for (String cmd : Main.COMMANDS_NAME.keySet()) {
							if (Main.COMMANDS_NAME.get(cmd).equalsIgnoreCase(args[0])) {
								Return.add(cmd);
								break;
							}
						}
						Return.add("/newcommandname");
					}
					else if (args[1].equalsIgnoreCase("delaytimer_format")) {
						Return.add("TICKS");
						Return.add("SECONDS");
					}
					else if (args[1].equalsIgnoreCase("executefor")) {
						for (String s : CmdEdit.ExecuteForTypes) {
							Return.add(s);
						}
					}
					else if (args[1].equalsIgnoreCase("execute_mode")) {
						for (String s : CmdEdit.ExecuteModeTypes) {
							Return.add(s);
						}
					}
					else if (args[1].equalsIgnoreCase("itemcost")) {
						Return.add("ITEM_NAME:AMOUNT");
						Return.add("ITEM_1:AMOUNT_1;ITEM_2:AMOUNT_2");
						Return.add("STONE:1");
						Return.add("IRON_SWORD:1:ItemName");
					}
					else if (args[1].equalsIgnoreCase("permission-node")) {
						Return.add("mypermission.node");
					}
					else if (args[1].equalsIgnoreCase("bar_color")) {
						Return.add("BLUE");
						Return.add("RED");
						Return.add("GREEN");
						Return.add("PINK");
						Return.add("PURPLE");
						Return.add("WHITE");
						Return.add("YELLOW");
					}
					else if (args[1].equalsIgnoreCase("bar_flag")) {
						Return.add("PLAY_BOSS_MUSIC");
						Return.add("DARKEN_SKY");
						Return.add("CREATE_FOG");
					}
					else if (args[1].equalsIgnoreCase("bar_style")) {
						Return.add("SEGMENTED_6");
						Return.add("SEGMENTED_10");
						Return.add("SEGMENTED_12");
						Return.add("SEGMENTED_20");
					}
					else if (args[1].equalsIgnoreCase("iconmenu_mode")) {
						Return.add("NORMAL");
						Return.add("DYNAMIC");
						Return.add("PLAYER_LIST");
						Return.add("EFFECTS");
					}
					else if (args[1].equalsIgnoreCase("iconmenu_type")) {
						Return.add("CHEST");
						Return.add("ANVIL");
						Return.add("BREWING");
						Return.add("DISPENSER");
						Return.add("DROPPER");
						Return.add("ENCHANTING");
						Return.add("ENDER_CHEST");
						Return.add("FURNACE");
						Return.add("HOPPER");
						Return.add("PLAYER");
						Return.add("WORKBENCH");
					}
					else if (args[1].equalsIgnoreCase("scoreboard_rendertype")) {
						Return.add("INTEGER");
						Return.add("HEARTS");	
					}
					else if (args[1].equalsIgnoreCase("placeholders_replace_mode")) {
						Return.add("NORMAL_MODE");
						Return.add("ONLY_ARGUMENTS");
						Return.add("NO_COLORCODE");
						Return.add("ONLY_COLORCODE");
						Return.add("ONLY_PLACEHOLDER_API");
						Return.add("NO_CUSTOM_VARIABLES");
						Return.add("NO_REPLACE");
						Return.add("NO_PLACEHOLDER_API");
					}
					else if (args[1].equalsIgnoreCase("anvil_left_item")) {
						Return.add("ITEM_NAME: AMOUNT : ENCHANTED true or false : lores ; line 2...");
						Return.add("STONE:1:true:Write Here your lore;Line 2");
					}
					else if (args[1].equalsIgnoreCase("tab_completer_display_mode")) {
						Return.add("SHOW_ALL");
						Return.add("CHARACTER_BASED");
					}
					else if (args[1].equalsIgnoreCase("regex_pattern")) {
						Return.add("^[-a-zA-Z0-9._]+");
						Return.add("^[0-9]+");
						Return.add("^[-a-zA-Z]+");
					}
					else {
						// Any string option without its own case gets a generic placeholder.
						Return.add("<YourTextHere>");
					}
					// </editor-fold>				
				}
			}
			else {
				// One argument offers the edit actions followed by every known command name.
				Return.add("info");
				Return.add("examples");
				Return.add("remove");
				Return.add("autogenerate");
				Return.add("<command_name-or-ID>");
				for (String s : Main.COMMANDS_NAME.values()) {
					Return.add(s);
				}
			}
		}
		
		// Keeps a candidate only if it starts with the last argument, ignoring case. For example
		// "/mycmd-reload h" keeps only "holograms", and an empty last argument keeps every
		// candidate.
		for(String s : Return) {
			if (args.length <= 0 ? s.toLowerCase().startsWith(args[0].toLowerCase()) : s.toLowerCase().startsWith(args[args.length-1].toLowerCase())) {
				list.add(s);	
			}
		}
		
		// The returned list is never null. For a command name that matches no branch it is empty.
		return list;
	}
}
