/*
 * Builds a per-player inventory menu from the settings stored under a command's keys in a loaded
 * configuration, fills its slots with items, and opens it. SendMenu reads title, size, inventory
 * type, mode, item flags and options, then fills the slots in one of two ways: from the online
 * player list, or by parsing each iconmenu_commands entry into an item and its click command. The
 * click handler attached to each menu turns the clicked option's stored string into chat commands,
 * console commands, a message or another menu. Menus are kept in menulist by player name, and
 * player heads are reused through cachedheads. Around every command it runs for the player, the
 * handler adds and removes the name in CheckExecutionMode.isRunningAnCommand, and
 * OpenAnotherIconMenu does the same.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.CheckExecutionMode;
import it.calnodex.mycommand.utilities.GetCustomHead;
import it.calnodex.mycommand.utilities.IconMenu;
import it.calnodex.mycommand.utilities.IconMenuDefClass;
import it.calnodex.mycommand.utilities.IconMenuEffects;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.ScriptSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class MakeIconMenu {
	
	/**
	 * Holds at most one menu per player name; SendMenu destroys and removes the previous entry
	 * first and stores the new menu just before opening it.
	 */
	public static HashMap<String , IconMenu> menulist = new HashMap<String, IconMenu>();
	static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Caches skull meta by the resolved owner name, so a repeated head skips setOwner or the
	 * profile lookup; the shown code never removes entries.
	 */
	private static HashMap<String , SkullMeta> cachedheads = new HashMap<String, SkullMeta>();
	/**
	 * Keeps the item in each player's off hand at the moment a parsed menu opens; the PLAYER_LIST
	 * path returns before this is written.
	 */
	public static HashMap<String , ItemStack> cachedOffHand = new HashMap<String, ItemStack>();

	/**
	 * CommandName is the key prefix and Command_FileName selects the configuration;
	 * PlayerTypedCommand and lunghezza are passed on to every ReplaceVariables call, and
	 * delaytimer is used only by the DYNAMIC refresh.
	 */
	public static void SendMenu(String CommandName, Player player, String Command_FileName, String PlayerTypedCommand, int lunghezza, Long delaytimer) {
		
		// Destroying the old menu before building a new one keeps a player from holding two live
		// menus with two click handlers.
		if (MakeIconMenu.menulist.containsKey(player.getName())) {
			MakeIconMenu.menulist.get(player.getName()).destroy();
			MakeIconMenu.menulist.remove(player.getName());
		}
		
		List<String> commands = new ArrayList<String>();
		String title = "MyCommand IconMenu";
		InventoryType inventory_type = InventoryType.CHEST;
		int size  = 9;
		if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_title")) {
			 title = Main.instance.commands_Configuration.get(Command_FileName).getString(CommandName + ".iconmenu_title");
		     title = ReplaceVariables.Replace(player, title, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
			 // The title is cut only after variables are replaced, so a 40-character result keeps
			 // its first 32 characters.
			 if (title.length() > 32) {
				  title = title.substring(0, 32);
			 }
		}
		if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_size")) {
			// If the value cannot be read as an integer, the size falls back to 45 and the check
			// below still runs.
			try {
				size = Main.instance.commands_Configuration.get(Command_FileName).getInt(CommandName + ".iconmenu_size");
			}
			catch(Exception e) {
				log.info("[Mycmd] iconmenu_size must be an number! Fix it on command : "+CommandName+" ("+Command_FileName+")");
				size = 45;
			}
			// Only multiples of 9 from 9 to 90 are accepted; a value such as 20 is logged and
			// replaced by 45.
			if (size != 9 && size != 18 && size != 27 && size != 36 && size != 45 && size != 54 && size != 63 && size != 72 && size != 81 && size != 90) {
				log.info("[Mycmd] The size must be a multiple of 9 (9-18-27-36-45-54... (63-90 works also, but the gui is broken.))");
				size = 45;
			}
		}
		if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_commands")) {
			commands =	Main.instance.commands_Configuration.get(Command_FileName).getStringList(CommandName + ".iconmenu_commands");
		}
			
		if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_type")) {
			// valueOf needs the exact constant name in upper case, for example HOPPER; the name is
			// not changed before lookup.
			inventory_type = InventoryType.valueOf(Main.instance.commands_Configuration.get(Command_FileName).getString(CommandName+".iconmenu_type"));
			// A workbench inventory has ten slots, so this overrides any iconmenu_size given above
			// it.
			if (inventory_type.equals(InventoryType.WORKBENCH)) {
				size = 10;
			}
		}
		if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_mode")) {
			String preset_type = Main.instance.commands_Configuration.get(Command_FileName).getString(CommandName+".iconmenu_mode");
			// The size rounds the online count up to the next multiple of 9 until 108, then uses
			// coarser steps: 20 players exceed 18 and give 27, 110 players exceed 108 and give
			// 135, and more than 180 give 207; with no players it stays 9.
			if (preset_type.equalsIgnoreCase("PLAYER_LIST")) {
				int s = 9;
				int oc = Bukkit.getOnlinePlayers().size();
				if (oc > 9) {
					s = 18;
				}
				if (oc > 18) {
					s = 27;
				}
				if (oc > 27) {
					s = 36;
				}
				if (oc > 36) {
					s = 45;
				}
				if (oc > 45) {
					s = 54;
				}
				if (oc > 54) {
					s = 63;
				}
				if (oc > 63) {
					s = 72;
				}
				if (oc > 72) {
					s = 81;
				}
				if (oc > 81) {
					s = 90;
				}
				if (oc > 90) {
					s = 99;
				}
				if (oc > 99) {
					s = 108;
				}
				if (oc > 108) {
					s = 135;
				}
				if (oc > 135) {
					s = 162;
				}
				if (oc > 162) {
					s = 180;
				}
				if (oc > 180) {
					s = 207;
				}
				size = s;
			}
		}
		// Each name here is later looked up with ItemFlag.valueOf and added to every parsed item.
		List<String> item_flags = new ArrayList<String>();
		if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_itemflags")) {
			item_flags =	Main.instance.commands_Configuration.get(Command_FileName).getStringList(CommandName + ".iconmenu_itemflags");
		}
		boolean allowRightClick = false;
		List<String> iconmenu_options = new ArrayList<String>();	
		if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_options")) {
			iconmenu_options =	Main.instance.commands_Configuration.get(Command_FileName).getStringList(CommandName + ".iconmenu_options");
			// ALLOW_RIGHT_CLICK is the only option read here; it is passed to the IconMenu
			// constructor.
			if (iconmenu_options.contains("ALLOW_RIGHT_CLICK")) {
				allowRightClick = true;
			}
		}

			  // These final copies are what the anonymous click handler captures; it uses them
			  // instead of the parameters.
			  final Player fp = player;
			  final String fPlayerTypedCommand = PlayerTypedCommand;
			  final int flunghezza = lunghezza;
			  // The handler dispatches on event.getName(), which is the command string given to
			  // setOption for the clicked slot. The order of checks matters: a bare "%stayopen%"
			  // matches the equality test before the prefix test, so it only keeps the menu open,
			  // while "%stayopen%/spawn" runs a command.
			  IconMenu menu = new IconMenu(title, fp.getName(), size, inventory_type, allowRightClick, new IconMenu.OptionClickEventHandler() {

					@Override
					public void onOptionClick(IconMenu.OptionClickEvent event) {

							// An off-hand swap click runs nothing and leaves the close flags as
							// they are.
							if (event.getClickType().equals(ClickType.SWAP_OFFHAND)) {
								return;
							}
							else if (event.getName().startsWith("%openiconmenu%")) {
								// Variables are replaced on the whole name, prefix included;
								// OpenAnotherIconMenu then strips the prefix and runs the rest
								// later, while this menu closes and is destroyed now.
								String CommandToExecute = ReplaceVariables.Replace(event.getPlayer(), event.getName(), fPlayerTypedCommand , ReplaceVariables.ReplaceExceptions.NORMAL_MODE, flunghezza, true);
								OpenAnotherIconMenu(fp,CommandToExecute);
								event.setWillClose(true);
								event.setWillDestroy(true);
							}
							else if (event.getName().startsWith("$text$")) {
								// Every "$text$" in the name is removed, not only the leading one,
								// before the rest is sent to the clicking player as a message.
								String Text = event.getName().replace("$text$", "");
								Text = ReplaceVariables.Replace(event.getPlayer(), Text, fPlayerTypedCommand , ReplaceVariables.ReplaceExceptions.NORMAL_MODE, flunghezza, true);		
								fp.sendMessage(Text);
								event.setWillClose(true);
								event.setWillDestroy(true);
							}
							else if (event.getName().equalsIgnoreCase("%stayopen%")) {
								event.setWillClose(false);
							}
							else if (event.getName().equalsIgnoreCase("%close%")) {
								event.setWillClose(true);
								event.setWillDestroy(true);
							}
							else if (event.getName().startsWith("%stayopen%")) {

								String CommandToExecute = event.getName().replace("%stayopen%", "");
								CommandToExecute = ReplaceVariables.Replace(event.getPlayer(), CommandToExecute, fPlayerTypedCommand , ReplaceVariables.ReplaceExceptions.NORMAL_MODE, flunghezza, true);
								// The name marks the player as running a menu command for the
								// duration of the chat calls and is removed again right after.
								if (!CheckExecutionMode.isRunningAnCommand.contains(fp.getName())) {
									CheckExecutionMode.isRunningAnCommand.add(fp.getName());
								}	
								// Here the split happens after variable replacement, so a ';'
								// coming from a replaced value does start a new part;
								// "<rightclick>" is only honoured when there is a single part.
								if (CommandToExecute.split(";").length > 1) {
									for (String command: CommandToExecute.split(";")) {
										fp.chat(command);
									}
								}
								else {
									if (CommandToExecute.contains("<rightclick>")) {
										// With "/a<rightclick>/b", a right click runs "/b" and
										// every other click runs "/a".
										if (event.getClickType().equals(ClickType.RIGHT)) {
											fp.chat(CommandToExecute.split("<rightclick>")[1]);
										}
										else {
											fp.chat(CommandToExecute.split("<rightclick>")[0]);
										}
									}
									else {
										fp.chat(CommandToExecute);
									}
								}
								if (CheckExecutionMode.isRunningAnCommand.contains(fp.getName())) {
									CheckExecutionMode.isRunningAnCommand.remove(fp.getName());
								}
								// Unlike the default branch, the menu stays open after the command
								// runs.
								event.setWillClose(false);
							}

							else {
								
								// In the default branch, the configured string is split first and
								// variables are replaced in each part, so a ';' typed by the player
								// never makes a part of its own. $RUN_CONSOLE$ is checked per part, so
								// "$RUN_CONSOLE$/give x" runs "give x" from the console. After
								// running, the menu closes and is destroyed.
								if (!CheckExecutionMode.isRunningAnCommand.contains(fp.getName())) {
									CheckExecutionMode.isRunningAnCommand.add(fp.getName());
								}	
								
								// The raw configured string is taken; replacement happens per part
								// below, as the comment above this branch explains.
								String CommandToExecute = event.getName();

								if (CommandToExecute.split(";").length > 1) {
									for (String command: CommandToExecute.split(";")) {

										// A leading $NoReplace still holds for every part.
										command = ReplaceVariables.Replace(event.getPlayer(), CommandToExecute.startsWith("$NoReplace") && !command.startsWith("$NoReplace") ? "$NoReplace" + command : command, fPlayerTypedCommand , ReplaceVariables.ReplaceExceptions.NORMAL_MODE, flunghezza, true);
										// Every "$RUN_CONSOLE$" in the part is removed, and then
										// only the first slash.
										if (command.startsWith("$RUN_CONSOLE$")) {
											command = command.replace("$RUN_CONSOLE$", "");
											if (command.startsWith("/")) {
												command = command.replaceFirst("/", "");
											}
											Main.instance.RunCommandsAsConsoleSender(command);
										}
										else {
											fp.chat(command);
										}

									}
								}
								else {
									// A single command gets one replacement pass; "<rightclick>"
									// is only checked when the command does not go to the console.
									CommandToExecute = ReplaceVariables.Replace(event.getPlayer(), CommandToExecute, fPlayerTypedCommand , ReplaceVariables.ReplaceExceptions.NORMAL_MODE, flunghezza, true);
									if (CommandToExecute.startsWith("$RUN_CONSOLE$")) {
										
										CommandToExecute = CommandToExecute.replace("$RUN_CONSOLE$", "");
										if (CommandToExecute.startsWith("/")) {
											CommandToExecute = CommandToExecute.replaceFirst("/", "");
										}
										
									    Main.instance.RunCommandsAsConsoleSender(CommandToExecute);
									}
									else {
										if (CommandToExecute.contains("<rightclick>")) {
											if (event.getClickType().equals(ClickType.RIGHT)) {
												fp.chat(CommandToExecute.split("<rightclick>")[1]);
											}
											else {
												fp.chat(CommandToExecute.split("<rightclick>")[0]);
											}
										}
										else {
											fp.chat(CommandToExecute);
										}
									}
								}
								if (CheckExecutionMode.isRunningAnCommand.contains(fp.getName())) {
									CheckExecutionMode.isRunningAnCommand.remove(fp.getName());
								}	
								event.setWillClose(true);
								event.setWillDestroy(true);
							}

					}

					}, Main.instance);

			  
			  // Autofill runs before the configured entries are parsed, so items placed later at
			  // their positions overwrite the filler in those slots.
			  if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_autofill")) {
				  
					  if (inventory_type.equals(InventoryType.CHEST)) {
						  
						// The value is NAME or NAME:data:enchanted:title:lore, with lore lines
						// separated by ';', for example
						// "GRAY_STAINED_GLASS_PANE:0:true:Fill:Line1;Line2".
						String ItemName = Main.instance.commands_Configuration.get(Command_FileName).getString(CommandName + ".iconmenu_autofill");
						ItemStack AutoFill_ITEM = null;
						String Item_Title = " ";
						String[] lore = null;
					
						
						try {

							if (ItemName.contains(":") && ItemName.split(":").length > 0) {
								String s_ItemName = ItemName.split(":")[0];
								short itemdata = Short.valueOf(ItemName.split(":")[1]);
								// A data value of 0 uses the plain constructor; any other value is
								// passed as the item's short damage value.
								if (itemdata == 0) {
							     AutoFill_ITEM = new ItemStack(Material.getMaterial(s_ItemName),1);
								}
								else {
									AutoFill_ITEM = new ItemStack(Material.getMaterial(s_ItemName),1, itemdata);
								}
								
								if (ItemName.split(":").length > 1) {
									String enchanted = ItemName.split(":")[2];
									if (enchanted.equalsIgnoreCase("true")) {
										// The hidden FIRE_ASPECT enchant gives the item a glow
										// while HIDE_ENCHANTS keeps the enchant line out of its
										// tooltip.
										ItemMeta im = AutoFill_ITEM.getItemMeta();
										im.addItemFlags(new ItemFlag[] {ItemFlag.HIDE_ENCHANTS});
											im.addEnchant(Enchantment.FIRE_ASPECT, 1, true);											
										AutoFill_ITEM.setItemMeta(im);
									}
								}
								
								if (ItemName.split(":").length > 2) {
									Item_Title = ItemName.split(":")[3];
									// The title gets the same variable replacement as the menu
									// title.
									Item_Title = ReplaceVariables.Replace(player, Item_Title, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
								}
								  
								if (ItemName.split(":").length > 3) {
									
									String Item_Description = ItemName.split(":")[4];
									Item_Description = ReplaceVariables.Replace(player, Item_Description, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
									lore = new String[Item_Description.split(";").length];
									int index = 0;
									for(String line : Item_Description.split(";")){      //for each line (lines are divided by ;)
										lore[index] = line;
										index++;
									 }

								}

					        
							}
							else {
								// Without a colon the whole value is taken as the material name,
								// with the default amount.
								AutoFill_ITEM = new ItemStack(Material.getMaterial(ItemName));
							}
						}
						catch (Exception e) {
							
						}
						
						// If nothing was built (the empty catch above swallows any parse error), a
						// glass pane is used; its material name depends on
						// FIX_FOR_OLD_VERSION_ITEMNAMES.
						if (AutoFill_ITEM == null) {       // check: Old versions compatibility
							
							if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
	                        	AutoFill_ITEM = new ItemStack(Material.valueOf("STAINED_GLASS_PANE"));
			             	}
	                        else {
	                        	AutoFill_ITEM = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
	                        }
							
						}

						// Every filler slot gets "%stayopen%", so clicking it only keeps the menu
						// open.
						for (int i = 0; i < size; i++) {
							if (lore != null) {
								menu.setOption(i, AutoFill_ITEM, "%stayopen%", Item_Title,lore);
							}
							else {
								menu.setOption(i, AutoFill_ITEM, "%stayopen%", Item_Title);
							}
						}
						
			
					  }
					  else {
						  
						  log.info("[Mycmd] IconMenu : You can use the autofill function only with the CHEST inventory type ");
					  }
				  
			  }

			  // When DYNAMIC is set, iconmenu_item collects one definition per parsed entry for
			  // IconMenuEffects.RefreshGUI.
			  boolean using_dynamic_mode = false;

			  List<IconMenuDefClass> iconmenu_item = new ArrayList<IconMenuDefClass>();
             
			  if (Main.instance.commands_Configuration.get(Command_FileName).isSet(CommandName + ".iconmenu_mode")) {

				  String preset_type = Main.instance.commands_Configuration.get(Command_FileName).getString(CommandName+".iconmenu_mode");
				  if (preset_type.equalsIgnoreCase("PLAYER_LIST")) {
					  // Only the first iconmenu_commands entry is used, as a template for every
					  // online player.
					  String command_to_execute = "";
					  if (!commands.isEmpty()) {
						  command_to_execute = commands.get(0);
					  }
					  int id = 0;

					  for (Player online_player : Bukkit.getOnlinePlayers()) {
						  ItemStack ITEM = new ItemStack((Material.AIR), 1);

							  // The head material name depends on the legacy-name flag, matching
							  // the autofill fallback.
							  if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
								  ITEM = new ItemStack((Material.getMaterial("SKULL_ITEM")), 1);
							  }
							  else {
								  ITEM = new ItemStack((Material.PLAYER_HEAD), 1);
							  }

						  SkullMeta Meta_Skull = (SkullMeta) ITEM.getItemMeta();

							  String playername = online_player.getName();
							  // A cached meta is reused; otherwise the owner is set and the meta
							  // is cached by player name.
							  if (cachedheads.containsKey(playername)) {
								  ITEM.setItemMeta(cachedheads.get(playername));
							  }
							  else {
								  Meta_Skull.setOwner(playername);
								  ITEM.setItemMeta(Meta_Skull);
								  cachedheads.put(playername, Meta_Skull);
							  }

								  // The display name is set after the skull meta is applied, so
								  // every head is labelled with the player's name.
								  ItemMeta im = ITEM.getItemMeta();  
								  im.setDisplayName(playername);
								  ITEM.setItemMeta(im);


							// "$playerhead" is replaced with each player's name before the normal
							// variables, so "/tp $playerhead" becomes "/tp Steve" for Steve.
							String replaced_command_to_execute = command_to_execute.replace("$playerhead", playername);
							replaced_command_to_execute = ReplaceVariables.Replace(player, replaced_command_to_execute, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
							// Once id reaches 204 a barrier labelled "End" goes into slot 204, and
							// id stops growing, so every further player sets that same slot again.
							if (id >= 204) {
								menu.setOption(id, new ItemStack( (Material.BARRIER),1 ), "%stayopen%", "End", " Too many players to show ");
							}
							else {
								// More than two colon parts are read as command:title:description;
								// otherwise the item is named after the player and its lore shows
								// the command without "%openiconmenu%".
								if (replaced_command_to_execute.split(":").length > 2) {
								   // format: command:title:description
								   String pl_command_to_execute = replaced_command_to_execute.split(":")[0];
							       String pl_title = replaced_command_to_execute.split(":")[1];
								   String pl_description = replaced_command_to_execute.split(":")[2];
								   String[] pl_description_array = new String[pl_description.split(";").length];
								   int x = 0;
								 	 
								 	for(String s : pl_description.split(";")){      //for each line (lines are divided by ;)
								 		pl_description_array[x] = s;
								 		x++;
								 	 }
								 	
								 	menu.setOption(id, ITEM, pl_command_to_execute, pl_title, pl_description_array);
									id++;
								}
								else {
								String cmdtoshow = replaced_command_to_execute.replace("%openiconmenu%" , "");
						        menu.setOption(id, ITEM, replaced_command_to_execute, playername , "§bCommand to execute : " , " - " + cmdtoshow);
								id++;
								}
							}
					  }
					  
					  // The PLAYER_LIST path stores and opens the menu and returns here, so the
					  // entry loop, cachedOffHand and the DYNAMIC refresh never run for it.
					  menulist.put(fp.getName(), menu);


						menu.open(player);
		    			return;
					  
				  }
				  
				  if (preset_type.equalsIgnoreCase("DYNAMIC")) {
					  using_dynamic_mode = true;
				  }
				  
			  }
			  
			  // give_ok_for_dynamic tells whether the current entry produced at least one variant;
			  // script_skip and if_returned_true carry the $Script$ state from one entry to the
			  // next.
			  boolean give_ok_for_dynamic = false;
			  
			  boolean script_skip = false;
			  boolean if_returned_true = false;

		// Each entry has the form position:items:data:command:name[:description]; items holds one
		// or more variants separated by "<next>", each written as "amount,NAME;ENCHANT;LEVEL;...".
		commandLoop: for (String data : commands) {
 
			  // $Script$ lines decide which following entries are skipped and never become items
			  // themselves; a $Script$ line that matches none of the three forms is not consumed
			  // here and goes on to item parsing.
			  if (data.startsWith("$Script$")) {
					
					if (data.startsWith("$Script$%if%") || data.startsWith("$Script$%elseif%")) {
						// If the check is true, following entries are shown until a later control
						// line; if it is false, they are skipped.
						if (ScriptSystem.CheckScript(data, player, PlayerTypedCommand, lunghezza)) {
							 script_skip = false;
							 if_returned_true = true;
						}
						else {
							script_skip = true;
							if_returned_true = false;
						}
						continue;
					}
					
					if (data.startsWith("$Script$%else%")) {
						// %else% shows the entries that follow only when the last %if% or %elseif%
						// was false.
						if (if_returned_true) {
							script_skip = true;
						}
						else {
							script_skip = false;
						}
						continue;
					}
					
					// %showall% ends any skipping, whatever the earlier results were.
					if (data.startsWith("$Script$%showall%")) {
						script_skip = false;
						continue;
					}
					
					
				}
				if (script_skip) {
					continue;
				}

				give_ok_for_dynamic = false;

			   ArrayList<ItemStack> iconmenu_itemstack = new ArrayList<ItemStack>();
		       try {

				// Fewer than five colon parts means the entry cannot be parsed; control falls
				// through to the error log after this block.
				if (data.split(":").length > 4) {

				int position = Integer.valueOf(data.split(":")[0]);

			    // A slot outside 0 to size-1 is logged and moved to 0; with size 27, position 30
			    // ends up in slot 0.
			    if (position <0 || position> size-1) {
			    	log.info("[MyCmd] The Item "+data.split(":")[1]+" at position "+position+" is OutOfBounds. Allowed pos: 0 to "+size);
			    	position = 0;
			    }
			  
			    // Every variant is placed with setOption at the same position, so the last variant
			    // remains in the slot; all of them are collected in iconmenu_itemstack for the
			    // dynamic refresh.
			    for (String ITEM : data.split(":")[1].split("<next>")) {
			    	

			    	 String itemname = "";
					 String SkullItemName_orPotionRGB = "Notch";
					 HashMap<String, Integer> enchants_and_level = new HashMap<String, Integer>();
					 int level = 0;
					 
			    	 int item_amount = 1;
			    	 
			    	 try {
			    	 // "5,DIAMOND" gives an amount of 5; a prefix that is not a number falls back
			    	 // to 1.
			    	 if (ITEM.split(",").length > 1) {
			    		 try {
			    		 item_amount = Integer.valueOf(ITEM.split(",")[0]);
			    		 }
			    		 catch (Exception e) {
		    				 item_amount = 1;
			    		 }
			    		 ITEM = ITEM.split(",")[1];
			    	 }
					 int tokenPosition = 0; boolean addenchant = true;
					 String latest_enchant_added = "";
					 	// After the name, tokens alternate between enchant name and level, so
					 	// "DIAMOND_SWORD;DAMAGE_ALL;5;DURABILITY;3" yields DAMAGE_ALL 5 and
					 	// DURABILITY 3; a name with no level stays at 0.
					 	for (String s : ITEM.split(";")) {
					 		 if (tokenPosition == 0) {
					 			itemname = s;
					 		 }
					 		 else {
					 			 if (addenchant) {
							 		 enchants_and_level.put(s, 0);
							 		 latest_enchant_added = s;
							 		 addenchant = false;
					 			 }
					 			 else {
					 				 level = Integer.valueOf(s);
							 		 enchants_and_level.put(latest_enchant_added, level);
							 		 addenchant = true;
					 			 }
					 		 }
					 		 tokenPosition++;
					 	 }
					 	
					 	// An AIR variant adds an empty stack and counts toward the dynamic
					 	// definition, but calls no setOption, so the slot is not set for it.
					 	if (itemname.equalsIgnoreCase("AIR")) {
					 		give_ok_for_dynamic = true;
					 		iconmenu_itemstack.add (new ItemStack(Material.AIR, 0));
			    	    	continue;
					 	}
			    	 }
			    	 catch (Exception e) {
			    	 }

			    	int itemdata = 0;
			    	int custom_model_data = 0; 
					  try {
						  
						  // A data field such as "3;1001" gives data 3 and custom model data 1001;
						  // with "3", reading index 1 throws after itemdata is already set, and
						  // the empty catch leaves custom_model_data at 0.
						  if (data.split(":")[2].split(";").length > 0) {
							  itemdata = Integer.valueOf(data.split(":")[2].split(";")[0]);
							  custom_model_data = Integer.valueOf(data.split(":")[2].split(";")[1]);
						  }
						  else {
						      itemdata = Integer.valueOf(data.split(":")[2]);
						  }

					  }
					  catch (Exception e) {
					  }
					  
					  ItemStack Item_Stack = new ItemStack((Material.AIR),0);

					try {

						// A "%" suffix carries the skull owner or texture, or a potion colour, for
						// example "PLAYER_HEAD%Steve"; the legacy SKULL_ITEM needs data 3 to be a
						// player head.
						if (itemname.contains("%")) {
							SkullItemName_orPotionRGB = itemname.split("%")[1];
							itemname = itemname.split("%")[0];
							if (itemname.equals("SKULL_ITEM")) {
								itemdata = 3;
							}
						}

							try {  // itemname should be an existing item
								if (custom_model_data != 0) {
									  if (itemdata == 0) {
													Item_Stack = new ItemStack((Material.getMaterial(itemname)),  item_amount);
												}
											else Item_Stack = new ItemStack(Material.getMaterial(itemname), item_amount,(short) itemdata);
									  ItemMeta im = Item_Stack.getItemMeta();
									  // Custom model data is applied only when it is non-zero.
									  im.setCustomModelData(custom_model_data);
									  Item_Stack.setItemMeta(im);
								}
								else {
								  if (itemdata == 0) {
									Item_Stack = new ItemStack((Material.getMaterial(itemname)),  item_amount);
								}
								else Item_Stack = new ItemStack(Material.getMaterial(itemname), item_amount,(short) itemdata);
							}

					} catch (Exception e) {

								try {
									// If building the stack with the plain name throws, the same
									// name is tried again with a "LEGACY_" prefix; if that also
									// fails, Item_Stack stays an empty AIR stack.
									String edit_itemname = "LEGACY_"+itemname;

									if (itemdata == 0) {
										Item_Stack = new ItemStack((Material.getMaterial(edit_itemname)),  item_amount);
									}
									else Item_Stack = new ItemStack(Material.getMaterial(edit_itemname), item_amount,(short) itemdata);
								}
								catch (Exception e2) {
						    		log.info("[MyCmd] Err2 Impossible create this ItemStack : "+itemname+" ( "+e2+" )");
								}

					   }


					}  catch (Exception e) {
					   log.info("[MyCmd] Err1 Impossible create this ItemStack : "+itemname+" ( "+e+" )");
					}

					 if (!enchants_and_level.isEmpty()) {
						 for (String e : enchants_and_level.keySet()) {
							 try {
								 // addUnsafeEnchantment accepts levels beyond the enchant's normal
								 // maximum; each enchant that fails is logged separately.
								 Item_Stack.addUnsafeEnchantment(Enchantment.getByName(e), enchants_and_level.get(e));
							 }
							 catch (Exception err) {
								 log.info("[MyCmd] Impossible add this enchant : "+ e +" on this item :"+itemname);
							 }
						 }
					 }

				String command = "Default";
				try {
					// The command is stored without variable replacement; the click handler
					// replaces variables when the slot is clicked.
					command = data.split(":")[3];
				}
				catch (Exception e) {
					log.info("[Mycmd] Fix your Itemmenu command : "+CommandName+" on command field.");
				}
				String displayedname = "Default";
				try {
					 displayedname = data.split(":")[4];
					 // Only the text before the first "<next>" is used as the display name, so all
					 // variants share one name.
					 displayedname = displayedname.split("<next>")[0];
					 displayedname = ReplaceVariables.Replace(player, displayedname, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
				}
				catch (Exception e) {
					log.info("[Mycmd] Fix your itemmenu command : "+CommandName+" on dispayed_name field");
				}
				
				Material player_head = Material.AIR;
				
				if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
					player_head =  Material.getMaterial("SKULL_ITEM");
				}
				else {
					player_head =  Material.PLAYER_HEAD;
				}

    			if (!item_flags.isEmpty()) {
    				ItemMeta im = Item_Stack.getItemMeta();
    				for (String flag : item_flags) {
    					try {
    						im.addItemFlags(new ItemFlag[] {ItemFlag.valueOf(flag)});
    					}
    					catch (Exception e) {
    						log.info("[Mycmd] Can't apply this ItemFlag: "+flag+" in The IconMenu: "+CommandName);
    					}
    				}
    				Item_Stack.setItemMeta(im);
    			}
				
    			// Potion colouring applies only without the legacy flag; this list holds the
    			// potion material names that accept a colour.
    			ArrayList<String> Potion_item_names_compatibility = new ArrayList<String> ();
    			if (Main.FIX_FOR_OLD_VERSION_ITEMNAMES) {
    			  Potion_item_names_compatibility.add("POTION");
    			}
    			else {
    			  Potion_item_names_compatibility.add("POTION");
    			  Potion_item_names_compatibility.add("SPLASH_POTION");
    			  Potion_item_names_compatibility.add("LINGERING_POTION");
    			}

				 
				if (data.split(":").length > 5) {
					
					
					
					String description = "Default";
					try {
						description =  data.split(":")[5];
						description = description.split("<next>")[0];
					}
					catch (Exception e) {
						log.info("[Mycmd] Fix your itemmenu command :"+CommandName+" on description field");
					}

					// Lore lines are split on ';' and each line gets its own variable replacement.
					String[] descriptionarray = new String[description.split(";").length];
				 	 int x = 0;
				 	 	for(String s : description.split(";")){      //for each line (lines are divided by ;)
				 		    descriptionarray[x] = s;
				 		    descriptionarray[x] = ReplaceVariables.Replace(player, descriptionarray[x], PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
				 			x++;
				 	 	}
				 	 	
						if (Item_Stack.getType().equals(player_head)) {
							// An empty owner falls back to "ExampleSkinUser"; a value longer than
							// 179 characters is passed to GetCustomHead as a texture, without
							// variable replacement or caching.
							if (SkullItemName_orPotionRGB.equalsIgnoreCase("")) {
								SkullItemName_orPotionRGB = "ExampleSkinUser";
							}
							
							if (SkullItemName_orPotionRGB.length() > 179) {     // long values are custom head textures
								 if (Main.RETRIEVE_PLAYERHEAD_OLD_WAY) {
								Item_Stack = new ItemStack(GetCustomHead.createSkull_OLD(Item_Stack, SkullItemName_orPotionRGB));
							    }
								 else {
						        Item_Stack = new ItemStack(GetCustomHead.createSkull_121(Item_Stack, SkullItemName_orPotionRGB));
								 }
							}
							else {
							SkullMeta Meta_Skull = (SkullMeta) Item_Stack.getItemMeta();
							// The short owner name is replaced before the cache lookup, so each
							// resolved name has its own cache entry.
							SkullItemName_orPotionRGB = ReplaceVariables.Replace(player, SkullItemName_orPotionRGB, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
							if (cachedheads.containsKey(SkullItemName_orPotionRGB)) {
								 Item_Stack.setItemMeta(cachedheads.get(SkullItemName_orPotionRGB));
							}
							else {
								if (Main.RETRIEVE_PLAYERHEAD_OLD_WAY) {
								Meta_Skull.setOwner(SkullItemName_orPotionRGB);
								Item_Stack.setItemMeta(Meta_Skull);
								}
								else {
								 Item_Stack = GetCustomHead.getPlayerProfileHead(Item_Stack, SkullItemName_orPotionRGB);
								}
								cachedheads.put(SkullItemName_orPotionRGB, (SkullMeta) Item_Stack.getItemMeta());
				 	 	   }
				 	 	}
						}
						else if (Potion_item_names_compatibility.contains(Item_Stack.getType().name()) && !(Main.FIX_FOR_OLD_VERSION_ITEMNAMES)) {
							PotionMeta pm = (PotionMeta) Item_Stack.getItemMeta();
							
					    	int r = 255;
					    	int g = 255;
					    	int b = 255;
							
							// The colour is written as "255<rgb>0<rgb>0" for red; fewer than three
							// parts keep white, and a bad number is logged, keeping any components
							// parsed before it.
							if (SkullItemName_orPotionRGB.split("<rgb>").length > 2) {
								 try {
								  r = Integer.valueOf(SkullItemName_orPotionRGB.split("<rgb>")[0]);
								  g = Integer.valueOf(SkullItemName_orPotionRGB.split("<rgb>")[1]);
								  b = Integer.valueOf(SkullItemName_orPotionRGB.split("<rgb>")[2]);
								 }
								 catch (Exception e) {
									 log.info("[MyCmd] RGB Colors of the Potion ItemMenu item is invalid. Command name: "+CommandName);
								 }
							}
							pm.setColor(Color.fromRGB(r,g,b));
							Item_Stack.setItemMeta(pm);
						}

				 	 	 // The menu and the dynamic list each get their own copy of the stack.
				 	 	 menu.setOption(position, new ItemStack(Item_Stack), command, displayedname, descriptionarray);
				 	 	 give_ok_for_dynamic = true;
				 	 	 iconmenu_itemstack.add(new ItemStack(Item_Stack));
				}
				
				else {
						// This mirrors the branch above for entries without a description field,
						// so the option gets no lore.
						if (Item_Stack.getType().equals(player_head)) {
							if (SkullItemName_orPotionRGB.equalsIgnoreCase("")) {
								SkullItemName_orPotionRGB = "ExampleSkinUser";
							}
							
							if (SkullItemName_orPotionRGB.length() > 179) {     // long values are custom head textures
								if (Main.RETRIEVE_PLAYERHEAD_OLD_WAY) {
								Item_Stack = new ItemStack(GetCustomHead.createSkull_OLD(Item_Stack, SkullItemName_orPotionRGB));
							    }
								else {
						    	Item_Stack = new ItemStack(GetCustomHead.createSkull_121(Item_Stack, SkullItemName_orPotionRGB));
								}
							}
							else {
							SkullMeta Meta_Skull = (SkullMeta) Item_Stack.getItemMeta();
							SkullItemName_orPotionRGB = ReplaceVariables.Replace(player, SkullItemName_orPotionRGB, PlayerTypedCommand, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
							if (cachedheads.containsKey(SkullItemName_orPotionRGB)) {
								 Item_Stack.setItemMeta(cachedheads.get(SkullItemName_orPotionRGB));
							}
							else {
							if (Main.RETRIEVE_PLAYERHEAD_OLD_WAY) {
							 Meta_Skull.setOwner(SkullItemName_orPotionRGB);
							 Item_Stack.setItemMeta(Meta_Skull);
							}
							else {
							Item_Stack = GetCustomHead.getPlayerProfileHead(Item_Stack, SkullItemName_orPotionRGB);
							}
							cachedheads.put(SkullItemName_orPotionRGB, (SkullMeta) Item_Stack.getItemMeta());
							}
							}
						}
						else if (Potion_item_names_compatibility.contains(Item_Stack.getType().name()) && !(Main.FIX_FOR_OLD_VERSION_ITEMNAMES)) {
							PotionMeta pm = (PotionMeta) Item_Stack.getItemMeta();
							
					    	int r = 255;
					    	int g = 255;
					    	int b = 255;
							
							if (SkullItemName_orPotionRGB.split("<rgb>").length > 2) {
								 try {
								 r = Integer.valueOf(SkullItemName_orPotionRGB.split("<rgb>")[0]);
								 g = Integer.valueOf(SkullItemName_orPotionRGB.split("<rgb>")[1]);
								 b = Integer.valueOf(SkullItemName_orPotionRGB.split("<rgb>")[2]);
								 }
								 catch (Exception e) {
									 log.info("[MyCmd] RGB Colors of the Potion ItemMenu item is invalid. Command name: "+CommandName);
								 }
							}
							pm.setColor(Color.fromRGB(r,g,b));
							Item_Stack.setItemMeta(pm);
						}

					 menu.setOption(position, new ItemStack(Item_Stack), command, displayedname);
					 give_ok_for_dynamic = true;
		    	 	 iconmenu_itemstack.add(new ItemStack(Item_Stack));
				}

			    }
			    
			    // For DYNAMIC menus the definition stores the raw command and name fields and the
			    // whole description field, "<next>" parts included, for RefreshGUI to use.
			    if (using_dynamic_mode && give_ok_for_dynamic) {
				    String description = "";
				    try {
				    	 description =  data.split(":")[5];
				    }
				    catch (Exception e) {
				    	
				    }
			    	iconmenu_item.add(new IconMenuDefClass(position,iconmenu_itemstack,data.split(":")[3],data.split(":")[4] ,description));
			    }
			    // Continuing the outer loop skips the parse-error log below.
			    continue commandLoop;
				}

				log.info("[Mycmd] Error while trying to parse the iconmenu at the command named : "+CommandName+" ("+Command_FileName+")");

			    }

		    	catch (NumberFormatException e) {
					  // Only NumberFormatException is caught here, for example a position that is
					  // not a number, as in "a:STONE:0:/x:Name"; the entry is logged and the loop
					  // goes on.
					  log.info("[Mycmd] Error while trying to parse the iconmenu at the command named  "+CommandName+" ("+Command_FileName+")");
		    	}
		}
		// The off-hand item is recorded before the menu opens.
		cachedOffHand.put(player.getName(), player.getInventory().getItemInOffHand());
		menulist.put(fp.getName(), menu);


		menu.open(player);
		
		if (using_dynamic_mode) {
		// The refresh gets the menu's title and the same typed command and lunghezza used for the
		// replacements above.
		IconMenuEffects.RefreshGUI(iconmenu_item, player.getName(), menu.getTitle(), fPlayerTypedCommand, flunghezza, delaytimer);
		}
	}	
	

    /**
     * Removes the first "%openiconmenu%", then 2 ticks later, on the server thread, chats each ';'
     * part for the player, with the same isRunningAnCommand marker as the click handler. Because
     * of the delay, these commands run after the clicking menu's handler has returned and set its
     * close flags.
     */
    public static void OpenAnotherIconMenu(final Player player, String command) {
    	final String replacedcommand = command.replaceFirst("%openiconmenu%", "");
        Main.instance.getServer().getScheduler().scheduleSyncDelayedTask (Main.instance, new Runnable() { public void run() {
    		try {
    			if (!CheckExecutionMode.isRunningAnCommand.contains(player.getName())) {
    				CheckExecutionMode.isRunningAnCommand.add(player.getName());
    			}	
    			if (replacedcommand.split(";").length > 1) {
    				for (String command: replacedcommand.split(";")) {
    					player.chat(command);
    				}
    			}
    			else {
    				player.chat(replacedcommand);
    			}
    			if (CheckExecutionMode.isRunningAnCommand.contains(player.getName())) {
    				CheckExecutionMode.isRunningAnCommand.remove(player.getName());
    			}

    		 }
    		 catch (Exception e) {
    			 // Any exception while chatting is logged at severe level and not rethrown.
    			 log.severe(e.toString());
    		 }
    	}  },2L);

    }
	

}
