/*
 * Implements the mycmd-blockset command, which ties lists of commands to in-world blocks and item
 * frames and edits the three interaction material lists. Command lists live in
 * plugin.blockdatabase under keys built from the world name and block coordinates. Material lists
 * live both on the plugin and in config.yml. A single onCommand first checks the command name and
 * permission, then dispatches on args[0]. With arguments, every sub-command except blocklist needs
 * a player, because it uses where the player is looking or what they hold. Every change to
 * blockdatabase or config is saved to its file right after it is made.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.utilities.GetTargetEntity;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;

/**
 * Registered as a Bukkit CommandExecutor; all of its state is reached through the shared plugin
 * instance.
 */
public class CmdBlockSet implements CommandExecutor
{
	/**
	 * The one Main instance this executor reads and writes. It provides blockdatabase and
	 * blockFile, config and configFile, the three interaction material lists, and
	 * checkPermissions.
	 */
	Main plugin;
	Logger log = Logger.getLogger("Minecraft");
	
	public CmdBlockSet(Main plugin) 
	{
		this.plugin = plugin;
	}
	
	/**
	 * Covers the deprecated Bukkit calls used below, such as getItemInHand on the player.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
	{		
		// Stays null for console and other non-player senders. Branches that need a position or a
		// held item depend on that null check further down.
		Player player = null;

        if(sender instanceof Player) 
        {
            player = (Player) sender;     
        }        
		
		// Any other command name routed here skips every branch and ends with the final return
		// false.
		if(command.getName().equalsIgnoreCase("mycmd-blockset"))
		{				
			// Everything, including the help text, sits inside this permission check. When it
			// fails, nothing is sent here and the method falls through to the final return false.
			if(plugin.checkPermissions(player, "mycommand.block.set")){
			if(args.length > 0)
			{				
				// Checked before the console guard, so blocklist is the one sub-command with
				// arguments that a console sender can run.
				if(args[0].equalsIgnoreCase("blocklist"))
				{
					sender.sendMessage("§b(You can edit this list in the config.yml)");
					sender.sendMessage("§bLeft click interaction:");
					String leftlist= "§e";
					// Each material name is lower-cased and followed by a gold comma and a yellow
					// space, so [LEVER, STONE_BUTTON] prints as "lever, stone_button, " with a
					// trailing separator.
					for(Material m : plugin.InteractItemsLeftClick)
						  leftlist=leftlist + m.name().toLowerCase()+"§6,§e ";
					sender.sendMessage(leftlist);
					
					sender.sendMessage("§aRight click interaction:");
					String rightlist= "§e";
					for(Material m : plugin.InteractItemsRightClick)
						  rightlist=rightlist + m.name().toLowerCase()+"§6,§e ";
					sender.sendMessage(rightlist);
					
					sender.sendMessage("§dPhysical interaction:");
					String physicallist= "§e";
					for(Material m : plugin.InteractItemsPhysical)
						  physicallist=physicallist + m.name().toLowerCase()+"§6,§e ";
					sender.sendMessage(physicallist);
					return true;
				}
				else if(player==null)
				{
					sender.sendMessage("[MyCmd] You can't run this command from the console.");
					return false;
				}
				else if(args[0].equalsIgnoreCase("itemframe"))
				{
					// Without a sub-command word after itemframe, the else branch below prints the
					// item frame help instead.
					if(args.length > 1)
					{			
							// The player is moved one block up before the lookup, and
							// GetTargetEntity then runs from that new position. The player is
							// put back where they stood right after it.
							Location stood = player.getLocation();
							player.teleport(player.getLocation().add(0, 1, 0));
							Entity target_ent=GetTargetEntity.getTargetEntity(player);	
							player.teleport(stood);

							// A frame only counts when something is found, which is why the
							// message tells the player the frame must hold an item.
							if (target_ent == null)
							{
								sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found. ItemFrame's must contain something to be recognized.");
								return false;
							}
							
							else if(target_ent instanceof ItemFrame)
							{
								ItemFrame frame = (ItemFrame) target_ent;

								// Block coordinates are used, so any frame position inside the
								// same block maps to the same key; a frame at 10, 64, -5 in world
								// "world" gives item_frame.world.x10y64z-5.
								Location loc_if = frame.getLocation();
								String x_if = Integer.toString(loc_if.getBlockX());
								String y_if = Integer.toString(loc_if.getBlockY());
								String z_if = Integer.toString(loc_if.getBlockZ());
								String world_if = loc_if.getWorld().getName();	

				
								player.sendMessage(Language.CHAT_PREFIX + "§2Editing Item Frame at §eX: "+x_if+" Y: "+y_if+" Z: "+z_if);	
								
								if(args[1].equalsIgnoreCase("create"))
								{	
									// Create only writes when the key is absent, so running it
									// twice keeps existing commands and reports that the frame
									// already exists.
									if(!plugin.blockdatabase.isSet("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if))
									{
										// The entry is written first and then launchby is set
										// under the same path. After both calls the entry reports
										// isSet, which add, remove and check require.
										plugin.blockdatabase.set("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if, new ArrayList<String>());
										plugin.blockdatabase.set("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if + ".launchby", "player");
										// On a failed save the in-memory change stays, and the
										// error is sent instead of the success message.
										try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while saving. IOException"); return false;}
										sender.sendMessage(Language.CHAT_PREFIX + "§aItem Frame successfully created.");
									}
									else
									{
										sender.sendMessage(Language.CHAT_PREFIX + "§cThis item frame already exist. You can now add command(s) to it.");
									}	
									return true;													
								}									
								else if(args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove"))
								{
								// add and remove need at least one word of command text after the
								// sub-command.
								if(args.length > 2)
								{
									if(!plugin.blockdatabase.isSet("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if))
									{
										sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
										sender.sendMessage(Language.CHAT_PREFIX + "§dSet up the target block first, using the following command : §b/mycmd-blockset itemframe create");
										return false;	
									}
									
									String comandodainserire=""; 
									// Words from index 2 onward are joined with single spaces and
									// trimmed: "itemframe add /say hi" stores "/say hi".
									for(int n=2;n<args.length;n++){comandodainserire=comandodainserire+args[n]+" ";}
									comandodainserire=comandodainserire.trim();

									// getStringList yields an empty list when nothing is stored
									// yet, so the first add starts a new list under the .command
									// key.
									List<String> loadlist = plugin.blockdatabase.getStringList("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if + ".command");
									if (args[1].equalsIgnoreCase("remove")){
										// List.remove drops only the first entry that equals the
										// joined text exactly. When nothing matches, the list is
										// written back unchanged and "Done." is still sent.
										loadlist.remove(comandodainserire);
									} else {loadlist.add(comandodainserire);}
									
									plugin.blockdatabase.set("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if + ".command", loadlist);
									try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while saving. IOException"); return false;}
									sender.sendMessage(Language.CHAT_PREFIX + "§aDone.");																		
									return true;
								}
									sender.sendMessage(Language.CHAT_PREFIX + "§dUse §b/mycmd-blockset itemframe §3add|remove §b<§3command§b>");
									return false;						
								}
								else if(args[1].equalsIgnoreCase("check"))
								{	
									// Check reads the same .command list that add and remove
									// change, and it needs create to have run first.
									if(!plugin.blockdatabase.isSet("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if))
									{
										sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
										sender.sendMessage(Language.CHAT_PREFIX + "§dSet up the target block first, using the following command : §b/mycmd-blockset itemframe create");
										return false;	
									}


									List<String> loadlist = plugin.blockdatabase.getStringList("item_frame." + world_if + ".x" + x_if + "y" + y_if + "z" + z_if + ".command");
									sender.sendMessage("| §bContent :");
									if (!loadlist.isEmpty())
									{
										for (String s : loadlist)
										{
											sender.sendMessage("| §b- §7"+s);
										}
										return true;
									}else{sender.sendMessage("| Empty.");return true;}
								}
								else
								{
									player.sendMessage("§bSub-Command not valid. create|add");
									return true;
								}
							}
					}
					else
					{
						// Shown when itemframe has no sub-command word; the listener warning is
						// added only when the static flag is off.
						sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
						if(!Main.ITEMFRAME_LISTENER)player.sendMessage("§cTurn on the ITEMFRAME_LISTENER in config.yml to run commands through Itemframes!");
						sender.sendMessage("| §9Look the ItemFrame filled with an Item and type:");
						sender.sendMessage("| §b/mycmd-blockset §3itemframe create");
						sender.sendMessage("| §9Then add and remove commands from it with :");
						sender.sendMessage("| §b/mycmd-blockset §3itemframe add /command");
						sender.sendMessage("| §b/mycmd-blockset §3itemframe add remove");
						sender.sendMessage("| §b/mycmd-blockset §3itemframe check");
					}
					return false;
				}
				else if(args[0].equalsIgnoreCase("manageblocks"))
				{
					// All three words are compared ignoring case. A missing or unknown word at
					// either position skips to the usage lines after this block.
					if((args.length > 1) && (args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove")) && (args.length > 2) && (args[2].equalsIgnoreCase("left") || args[2].equalsIgnoreCase("right") || args[2].equalsIgnoreCase("physical")))
					{
						// The material of whatever the player holds is what gets added or removed,
						// not the block they are looking at.
						Material mat= player.getItemInHand().getType();
						
						// An empty hand reports AIR, which is never added to a list.
						if(mat.equals(Material.AIR))
						{
						sender.sendMessage("§cHold the item you want to add in your hands, and retry.");							
						return false;
						}
						else if(args[2].equalsIgnoreCase("left"))
						{
							// Rebuilt from the whole in-memory list after the change, so
							// config.yml stores upper-case enum names in the same order as the
							// plugin's list.
							List<String> newlist= new ArrayList<String>();					
							if(args[1].equalsIgnoreCase("add"))
							{
								// Adding is skipped for a material already present, so each list
								// holds a material at most once through this path.
								if(!plugin.InteractItemsLeftClick.contains(mat))
								{	
									// The in-memory list changes before the save, so the new
									// material takes effect for this running server even if
									// writing config.yml fails.
									plugin.InteractItemsLeftClick.add(mat);	
									for(Material m : plugin.InteractItemsLeftClick){newlist.add(m.name());}
									plugin.config.set("BLOCKS.MATERIAL.LEFT_CLICK_INTERACTION", newlist);								
									try 
									{
										plugin.config.save(plugin.configFile);
										sender.sendMessage("§e+§b "+mat.name()+" §3added to the leftclick interaction");
										return true;
									} catch (IOException e) {return true;}
								}
								else { sender.sendMessage("§aThis block is already in the list!"); }
							}								
							else if(args[1].equalsIgnoreCase("remove"))
							{
								if(plugin.InteractItemsLeftClick.contains(mat))
								{
									plugin.InteractItemsLeftClick.remove(mat);	
									for(Material m : plugin.InteractItemsLeftClick){newlist.add(m.name());}
									plugin.config.set("BLOCKS.MATERIAL.LEFT_CLICK_INTERACTION", newlist);								
									try 
									{
										plugin.config.save(plugin.configFile);
										sender.sendMessage("§4-§b "+mat.name()+" §3removed from the leftclick interaction");
										return true;
									} catch (IOException e) {return true;}
								}
								else { sender.sendMessage("§cThis block isn't present in the leftclick interaction"); }
							}
							// Reached when the material was already present or absent; the message
							// has been sent and the call still counts as handled.
							return true;
						}
						else if(args[2].equalsIgnoreCase("right"))
						{
							// Same steps as the left branch, kept in InteractItemsRightClick and
							// BLOCKS.MATERIAL.RIGHT_CLICK_INTERACTION.
							List<String> newlist= new ArrayList<String>();					
							if(args[1].equalsIgnoreCase("add"))
							{
								if(!plugin.InteractItemsRightClick.contains(mat))
								{	
									plugin.InteractItemsRightClick.add(mat);	
									for(Material m : plugin.InteractItemsRightClick){newlist.add(m.name());}
									plugin.config.set("BLOCKS.MATERIAL.RIGHT_CLICK_INTERACTION", newlist);								
									try 
									{
										plugin.config.save(plugin.configFile);
										sender.sendMessage("§e+§b "+mat.name()+" §3added to the rightclick interaction");
										return true;
									} catch (IOException e) {return true;}
								}
								else { sender.sendMessage("§aThis block is already in the list!"); }
							}								
							else if(args[1].equalsIgnoreCase("remove"))
							{
								if(plugin.InteractItemsRightClick.contains(mat))
								{
									plugin.InteractItemsRightClick.remove(mat);	
									for(Material m : plugin.InteractItemsRightClick){newlist.add(m.name());}
									plugin.config.set("BLOCKS.MATERIAL.RIGHT_CLICK_INTERACTION", newlist);								
									try 
									{
										plugin.config.save(plugin.configFile);
										sender.sendMessage("§4-§b "+mat.name()+" §3removed from the rightclick interaction");
										return true;
									} catch (IOException e) {return true;}
								}
								else { sender.sendMessage("§cThis block isn't present in the rightclick interaction"); }
							}
							return true;
						}
						else if(args[2].equalsIgnoreCase("physical"))
						{
							// Same steps again for InteractItemsPhysical and
							// BLOCKS.MATERIAL.PHYSICAL_INTERACTION.
							List<String> newlist= new ArrayList<String>();					
							if(args[1].equalsIgnoreCase("add"))
							{
								if(!plugin.InteractItemsPhysical.contains(mat))
								{	
									plugin.InteractItemsPhysical.add(mat);	
									for(Material m : plugin.InteractItemsPhysical){newlist.add(m.name());}
									plugin.config.set("BLOCKS.MATERIAL.PHYSICAL_INTERACTION", newlist);								
									try 
									{
										plugin.config.save(plugin.configFile);
										sender.sendMessage("§e+§b "+mat.name()+" §3added to the physical interaction");
										return true;
									} catch (IOException e) {return true;}
								}
								else { sender.sendMessage("§aThis block is already in the list!"); }
							}								
							else if(args[1].equalsIgnoreCase("remove"))
							{
								if(plugin.InteractItemsPhysical.contains(mat))
								{
									plugin.InteractItemsPhysical.remove(mat);	
									for(Material m : plugin.InteractItemsPhysical){newlist.add(m.name());}
									plugin.config.set("BLOCKS.MATERIAL.PHYSICAL_INTERACTION", newlist);								
									try 
									{
										plugin.config.save(plugin.configFile);
										sender.sendMessage("§4-§b "+mat.name()+" §3removed from the physical interaction");
										return true;
									} catch (IOException e) {return true;}
								}
								else { sender.sendMessage("§cThis block isn't present in the physical interaction"); }
							}
							return true;
						}
						return true;
					}
					// Usage lines for manageblocks, sent when its arguments do not match the
					// pattern checked above.
					sender.sendMessage("§3BlockSet §8> §bAdd the block in the hand to the list.");
					sender.sendMessage("| §b/mycmd-blockset §3manageblocks add|remove left|right|physical");
					sender.sendMessage("| §b/mycmd-blockset §3blocklist §d§o(Show all usable block(s))");
					return true;					
				}
				else
				{		
						// Finds the block the player looks at, up to 300 blocks away; the null
						// argument means no custom set of see-through block types is passed.
						Block block = player.getTargetBlock(null, 300);
						// Only materials in one of the three interaction lists can carry commands.
						// For any other block, no sub-command below runs and the method ends with
						// false.
						if(!plugin.InteractItemsPhysical.contains(block.getType()) && !plugin.InteractItemsRightClick.contains(block.getType()) && !plugin.InteractItemsLeftClick.contains(block.getType()))
						{
							sender.sendMessage(Language.CHAT_PREFIX + "§dTarget block not recognised. Check with the command §5'/mycmd-blockset blocklist' §dif the block you're looking for is present");
						}
						else
						{// Inizio dichiarazioni
							// Keys follow block.<world>.x<X>y<Y>z<Z>, so a block at 10, 64, -5 in
							// "world" is stored at block.world.x10y64z-5.
							Location loc = block.getLocation();

							String x = Integer.toString(loc.getBlockX());
							String y = Integer.toString(loc.getBlockY());
							String z = Integer.toString(loc.getBlockZ());
							String world = block.getLocation().getWorld().getName();		
							// Fine dichiarazioni	
							// Generatore
							if(args[0].equalsIgnoreCase("create"))
							{
								// As with item frames, an existing entry is left untouched, so
								// create never wipes commands already added.
								if(!plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z))
								{
									plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z, new ArrayList<String>());
									plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z + ".launchby", "player");
									try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while saving. IOException"); return false;}
									sender.sendMessage(Language.CHAT_PREFIX + "§aSuccessfully created.");
								}
								else
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§cThis block is already created. You can now add command(s) to it.");
								}
							}
							// These are separate ifs rather than an else chain. A sub-command that
							// does not return falls past the later checks, and a word matching
							// none of them ends with the final return false.
							if (args[0].equalsIgnoreCase("switch"))
							{					
								// Switching who runs the commands is limited to operators, on top
								// of the mycommand.block.set permission.
								if(player!=null)
									if(!player.isOp())
									{
										sender.sendMessage(Language.CHAT_PREFIX + Language.NO_PERMISSIONS);							
										return false;
									}
								// Switching needs an existing entry, because it reads and rewrites
								// its launchby value.
								if(!plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z))
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
									sender.sendMessage(Language.CHAT_PREFIX + "§dCreate the block first, using §b/mycmd-blockset create §dcommand!");
									return false;
								}
								// launchby cycles between the two values: "player" becomes
								// "console" and "console" becomes "player", ignoring case.
								if(plugin.blockdatabase.getString("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby").equalsIgnoreCase("player"))
								{
									plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby", "console");
									try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
									sender.sendMessage(Language.CHAT_PREFIX + "§dThe command(s) of this block now are preformed by the §aconsole");
									return true;
								}
								else if(plugin.blockdatabase.getString("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby").equalsIgnoreCase("console"))
								{
									plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby", "player");
									try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
									sender.sendMessage(Language.CHAT_PREFIX + "§dThe command(s) of this block now are preformed from the §aplayer");
									return true;
								}
								else
								{		
									plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby", "console");
									try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
									sender.sendMessage(Language.CHAT_PREFIX + "§dThe command(s) of this block now are preformed by the §aconsole");
									return true;
								}
							}//switch 
							if (args[0].equalsIgnoreCase("cancelevent"))
							{	
								// Like switch, the toggle only applies to blocks already set up
								// with create.
								if(!plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z))
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
									sender.sendMessage(Language.CHAT_PREFIX + "§dCreate the block first, using §b/mycmd-blockset create §dcommand!");
									return false;
								}		
								// An existing flag is flipped. An unset flag counts as events
								// enabled, so the first call always disables them.
								if(plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z+ ".cancel_event"))
								{
									if(plugin.blockdatabase.getBoolean("block." + world + ".x" + x + "y" + y + "z" + z+ ".cancel_event"))	
									{	
										plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z+ ".cancel_event", false);
										try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
										sender.sendMessage(Language.CHAT_PREFIX + "§dEvents from this block are now enabled!");
										return true;
									}			
									else
									{
										plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z+ ".cancel_event", true);
										try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
										sender.sendMessage(Language.CHAT_PREFIX + "§dEvents from this block are now disabled!");
										return true;
									}
								}
								else
								{
									plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z+ ".cancel_event", true);
									try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
									sender.sendMessage(Language.CHAT_PREFIX + "§dEvents from this block are now disabled!");
									return true;
								}
							}								
							// Rimozione
							if(args[0].equalsIgnoreCase("delete"))
							{
								// Setting the path to null removes the whole entry, including both
								// command lists, launchby and cancel_event.
								if(plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z))
								{
									plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z, null);
									try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
									sender.sendMessage(Language.CHAT_PREFIX + "§aSuccessfully removed.");
								}
								else
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
								}
							}
							// Aggiunta
							if(args[0].equalsIgnoreCase("add"))
							{
								// At least one word of command text is required after add.
								if(args.length <= 1)
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§dUse §b/mycmd-blockset §3add §b<§3command§b>");
									return false;
								}
								if(!plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z))
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
									sender.sendMessage(Language.CHAT_PREFIX + "§dSet up the target block first, using the following command : §b/mycmd-blockset create");
									return false;	
								}
								// On blocks whose commands run as console, only operators may add
								// commands, since those commands would run from the console.
								if(plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby"))
								{
									if(plugin.blockdatabase.getString("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby").equalsIgnoreCase("console") && (!player.isOp()))
									{
										sender.sendMessage(Language.CHAT_PREFIX + Language.NO_PERMISSIONS);									
										return false;
									}
								}
								// Words from index 1 onward are joined: "add /give @p stone"
								// stores "/give @p stone". Repeated adds of the same text create
								// duplicate entries.
								String comandodainserire=""; 
								for(int n=1;n<args.length;n++){comandodainserire=comandodainserire+args[n]+" ";}
								comandodainserire=comandodainserire.trim();

								// This .command list is the one the check output labels as the
								// right-click and physical list.
								List<String> loadlist = plugin.blockdatabase.getStringList("block." + world + ".x" + x + "y" + y + "z" + z + ".command");
								loadlist.add(comandodainserire);
								plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z + ".command", loadlist);
								try 
								{
									plugin.blockdatabase.save(plugin.blockFile);
									
								} 
								catch (IOException e) {sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while saving. IOException"); return false;}
								
								sender.sendMessage(Language.CHAT_PREFIX + "§aCommand added.");
							}
							// Aggiunta leftclick
							if(args[0].equalsIgnoreCase("addleftclick"))
							{
								// addleftclick follows the same checks as add but writes to the
								// separate .command_left_click list.
								if(args.length <= 1)
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§dUse §b/mycmd-blockset §3addleftclick §b<§3command§b>");
									return false;
								}
								if(!plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z))
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
									sender.sendMessage(Language.CHAT_PREFIX + "§dSet up the target block first, using the following command : §b/mycmd-blockset create");
									return false;	
								}
								if(plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby"))
								{
									if(plugin.blockdatabase.getString("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby").equalsIgnoreCase("console") && (!player.isOp()))
									{
										sender.sendMessage(Language.CHAT_PREFIX + Language.NO_PERMISSIONS);									
										return false;
									}
								}
								String comandodainserire=""; 
								for(int n=1;n<args.length;n++){comandodainserire=comandodainserire+args[n]+" ";}
								comandodainserire=comandodainserire.trim();

								// Kept apart from .command so left clicks can run their own set of
								// commands.
								List<String> loadlist = plugin.blockdatabase.getStringList("block." + world + ".x" + x + "y" + y + "z" + z + ".command_left_click");
								loadlist.add(comandodainserire);
								plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z + ".command_left_click", loadlist);
								try 
								{
									plugin.blockdatabase.save(plugin.blockFile);									
								} 
								catch (IOException e) {sender.sendMessage(Language.CHAT_PREFIX + "§cAn error occurred while saving. IOException"); return false;}
								
								sender.sendMessage(Language.CHAT_PREFIX + "§aCommand added.");
							}					
							// Rimuovi contenuto
							if(args[0].equalsIgnoreCase("remove"))
							{
								// remove only edits the .command list; entries in
								// .command_left_click are left as they are.
								if(args.length <= 1)
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§dTry with §b/mycmd-blockset remove <command>");
									return false;
								}
								if(!plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z))
								{
									sender.sendMessage(Language.CHAT_PREFIX + "§cNothing found here.");
									sender.sendMessage(Language.CHAT_PREFIX + "§dSet up the target block first, using the following command : §b/mycmd-blockset create");
									return false;	
								}
								String comandorimuovere=""; 
								for(int n=1;n<args.length;n++){comandorimuovere=comandorimuovere+args[n]+" ";}
								comandorimuovere=comandorimuovere.trim();

								List<String> loadlist = plugin.blockdatabase.getStringList("block." + world + ".x" + x + "y" + y + "z" + z + ".command");
								// Only the first exact match of the joined text is removed. If
								// none matches, the list is saved unchanged and the same message
								// is sent.
								loadlist.remove(comandorimuovere);
								plugin.blockdatabase.set("block." + world + ".x" + x + "y" + y + "z" + z + ".command", loadlist);
								try {plugin.blockdatabase.save(plugin.blockFile);} catch (IOException e) {}
								sender.sendMessage(Language.CHAT_PREFIX + "§eCommand removed.");
							}
							// Mostra contenuto
							if(args[0].equalsIgnoreCase("check"))
							{								
								sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
								
								// Check reports "Nothing found" when no .command list exists, even
								// if the block was created or has only left-click commands.
								if(!plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z+ ".command"))
								{
									sender.sendMessage("§cNothing found here.");
									return false;	
								}	
								// Shows the stored launchby value, which is "player" or "console"
								// after create or switch.
								sender.sendMessage("§9Performed by : §3"+plugin.blockdatabase.getString("block." + world + ".x" + x + "y" + y + "z" + z+ ".launchby").toString());
								// Coordinates come from the target block, so they match the
								// numbers in the stored key.
								sender.sendMessage("§9Coordinates : §3X:§b "+x+" §3Y:§b "+y+" §3Z:§b "+z);							
								sender.sendMessage("§5Commands for the §dRightClick §5and §dPhysical §5interaction");
								// Always true at this point, because the same path was checked
								// above.
								if(plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z+ ".command"))	
								{									
									for (String s : plugin.blockdatabase.getStringList("block." + world + ".x" + x + "y" + y + "z" + z+ ".command")) 
									{
										sender.sendMessage("§9 - §3"+s);
									}
								}
								else
								{
									sender.sendMessage("§9List is empty");
								}
								sender.sendMessage("§5Commands for the §dLeftClick §5interaction");
								// The left-click list can be missing while .command exists, so
								// this branch can print "List is empty".
								if(plugin.blockdatabase.isSet("block." + world + ".x" + x + "y" + y + "z" + z+ ".command_left_click"))	
								{									
									for (String s : plugin.blockdatabase.getStringList("block." + world + ".x" + x + "y" + y + "z" + z+ ".command_left_click")) 
									{
										sender.sendMessage("§9 - §3"+s);
									}
								}
								else
								{
									sender.sendMessage("§9List is empty");
								}
							}
						}
				}
			}
			else
			{
				// Help for the bare command, shown to any sender that passes the permission check.
				sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
				 
				// Clickable help is sent only to players on Spigot; console senders and other
				// servers get the plain lines below.
				if(Main.RUNNING_ON_SPIGOT && player != null)
				{	
					// Each line holds the visible text, the hover text and a command, separated by
					// semicolons. Lines with the $RUN_COMMAND$ prefix have hover text that says
					// click to execute.
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-blockset §3check    §d§o(Get info from target block);&0[&e*&0]$random_colorClick to execute;/mycmd-blockset check", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-blockset §3create   §d§o(Create new on target block);&0[&e*&0]$random_colorClick to execute;/mycmd-blockset create", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-blockset §3delete   §d§o(Delete all on target block);&0[&e*&0]$random_colorClick to execute;/mycmd-blockset delete", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					// Without the $RUN_COMMAND$ prefix, the hover text says click to suggest, and
					// the command ends with a space so the player can type the rest.
					RawText.sendRaw(player, "| §b/mycmd-blockset §3add      §d§o(Add command(s) on target block);&0[&e*&0]$random_colorAdd a command for the right click interaction and physical. Click to suggest;/mycmd-blockset add ", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "| §b/mycmd-blockset §3addleftclick §d§o(Add cmd(s) on target block);&0[&e*&0]$random_colorAdd a command for the left click interaction only. Click to suggest;/mycmd-blockset addleftclick ", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "| §b/mycmd-blockset §3remove  §d§o(Remove command(s) on target b.);&0[&e*&0]$random_colorClick to suggest;/mycmd-blockset remove ", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-blockset §3switch   §d§o(Switch type from Player/Console);&0[&e*&0]$random_colorClick to execute;/mycmd-blockset switch", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-blockset §3cancelevent   §d§o(On/Off Events);&0[&e*&0]$random_colorClick to execute;/mycmd-blockset cancelevent", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-blockset §3blocklist §d§o(Show all usable block(s));&0[&e*&0]$random_colorClick to execute;/mycmd-blockset blocklist", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §b/mycmd-blockset §3manageblocks add|remove left|right|physical;&0[&e*&0]$random_colorAdd or remove the usable blocks;/mycmd-blockset manageblocks", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
					RawText.sendRaw(player, "$RUN_COMMAND$| §e/mycmd-blockset §6itemframe §dRun commands through ItemFrames;&0[&e*&0]§6Run commands through ItemFrames;/mycmd-blockset itemframe", ReplaceVariables.ReplaceExceptions.ONLY_COLORCODE, true, true);
				}
				else
				{
					// Same entries as the clickable list, as plain chat lines without hover text
					// or click actions.
					sender.sendMessage("| §b/mycmd-blockset §3check    §d§o(Get info from target block)");
					sender.sendMessage("| §b/mycmd-blockset §3create   §d§o(Create new on target block)");
					sender.sendMessage("| §b/mycmd-blockset §3delete   §d§o(Delete all on target block)");
					sender.sendMessage("| §b/mycmd-blockset §3add      §d§o(Add command(s) on target block)");
					sender.sendMessage("| §b/mycmd-blockset §3addleftclick §d§o(Add command(s) on target block)");
					sender.sendMessage("| §b/mycmd-blockset §3remove  §d§o(Remove command(s) on target b.)");
					sender.sendMessage("| §b/mycmd-blockset §3switch   §d§o(Switch type from Player/Console)");
					sender.sendMessage("| §b/mycmd-blockset §3cancelevent  §d§o(On/Off Events)");
					sender.sendMessage("| §b/mycmd-blockset §3blocklist §d§o(Show all usable block(s))");
					sender.sendMessage("| §b/mycmd-blockset §3manageblocks add|remove left|right|physical");
					sender.sendMessage("| §e/mycmd-blockset §6itemframe §dRun commands through ItemFrames");
				}
			}
			
			}}
			// Any path without its own return ends here with false. Bukkit answers false by
			// sending the usage text registered for the command.
			return false;
	}
}
