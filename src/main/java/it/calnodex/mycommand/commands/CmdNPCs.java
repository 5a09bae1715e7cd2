/*
 * Handles the /mycmd-npcs command, which creates villager NPCs and edits them, their stored
 * commands and their stored settings. onCommand checks the command name and the permission, then
 * branches on args[0]. Most sub-commands parse an integer ID from args[1], scan
 * NPCsSpawn.EntitySpawned for the NPCsEntity with that ID, and change the live villager. They then
 * write the matching "entities.<ID>..." key in npcsdatabase and save it to npcsdatabaseFile, so
 * the in-memory list and the YAML database are the shared state that each edit keeps in step.
 * Every path returns false, which in Bukkit lets the server also show the command's plugin.yml
 * usage text when one is defined.
 */
package it.calnodex.mycommand.commands;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.npcs.NPCsEntity;
import it.calnodex.mycommand.npcs.NPCsSpawn;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.entity.memory.MemoryKey;
import org.bukkit.inventory.ItemStack;

public class CmdNPCs implements CommandExecutor {
	/**
	 * Supplies checkPermissions, the header text and the npcsdatabase/npcsdatabaseFile pair; the
	 * sub-commands write through both this field and Main.instance, but every save goes through
	 * this field.
	 */
	Main plugin;

	static Logger log = Logger.getLogger("Minecraft");

	public CmdNPCs(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// Stays null when the sender is the console or any other non-player; the sub-commands that
		// need a location or a target block test for null before using it.
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		// Only this command name is handled; any other name falls through to the final return
		// false with nothing sent.
		if (command.getName().equalsIgnoreCase("mycmd-npcs")) {

			// permissions
			if (!plugin.checkPermissions(player, "mycommand.npcs")) {
				sender.sendMessage(Language.NO_PERMISSIONS);
				return false;
			}
			// The header is sent on every permitted call, before the help text and before every
			// sub-command's output.
			sender.sendMessage(plugin.MYCMD_HEAD_TITLE);
			// With no arguments at all, the help list in the outer else branch is shown instead.
			if (args.length > 0) {

				if (args[0].equalsIgnoreCase("create")) {
					if (player == null) {
						sender.sendMessage("§cConsole can't run this command.");
						return false;
					}
					// A null transparency set makes Bukkit treat only air as see-through, so the
					// first solid block within 300 blocks of the player's line of sight is
					// targeted.
					final Block block = player.getTargetBlock(null, 300);
					final Location loc = block.getLocation();
					// Raising Y by one places the spawn point on top of the targeted block instead
					// of inside it.
					loc.setY(loc.getY() + 1);

					// first free ID in the database
					int freeID = 1;
					// Scans upward from 1 until an unused key appears, so gaps left by deleted
					// NPCs are reused: with entities 1, 2 and 4 stored, the new NPC gets ID 3.
					while (Main.instance.npcsdatabase.isSet("entities."
							+ freeID)) {
						freeID++;
					}

					// The save that follows writes whatever the spawn call put under the new ID
					// into npcsdatabaseFile; the two success messages are sent only if that save
					// succeeds.
					NPCsSpawn.SpawnNew(loc, 0, freeID);

					try {
						plugin.npcsdatabase.save(plugin.npcsdatabaseFile);
						sender.sendMessage("§aEntity ID §7(§e" + freeID
								+ "§7) §aspawned");
						sender.sendMessage("§aAdd a command with : §2/mycmd-npcs §7add "
								+ freeID + " /commandname");
					} catch (IOException e) {
						sender.sendMessage("§cAn error occurred while saving. IOException");
					}
					return false;
				} else if (args[0].equalsIgnoreCase("add")) {
					// Needs the ID and at least one word of command text; any further words are
					// joined onto it below.
					if (args.length > 2) {
						int ID = 0;
						try {
							// Any non-integer ID such as "abc" or "2.5" ends the sub-command with
							// an error; the same parse and message recur in every ID-based branch
							// below.
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						// The lookup runs over the in-memory list, not the database, so an ID that
						// is stored but has no spawned entity in the list gives "Nothing found".
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {

								// Joins args[2] onwards with single spaces: "add 4 /say hi there"
								// stores "/say hi there".
								String commandLine = args[2];
								for (int x = 3; x < args.length; x++) {
									commandLine += " " + args[x];
								}

								// The command is appended with no duplicate check, and the whole
								// list is then written back over entities.<ID>.commands, so the
								// database holds exactly the in-memory list.
								npc.getCommands().add(commandLine);
								try {
									Main.instance.npcsdatabase.set(
											"entities." + ID + ".commands",
											npc.getCommands());
									plugin.npcsdatabase
											.save(plugin.npcsdatabaseFile);
									sender.sendMessage("§aCommand added. : "
											+ commandLine);
								} catch (IOException e) {
									sender.sendMessage("§cAn error occurred while saving. IOException");
								}

								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aAdd a command with : §2/mycmd-npcs §7add <ID> </commandname>");
					}
				} else if (args[0].equalsIgnoreCase("remove")) {
					// Needs the ID plus either the keyword clearall or the text of the command to
					// remove.
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}
						boolean nothingremoved = true;
						removefor: for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								String commandLine = args[2];

								// The keyword is tested on args[2] alone, before any joining, so
								// "remove 4 clearall extra" still clears every command.
								if (commandLine.equalsIgnoreCase("clearall")) {
									npc.getCommands().clear();
									
									try {
										Main.instance.npcsdatabase.set(
												"entities." + ID + ".commands",
												npc.getCommands());
										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);
										sender.sendMessage("§aAll the commands removed!");
									} catch (IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									}
									nothingremoved = false;
									break;
								} else {

									for (int x = 3; x < args.length; x++) {
										commandLine += " " + args[x];
									}
								}

								// Matching ignores case and removes only the first equal entry;
								// the labelled break then leaves both loops right after the save.
								for (String s : npc.getCommands()) {
									if (s.equalsIgnoreCase(commandLine)) {
										npc.getCommands().remove(s);

										try {
											Main.instance.npcsdatabase.set(
													"entities." + ID
															+ ".commands",
													npc.getCommands());
											plugin.npcsdatabase
													.save(plugin.npcsdatabaseFile);
											sender.sendMessage("§aCommand removed. : "
													+ commandLine);
										} catch (IOException e) {
											sender.sendMessage("§cAn error occurred while saving. IOException");
										}
										nothingremoved = false;
										break removefor;
									}
								}
								// Reached when the ID matched but no stored command equalled the
								// text, so nothingremoved stays true and the "No command to remove
								// found" reply is sent.
								break;
							}
						}
						if (nothingremoved) {
							sender.sendMessage("§aNo command to remove found");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aRemove a command with : §2/mycmd-npcs §7remove <ID> </commandname>");
						sender.sendMessage("§aOr remove all the commands with : §2/mycmd-npcs §7remove <ID> clearall");
					}
				} else if (args[0].equalsIgnoreCase("delete")) {
					// Delete needs only the ID; further arguments are ignored.
					if (args.length > 1) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								npc.getEntity().remove();
								try {
									// Setting the key to null removes the whole entities.<ID>
									// section, including its commands and settings, before the
									// file is saved.
									Main.instance.npcsdatabase.set("entities."
											+ ID, null);
									plugin.npcsdatabase
											.save(plugin.npcsdatabaseFile);
									sender.sendMessage("§aNPC ID : §3" + ID
											+ " §adeleted");
								} catch (IOException e) {
									sender.sendMessage("§cAn error occurred while saving the updated config. IOException");
								}
								npc.getEntity().remove();
								// The loop breaks right after this removal, so iteration over
								// EntitySpawned does not go on after the list has changed.
								NPCsSpawn.EntitySpawned.remove(npc);
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aRemove a command with : §2/mycmd-npcs §7delete <ID> ");
					}
				} else if (args[0].equalsIgnoreCase("changename")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Words from args[2] onwards form the name, so names may contain
								// spaces.
								String newName = args[2];
								for (int x = 3; x < args.length; x++) {
									newName += " " + args[x];
								}

								try {
									// The raw name is stored before variable replacement, so
									// placeholders stay in the file while only the live entity
									// shows the replaced text.
									Main.instance.npcsdatabase.set("entities."
											+ ID + ".customname", newName);
									plugin.npcsdatabase
											.save(plugin.npcsdatabaseFile);
									sender.sendMessage("§aName changed in : §2"
											+ newName);
									// The sender player (null from the console) is passed for the
									// replacement; it runs only after a successful save, so when
									// saving fails the visible name is left unchanged.
									newName = ReplaceVariables
											.Replace(
													player,
													newName,
													"",
													ReplaceVariables.ReplaceExceptions.NORMAL_MODE,
													0, true);
									npc.getEntity().setCustomName(newName);
									// Both the entity and the NPCsEntity get the replaced name;
									// tpto later prints the NPCsEntity one.
									npc.setCustomName(newName);
								} catch (IOException e) {
									sender.sendMessage("§cAn error occurred while saving. IOException");
								}

								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aChange name with : §2/mycmd-npcs §7changename <ID> <newname>");
					}
				} else if (args[0].equalsIgnoreCase("movehere")) {
					// The NPC is moved to the sender's own position, so a player is required.
					if (player == null) {
						sender.sendMessage("§cConsole can't run this command.");
						return false;
					}
					if (args.length > 1) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {

								try {
									// Stored as one semicolon-separated string,
									// world;x;y;z;yaw;pitch, with full precision, for example
									// "world;10.5;64.0;-3.25;90.0;12.5"; yaw and pitch come from
									// the eye location.
									Main.instance.npcsdatabase
											.set("entities." + ID + ".loc",
													player.getLocation()
															.getWorld()
															.getName()
															+ ";"
															+ player.getLocation()
																	.getX()
															+ ";"
															+ player.getLocation()
																	.getY()
															+ ";"
															+ player.getLocation()
																	.getZ()
															+ ";"
															+ player.getEyeLocation()
																	.getYaw()
															+ ";"
															+ player.getEyeLocation()
																	.getPitch());
									plugin.npcsdatabase
											.save(plugin.npcsdatabaseFile);

									// The teleport happens only after the save succeeded, since an
									// IOException skips the rest of the try block.
									npc.getEntity().teleport(
											player.getLocation());

									// The reply shows block coordinates, so it can differ from the
									// exact decimals just stored.
									sender.sendMessage("§aNew Location : §2 "
											+ player.getLocation().getWorld()
													.getName()
											+ " §eX: "
											+ player.getLocation().getBlockX()
											+ " Y: "
											+ player.getLocation().getBlockY()
											+ " Z: "
											+ player.getLocation().getBlockZ()
											+ " Yaw: "
											+ player.getEyeLocation().getYaw()
											+ " Pitch: "
											+ player.getEyeLocation()
													.getPitch());

								} catch (IOException e) {
									sender.sendMessage("§cAn error occurred while saving. IOException");
								}

								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aChange location of an entity with : §2/mycmd-npcs §7movehere <ID>");
					}
				} else if (args[0].equalsIgnoreCase("check")) {
					if (args.length > 1) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Values are read from the live entity, so they show its present
								// state rather than what the database holds.
								final String name = npc.getEntity()
										.getName();
								final int entity_id = npc.getEntity()
										.getEntityId();

								final Location l = npc.getEntity()
										.getLocation();

								// The cast relies on every spawned NPC entity being a Villager, as
								// every Villager-based sub-command here does.
								final Villager villager = (Villager) npc
										.getEntity();
								// Servers before 1.14 have no villager type, only the entity type.
								final String Type = Main.FIX_113 ? villager.getType()
										.toString() : villager.getVillagerType().toString();
								final String Profession = villager
										.getProfession().toString();

								final String AI = String.valueOf(villager
										.hasAI());
								final String Glowing = String
										.valueOf(villager.isGlowing());
								final String collidable = String
										.valueOf(villager.isCollidable());

								sender.sendMessage("§b| §6ID : §e"
										+ npc.getID());
								sender.sendMessage("§b| §6Entity_ID : §e"
										+ entity_id);
								sender.sendMessage("§b| §6Custom name : §e"
										+ name);
								sender.sendMessage("§b| §6Type: §e" + Type
										+ " §b| §6Profession: §e"
										+ Profession);
								sender.sendMessage("§b| §6AI: §e" + AI
										+ " §b| §6Glowing: §e" + Glowing
										+ " §b| §6Collidable: §e"
										+ collidable);
								sender.sendMessage("§b| §6Execution Mode : §e"
										+ npc.getExecutionMode()
												.toString());
								// The location row reports block coordinates and yaw but not
								// pitch.
								sender.sendMessage(
										"§b| §6Location : §e"
												+ l.getWorld()
														.getName()
												+ " §dX: "
												+ l.getBlockX()
												+ " §dY: "
												+ l.getBlockY()
												+ " §dZ: "
												+ l.getBlockZ()
												+ " YA:"
												+ l.getYaw());
								sender.sendMessage("§b+----- §9Command(s)§b ------ ");
								// An NPC with no commands gets a single "Empty" row under the
								// header.
								if (!npc.getCommands().isEmpty()) {
									for (final String s : npc.getCommands()) {
										sender.sendMessage("§b| §6" + s);
									}
								} else {
									sender.sendMessage("§b| §eEmpty");
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aCheck an entity with : §2/mycmd-npcs §7check <ID>");
					}
				} else if (args[0].equalsIgnoreCase("tpto")) {
					if (player == null) {
						sender.sendMessage("§cConsole can't run this command.");
						return false;
					}
					if (args.length > 1) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// The player moves to the entity's current position; nothing is
								// saved.
								player.teleport(npc.getEntity());
								sender.sendMessage("§aTeleported to : §b"
										+ npc.getCustomName() + " The NPC ID "
										+ npc.getID());
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aTeleport to an entity with : §2/mycmd-npcs §7tpto <ID>");
					}
				} else if (args[0].equalsIgnoreCase("switch")) {
					// Only players are checked for operator status; a non-player sender goes
					// straight on to the toggle.
					if (player != null) {
						if (!player.isOp()) {
							sender.sendMessage(Language.CHAT_PREFIX
									+ Language.NO_PERMISSIONS);
							return false;
						}
					}

					if (args.length > 1) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Missing key leads to CONSOLE, CONSOLE leads to PLAYER, and any
								// other stored text, PLAYER included, leads to CONSOLE: a fresh
								// NPC toggled twice ends as PLAYER.
								if (Main.instance.npcsdatabase
										.isSet("entities." + ID
												+ ".executed_by")) {
									if (Main.instance.npcsdatabase
											.getString("entities." + ID
													+ ".executed_by")
											.equalsIgnoreCase("CONSOLE")) {
										Main.instance.npcsdatabase.set(
												"entities." + ID
														+ ".executed_by",
												"PLAYER");
										// The NPCsEntity mode is changed together with the key so
										// that the reply at the end reads the new mode.
										npc.setExecutionMode(NPCsSpawn.NPCExecutionMode.PLAYER);
									} else {
										Main.instance.npcsdatabase.set(
												"entities." + ID
														+ ".executed_by",
												"CONSOLE");
										npc.setExecutionMode(NPCsSpawn.NPCExecutionMode.CONSOLE);
									}

								} else {
									Main.instance.npcsdatabase.set(
											"entities." + ID + ".executed_by",
											"CONSOLE");
									npc.setExecutionMode(NPCsSpawn.NPCExecutionMode.CONSOLE);
								}
								// The database and the in-memory mode are already changed when
								// this save runs, so a failed save leaves them changed in memory
								// only.
								try {
									plugin.npcsdatabase
											.save(plugin.npcsdatabaseFile);
									sender.sendMessage(
											"§dThe command(s) of this NPC now are executed by the §a"
													+ npc.getExecutionMode()
															.toString());
								} catch (IOException e) {
									sender.sendMessage("§cAn error occurred while saving. IOException");
								}

								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aChange the execution mode (from player to console and viceversa) with:");
						sender.sendMessage("§2/mycmd-npcs §7switch <ID>");
					}
				} else if (args[0].equalsIgnoreCase("equipment")) {
					// Needs the ID and a slot word; the material name at args[3] is checked only
					// once the slot is known to be valid.
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Only these five slot words are accepted, in any letter case.
								if (!(args[2].equalsIgnoreCase("hand")
										|| args[2].equalsIgnoreCase("helmet")
										|| args[2].equalsIgnoreCase("chestplate")
										|| args[2].equalsIgnoreCase("leggings") || args[2]
											.equalsIgnoreCase("boots"))) {
									sender.sendMessage("§cCommand not recognized! <hand|helmet|chestplate|leggings|boots>. You typed : "
											+ args[2]);
								} else {

									if (args.length > 3) {
										final Villager villager = (Villager) npc
												.getEntity();

										// getMaterial expects the exact enum constant name, so
										// "DIAMOND_SWORD" works while "diamond_sword" gives the
										// "not valid" reply.
										if (Material.getMaterial(args[3]) != null) {

											// A stack of one item is equipped, and the same
											// ItemStack is stored under
											// entities.<ID>.equipment.<slot> for Bukkit to
											// serialise on save.
											final ItemStack item = new ItemStack(
													Material.getMaterial(args[3]),
													1);

											if (args[2].equalsIgnoreCase("hand")) {
												villager.getEquipment()
														.setItemInMainHand(item);
												Main.instance.npcsdatabase
														.set("entities." + ID
																+ ".equipment.hand",
																item);
											} else if (args[2]
													.equalsIgnoreCase("helmet")) {
												villager.getEquipment()
														.setHelmet(item);
												Main.instance.npcsdatabase
														.set("entities." + ID
																+ ".equipment.helmet",
																item);
											} else if (args[2]
													.equalsIgnoreCase("chestplate")) {
												villager.getEquipment()
														.setChestplate(item);
												Main.instance.npcsdatabase
														.set("entities." + ID
																+ ".equipment.chestplate",
																item);
											} else if (args[2]
													.equalsIgnoreCase("leggings")) {
												villager.getEquipment()
														.setLeggings(item);
												Main.instance.npcsdatabase
														.set("entities." + ID
																+ ".equipment.leggings",
																item);
											} else if (args[2]
													.equalsIgnoreCase("boots")) {
												villager.getEquipment()
														.setBoots(item);
												Main.instance.npcsdatabase
														.set("entities." + ID
																+ ".equipment.boots",
																item);
											}
											// This branch saves with no success message; only a
											// failure is reported.
											try {
												plugin.npcsdatabase
														.save(plugin.npcsdatabaseFile);
											} catch (final IOException e) {
												sender.sendMessage("§cAn error occurred while saving. IOException");
											}
										} else {
											sender.sendMessage("§cMaterial name not valid!");
										}
									} else {
										// Reached when the slot word is valid but no item name was
										// given.
										sender.sendMessage("§2/mycmd-npcs §7equipment <id> <hand|helmet|chestplate|leggings|boots> <item_name>");
									}
								}

								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§2/mycmd-npcs §7equipment <id> <hand|xyz>");
					}
				} else if (args[0].equalsIgnoreCase("age")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Only adult or baby, in any case, reaches the change below.
								if (!(args[2].equalsIgnoreCase("adult") || args[2]
										.equalsIgnoreCase("baby"))) {
									sender.sendMessage("§cCommand not recognized! baby or adult. You typed : "
											+ args[2]);
								} else {

									try {
										final Villager villager = (Villager) npc
												.getEntity();
										if (args[2].equalsIgnoreCase("baby")) {
											Main.instance.npcsdatabase.set(
													"entities." + ID + ".age",
													"baby");
											villager.setBaby();
											// Locking the age stops the villager from growing up
											// or changing age on its own after it is set.
											villager.setAgeLock(true);
											sender.sendMessage("§dThe NPC "
													+ args[1]
													+ " age is now set to §ababy");
										} else {
											Main.instance.npcsdatabase.set(
													"entities." + ID + ".age",
													"adult");
											villager.setAdult();
											villager.setAgeLock(true);
											sender.sendMessage("§dThe NPC "
													+ args[1]
													+ " age is now set to §aadult");
										}
										// One save covers either branch; the confirmation is sent
										// before the save, so it also appears when saving then
										// fails.
										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);
									} catch (final IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									}
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§2/mycmd-npcs §7age <id> <adult/baby>");
					}
				} else if (args[0].equalsIgnoreCase("silent")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Only yes or no are accepted; the boolean stored under
								// entities.<ID>.silent matches what is applied to the villager.
								if (!(args[2].equalsIgnoreCase("yes") || args[2]
										.equalsIgnoreCase("no"))) {
									sender.sendMessage("§cCommand not recognized! yes or no. You typed : "
											+ args[2]);
								} else {

									try {
										final Villager villager = (Villager) npc
												.getEntity();
										if (args[2].equalsIgnoreCase("yes")) {
											Main.instance.npcsdatabase.set(
													"entities." + ID
															+ ".silent", true);
											villager.setSilent(true);
											sender.sendMessage("§dThe NPC "
													+ args[1]
													+ " is now §asilent");
										} else {
											Main.instance.npcsdatabase.set(
													"entities." + ID
															+ ".silent", false);
											villager.setSilent(false);
											sender.sendMessage("§dThe NPC "
													+ args[1]
													+ " can now makes noises.");
										}
										// As in the age branch, the reply precedes the save, so an
										// IOException follows an already sent confirmation.
										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);
									} catch (final IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									}
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§2/mycmd-npcs §7silent <id> <yes/no>");
					}
				} else if (args[0].equalsIgnoreCase("glowing")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Accepts yes or no only and stores the matching boolean under
								// entities.<ID>.glowing.
								if (!(args[2].equalsIgnoreCase("yes") || args[2]
										.equalsIgnoreCase("no"))) {
									sender.sendMessage("§cCommand not recognized! yes or no. You typed : "
											+ args[2]);
								} else {
									try {
										final Villager villager = (Villager) npc
												.getEntity();
										if (args[2].equalsIgnoreCase("yes")) {
											Main.instance.npcsdatabase.set(
													"entities." + ID
															+ ".glowing", true);
											villager.setGlowing(true);
											sender.sendMessage("§dThe glowing effect for the NPC "
													+ args[1]
													+ " is now §aactive");
										} else {
											Main.instance.npcsdatabase.set(
													"entities." + ID
															+ ".glowing", false);
											villager.setGlowing(false);
											sender.sendMessage("§dThe glowing effect for the NPC "
													+ args[1]
													+ " is now §cdisabled");
										}
										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);
									} catch (final IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									}
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§2/mycmd-npcs §7glowing <id> <yes/no>");
					}
				} else if (args[0].equalsIgnoreCase("collidable")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Accepts yes or no only and stores the matching boolean under
								// entities.<ID>.collidable.
								if (!(args[2].equalsIgnoreCase("yes") || args[2]
										.equalsIgnoreCase("no"))) {
									sender.sendMessage("§cCommand not recognized! yes or no. You typed : "
											+ args[2]);
								} else {
									try {
										final Villager villager = (Villager) npc
												.getEntity();
										if (args[2].equalsIgnoreCase("yes")) {
											Main.instance.npcsdatabase.set(
													"entities." + ID
															+ ".collidable",
													true);
											villager.setCollidable(true);
											sender.sendMessage("§dThe collision for the NPC "
													+ args[1]
													+ " are now §aactive");
										} else {
											Main.instance.npcsdatabase.set(
													"entities." + ID
															+ ".collidable",
													false);
											villager.setCollidable(false);
											sender.sendMessage("§dThe collision for the NPC "
													+ args[1]
													+ " are now §cdisabled");
										}
										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);
									} catch (final IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									}
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§2/mycmd-npcs §7collidable <id> <yes/no>");
					}
				} else if (args[0].equalsIgnoreCase("AI")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be an number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								// Accepts on or off only and stores the matching boolean under
								// entities.<ID>.AI before applying it.
								if (!(args[2].equalsIgnoreCase("on") || args[2]
										.equalsIgnoreCase("off"))) {
									sender.sendMessage("§cCommand not recognized! on  or off. You typed : "
											+ args[2]);
								} else {
									try {

										final Villager villager = (Villager) npc
												.getEntity();

										if (args[2].equalsIgnoreCase("on")) {
											Main.instance.npcsdatabase.set(
													"entities." + ID + ".AI",
													true);
											villager.setAI(true);
											sender.sendMessage("§dThe AI for the NPC "
													+ args[1]
													+ " is now §aactive");
										} else {
											Main.instance.npcsdatabase.set(
													"entities." + ID + ".AI",
													false);
											villager.setAI(false);
											sender.sendMessage("§dThe AI for the NPC "
													+ args[1]
													+ " is now §cremoved.");
										}
										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);
									} catch (final IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									}
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§2/mycmd-npcs §7AI <id> <on/off>");
					}
				} else if (args[0].equalsIgnoreCase("memories")) {
					// The memory locations are taken from the sender's position, so a player is
					// required.
					if (player == null) {
						sender.sendMessage("§cConsole can't run this command.");
						return false;
					}
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be a number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								final String UpperCaseInput = args[2]
										.toUpperCase();
								// Only the three memory names are accepted; anything else prints
								// the usage lines.
								if (!(UpperCaseInput.equalsIgnoreCase("HOME")
										|| UpperCaseInput
												.equalsIgnoreCase("MEETING_POINT") || UpperCaseInput
											.equalsIgnoreCase("JOB_SITE"))) {
									sender.sendMessage("§3/mycmd-npcs memories <id> <loc>");
									sender.sendMessage("§3<loc> can be : HOME, MEETING_POINT, JOB_SITE");
								} else {

									final Villager villager = (Villager) npc
											.getEntity();

									if (UpperCaseInput
											.equalsIgnoreCase("HOME")) {
										// Memories are set only on the live villager; nothing is
										// written to npcsdatabase and nothing is saved.
										villager.setMemory(MemoryKey.HOME,
												player.getLocation());
									} else if (UpperCaseInput
											.equalsIgnoreCase("MEETING_POINT")) {
										villager.setMemory(
												MemoryKey.MEETING_POINT,
												player.getLocation());
									} else if (UpperCaseInput
											.equalsIgnoreCase("JOB_SITE")) {
										villager.setMemory(MemoryKey.JOB_SITE,
												player.getLocation());
									}

									sender.sendMessage("§3The location of §bNPC "
											+ UpperCaseInput
											+ " §3is now changed at player position.");

								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§3/mycmd-npcs memories <id> <loc>");
					}
				} else if (args[0].equalsIgnoreCase("temptp")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be a number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								final Villager villager = (Villager) npc
										.getEntity();

								// Needs the world and three coordinates at args[2] to args[5]; yaw
								// and pitch are read only when both are given, so "temptp 3 world
								// 10 64 5 90" ignores the 90 and uses 0 for both.
								if (args.length > 5) {
									final String world_name = args[2];
									int x = 0;
									int y = 60;
									int z = 0;
									float yaw = 0;
									float pitch = 0;

									try {
										// Coordinates must be integers, so "10.5" leads to the
										// "invalid" reply; the integer values place the villager
										// at the corner of the block.
										x = Integer.valueOf(args[3]);
										y = Integer.valueOf(args[4]);
										z = Integer.valueOf(args[5]);
										if (args.length > 7) {
											yaw = Float.valueOf(args[6]);
											pitch = Float.valueOf(args[7]);
										}

										// An unknown world name only gives a message; nothing is
										// moved.
										if (Bukkit.getWorld(world_name) != null) {
											final Location loc = new Location(
													Bukkit.getWorld(world_name),
													x, y, z, yaw, pitch);

											// The move is not saved, so the stored location is
											// kept.
											villager.teleport(loc);
											sender.sendMessage("§aNPC §2"
													+ ID
													+ " §ateleported");
										} else {
											sender.sendMessage("§cTarget world doesn't exist.");
										}

									} catch (final NumberFormatException e) {
										sender.sendMessage("§cInput coordinates are invalid.");
									}
								} else {
									sender.sendMessage("§cNot enough arguments.");
									sender.sendMessage("§aTeleport the Villager (No Save) with §2/mycmd-npcs §7temptp <ID> <world> <x> <y> <z> (<yaw> , <pitch>) optional");
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aTeleport the Villager (No Save) with §2/mycmd-npcs §7temptp <ID> <world> <x> <y> <z> (<yaw> , <pitch>) optional");
					}
				} else if (args[0].equalsIgnoreCase("changetype")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be a number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								final String UpperCaseInput = args[2]
										.toUpperCase();
								// This check runs inside the loop after the ID has matched, so on
								// these servers the reply is the refusal and never "Nothing
								// found".
								if (Main.FIX_113) {
									sender.sendMessage("§cVillager types aren't supported on older server versions 1.13< . Use professions instead.");
									return false;
								} else if (!(UpperCaseInput
										.equalsIgnoreCase("DESERT")
										|| UpperCaseInput
												.equalsIgnoreCase("JUNGLE")
										|| UpperCaseInput
												.equalsIgnoreCase("PLAINS")
										|| UpperCaseInput
												.equalsIgnoreCase("SAVANNA")
										|| UpperCaseInput
												.equalsIgnoreCase("SNOW")
										|| UpperCaseInput
												.equalsIgnoreCase("SWAMP") || UpperCaseInput
											.equalsIgnoreCase("TAIGA"))) {
									sender.sendMessage("§cVillager Type not recognized!");
									sender.sendMessage("§aAccepted type : DESERT, JUNGLE, PLAINS, SAVANNA, SNOW, SWAMP, TAIGA");
								} else {
									try {
										// The type name is stored first and applied second, and
										// both come before the save.
										Main.instance.npcsdatabase.set(
												"entities." + ID + ".type",
												UpperCaseInput);

										final Villager villager = (Villager) npc
												.getEntity();
										villager.setVillagerType(Villager.Type
												.valueOf(UpperCaseInput));

										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);

										sender.sendMessage("§dThe Type of this Villager is now changed to §a"
												+ UpperCaseInput);
									} catch (final IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									}
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aChange Villager Type with §2/mycmd-npcs §7changetype <ID> <TYPE>");
						sender.sendMessage("§aAccepted type : DESERT, JUNGLE, PLAINS, SAVANNA, SNOW, SWAMP, TAIGA");
					}
				} else if (args[0].equalsIgnoreCase("changeprofession")) {
					if (args.length > 2) {
						int ID = 0;
						try {
							ID = Integer.valueOf(args[1]);
						} catch (final NumberFormatException e) {
							sender.sendMessage("§cThe ID must be a number!");
							return false;
						}

						boolean found = false;
						for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {
							if (npc.getID().equals(ID)) {
								final String UpperCaseInput = args[2]
										.toUpperCase();
								// The list joins the profession names of newer servers with
								// BLACKSMITH and PRIEST from older ones, so it passes names that
								// the running server may lack.
								if (!(UpperCaseInput
										.equalsIgnoreCase("ARMORER")
										|| UpperCaseInput
												.equalsIgnoreCase("BUTCHER")
										|| UpperCaseInput
												.equalsIgnoreCase("CARTOGRAPHER")
										|| UpperCaseInput
												.equalsIgnoreCase("CLERIC")
										|| UpperCaseInput
												.equalsIgnoreCase("FISHERMAN")
										|| UpperCaseInput
												.equalsIgnoreCase("FARMER")
										|| UpperCaseInput
												.equalsIgnoreCase("FLETCHER")
										|| UpperCaseInput
												.equalsIgnoreCase("LEATHERWORKER")
										|| UpperCaseInput
												.equalsIgnoreCase("LIBRARIAN")
										|| UpperCaseInput
												.equalsIgnoreCase("MASON")
										|| UpperCaseInput
												.equalsIgnoreCase("NITWIT")
										|| UpperCaseInput
												.equalsIgnoreCase("NONE")
										|| UpperCaseInput
												.equalsIgnoreCase("SHEPHERD")
										|| UpperCaseInput
												.equalsIgnoreCase("TOOLSMITH")
										|| UpperCaseInput
												.equalsIgnoreCase("WEAPONSMITH")

										// old versions 
										|| UpperCaseInput
												.equalsIgnoreCase("BLACKSMITH") || UpperCaseInput
												.equalsIgnoreCase("PRIEST"))) {
									sender.sendMessage("§cProfession not recognized!");
									// The accepted list shown depends on the server flag, while
									// the test above is the same for both.
									if (Main.FIX_113){
										sender.sendMessage("§aAccepted type : BLACKSMITH, BUTCHER, FARMER, LIBRARIAN, NITWIT, PRIEST");
									}else{
									sender.sendMessage("§aAccepted type : NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FISHERMAN, FARMER, FLETCHER, LEATHERWORKER, LIBRARIAN, MASON, NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH");
									}
								} else {
									try {
										// valueOf needs the exact constant name. UpperCaseInput is
										// the whitelisted input in upper case, but the whitelist
										// holds the names of old and new servers, so a name this
										// server lacks throws here, before anything is stored.
										final Villager.Profession profession = Villager.Profession
												.valueOf(UpperCaseInput);
										Main.instance.npcsdatabase.set(
												"entities." + ID
														+ ".profession",
												UpperCaseInput);

										final Villager villager = (Villager) npc
												.getEntity();
										villager.setProfession(profession);

										plugin.npcsdatabase
												.save(plugin.npcsdatabaseFile);
										sender.sendMessage("§dThe profession of this Villager is now changed to §a"
												+ UpperCaseInput);
									} catch (final IOException e) {
										sender.sendMessage("§cAn error occurred while saving. IOException");
									} catch (final IllegalArgumentException e) {
										sender.sendMessage("§cProfession not recognized!");
									}
								}
								found = true;
								break;
							}
						}
						if (!found) {
							sender.sendMessage("§cNothing found with that ID");
						}
						return false;
					} else {
						sender.sendMessage("§cNot enough arguments.");
						sender.sendMessage("§aChange Villager Profession with §2/mycmd-npcs §7changeprofession <ID> <PROF>");
						if (Main.FIX_113){
							sender.sendMessage("§aAccepted type : BLACKSMITH, BUTCHER, FARMER, LIBRARIAN, NITWIT, PRIEST");
						}else{
							sender.sendMessage("§aAccepted type : NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FISHERMAN, FARMER, FLETCHER, LEATHERWORKER, LIBRARIAN, MASON, NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH");
						}
					}
				} else if (args[0].equalsIgnoreCase("entities")) {

					// Stays true until a row is printed, which decides the "No entities found"
					// reply below.
					boolean pageempty = true;

					int page = 0;
					int valoreintiniziale = 0;
					// Defaults for a call without a page number: positions 0 to 16, with 2
					// suggested as the next page.
					int valoreintfinale = 17;
					int valorepag = 2;

					try {
					if (args.length > 1) {
							// A page of 0 or below gives a start value below zero and an end of 0
							// or less, so the first NPC is printed and the loop then stops at
							// once.
							page = Integer.valueOf(args[1]);
							// Page n covers list positions 17*(n-1) to 17*n - 1, because the
							// break below fires once position 17*n - 1 has been printed. Page 1
							// shows positions 0 to 16 (17 rows) and page 2 shows 17 to 33. Without
							// a page argument the defaults give the same range as page 1.
							valoreintfinale = page * 17;
							valoreintiniziale = valoreintfinale - 17;
							valorepag = page + 1;
					}
				} catch (final NumberFormatException e) {
					sender.sendMessage("§cThe page must be a number.");
					sender.sendMessage("§bExample §d/mycmd-npcs entities 2");
					return false;
				}

				int indice = 0;

					for (final NPCsEntity npc : NPCsSpawn.EntitySpawned) {

						// Rows before the page's start position are counted but not printed.
						if (!(indice < valoreintiniziale)) {

							if (pageempty) {
							pageempty = false;
						}

							final String name = npc.getEntity().getName();
							final int entity_id = npc.getEntity()
								.getEntityId();

							final Location l = npc.getEntity().getLocation();

						// two-digit padding for IDs below 10
						String NPCID = "";
						// IDs below 10 get a leading zero, so ID 7 prints as "07" and ID 12 as
						// "12".
						if (npc.getID() < 10) {
							NPCID = "0";
						}

						sender.sendMessage(NPCID + npc.getID()
									+ " §3|§bEnt_id " + entity_id + " §b| "
									+ name + " §e| "
									+ l.getWorld().getName() + " §dX: "
									+ l.getBlockX() + " §dY: "
								+ l.getBlockY() + " §dZ: "
								+ l.getBlockZ());

						}

						// indice counts every NPC visited, printed or skipped, so it equals the
						// list position of the next NPC.
						indice += 1;

					// The check comes after the increment, so the loop stops once position
					// valoreintfinale - 1 is printed.
					if (indice >= valoreintfinale) {
						break;
					}
					}
					// A page past the end, such as page 3 with 20 NPCs (start 34), prints no rows
					// and ends here without the next-page hint.
					if (pageempty) {
					sender.sendMessage("§cNo entities found");
						return false;
					}
					// The hint appears whenever more than 17 NPCs exist, whatever page was asked
					// for. valorepag is the requested page plus one, or 2 when no page was given.
					if (NPCsSpawn.EntitySpawned.size() > 17) {
					sender.sendMessage("§bType §d/mycmd-npcs entities "
							+ valorepag + " §bfor the next page");
				}
				return false;
			} else if (args[0].equalsIgnoreCase("respawnall")) {
				// The clear form needs a player and a third argument; the console and a bare
				// "respawnall clear" fall through to a full respawn.
				if (args.length > 2 && args[1].equalsIgnoreCase("clear")
						&& player != null) {
					int radius = 5;
					try {
						// A non-numeric radius is ignored and the default of 5 is kept.
						radius = Integer.valueOf(args[2]);
					} catch (final NumberFormatException e) {

					}
					// getNearbyEntities uses the three values as half-sizes of a box around the
					// player, so radius 5 covers a 10-block cube, not a sphere.
					final Collection<Entity> nearbyEntites = player
							.getLocation().getWorld()
							.getNearbyEntities(player.getLocation(), radius,
									radius, radius);

					for (final Entity entity : nearbyEntites) {
						// Every villager in the box is removed, whether or not it is a listed NPC;
						// EntitySpawned and the database are not changed here.
						if (entity.getType().equals(EntityType.VILLAGER)) {
							entity.remove();
						}
					}

					return false;
				}

				sender.sendMessage("§eRespawning...");
				// Reached for plain respawnall and for clear calls that lack a player or a radius.
				NPCsSpawn.Respawn_All();
				sender.sendMessage("§aComplete");
			} else if (args[0].equalsIgnoreCase("2")) {
				sender.sendMessage("§b/mycmd-npcs §7age <id> <adult|baby> §e(Change Age)");
				sender.sendMessage("§b/mycmd-npcs §7respawnall §e(Respawn all the NPCs)");
				sender.sendMessage("§b+--Permissions: ---------");
				sender.sendMessage("Interact : mycommand.interact.villager");
				sender.sendMessage("By default : AI = on, Collidable = false, type = random");
			} else {
				// Any first argument that matches no branch ends up here.
				sender.sendMessage("§cSub-command not found");
			}
		} else {
			// The warning is extra: the full help list is printed whether or not the listener flag
			// is on.
			if( !Main.NPCS_LISTENER){
				sender.sendMessage("§cREQUIRE config.yml NPCS_LISTENER on true.");
			}
				sender.sendMessage("§b/mycmd-npcs §7create");
				sender.sendMessage("§b/mycmd-npcs §7check <id> §e(Show info)");
				sender.sendMessage("§b/mycmd-npcs §7delete <id> §e(Delete an entity)");

				sender.sendMessage("§b/mycmd-npcs §7add <id> <value> §e(Add command)");
				sender.sendMessage("§b/mycmd-npcs §7remove <id> <value/clearall> §e(Remove command)");

				sender.sendMessage("§b/mycmd-npcs §7changename <id> <name>");
				sender.sendMessage("§b/mycmd-npcs §7changeprofession <id> <newprofession>");
				sender.sendMessage("§b/mycmd-npcs §7changetype <id> <newtype>");

				sender.sendMessage("§b/mycmd-npcs §7AI <id> <on/off>");
				sender.sendMessage("§b/mycmd-npcs §7glowing <id> <on/off>");
				sender.sendMessage("§b/mycmd-npcs §7collidable <id> <yes/no>");

				sender.sendMessage("§b/mycmd-npcs §7movehere <id> §e(Change and save Location)");
				sender.sendMessage("§b/mycmd-npcs §7equipment <id> <hand> §e(Give Item)");
				sender.sendMessage("§b/mycmd-npcs §7silent <id> <on/off> §e(Manage noise)");
				sender.sendMessage("§b/mycmd-npcs §7temptp <id> <wxyz> §e(Move without saving)");

				sender.sendMessage("§b/mycmd-npcs §7switch <id> §e(Execution mode)");

				sender.sendMessage("§b/mycmd-npcs §7tpto <id> §e(Teleports to)");
				sender.sendMessage("§b/mycmd-npcs §7entities <page>§e(Show all created entities)");
				sender.sendMessage("§b/mycmd-npcs §72 §e(Page 2)");
			}
		}
		// Reached after help output, after respawnall, after usage replies and for any other
		// command name.
		return false;
	}
}
