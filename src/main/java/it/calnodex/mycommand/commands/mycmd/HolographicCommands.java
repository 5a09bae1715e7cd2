/*
 * Handles the hologram subcommands. It first requires a player sender with the mycommand.hologram
 * permission, then dispatches on args[1]. Saved holograms live in Main.instance.hologram_database,
 * keyed by hologram name, with the children loc, commands, run_mode and floating_item. Most
 * branches edit those keys and then write the whole database to hologram_databaseFile. Spawning,
 * removing and line editing of the in-world stands are delegated to HolographicFeatures, and the
 * branches that change the location or the floating item remove the spawned hologram and spawn it
 * again.
 */
package it.calnodex.mycommand.commands.mycmd;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.HolographicFeatures;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HolographicCommands {
    /**
     * Returns false on a console sender, missing permission, bad line number, invalid material, or
     * an operator-only denial. It also returns false after create and movehere whatever their
     * outcome. Every other path returns true, including an unrecognized subcommand, which sends
     * nothing at all.
     */
    public static boolean Run(CommandSender sender, String[] args) {
        Player player = null;
        if (sender instanceof Player) {
            player = (Player) sender;
        }
        if (player == null) {
            sender.sendMessage(Language.CHAT_PREFIX + Language.DENY_CONSOLE_EXECUTION);
            return false;
        }
        if (!Main.instance.checkPermissions(player, "mycommand.hologram")) {
            sender.sendMessage(Language.NO_PERMISSIONS);
            return false;
        }
        // With no subcommand, the help menu at the bottom is shown.
        if (args.length > 1) {
            if (args[1].equalsIgnoreCase("near")) {
                HolographicFeatures.Show_Near_List_Name(player);
            } else if (args[1].equalsIgnoreCase("justspawn")) {
                // The stand is spawned before the text is built, so a stand appears even when no
                // text words follow justspawn.
                ArmorStand stand = player.getWorld().spawn(player.getLocation(), ArmorStand.class);
                String m = "";
                // Words from args[2] on are rejoined with single spaces, so 'justspawn Hello
                // world' gives 'Hello world'. The same join is repeated in later branches,
                // starting at index 3 or 4 depending on how many fixed arguments come before the
                // text.
                for (int x = 2; x < args.length; x++) {
                    if (x == 2) {
                        m = args[x];
                    } else {
                        m = m + " " + args[x];
                    }
                }
                // Placeholders are resolved once, for this player, at spawn time, and the
                // resulting name is then set as fixed text.
                m = ReplaceVariables.Replace(player, m, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
                stand.setCustomName(m);
                stand.setCustomNameVisible(true);
                // Together these settings give a small, invisible, floating stand that shows only
                // its name. No database entry is written for it, unlike the create branch.
                stand.setSmall(true);
                stand.setCanPickupItems(false);
                stand.setGravity(false);
                stand.setVisible(false);

            } else if (args[1].equalsIgnoreCase("create")) {
                if (args.length > 2) {
                    // The hologram name is the top-level key, and creation is refused when that
                    // key already exists.
                    if (!Main.instance.hologram_database.isSet(args[2])) {
                        // The location is stored as one colon-separated string world:x:y:z, for
                        // example world:10.5:64.0:-3.2, without pitch or yaw. Nothing is spawned
                        // in this branch.
                        Main.instance.hologram_database.set(args[2] + ".loc", player.getWorld().getName() + ":" + player.getLocation().getX() + ":" + player.getLocation().getY() + ":" + player.getLocation().getZ());
                        try {
                            // On an IOException the value is already set in memory but not on
                            // disk.
                            Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                            sender.sendMessage("§aCreated with success at the player location");
                        } catch (IOException e) {
                            e.printStackTrace();
                            sender.sendMessage("§cAn error occurred while saving. IOException");
                        }
                    } else {
                        sender.sendMessage("§cThere is already another hologram saved with this name.");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram §ecreate <name>");
                }
                // Returns false even after a successful create.
                return false;

            } else if (args[1].equalsIgnoreCase("movehere")) {
                if (args.length > 2) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        // Uses the same world:x:y:z format and replaces only loc, leaving lines,
                        // commands, run mode and item as they are.
                        Main.instance.hologram_database.set(args[2] + ".loc", player.getWorld().getName() + ":" + player.getLocation().getX() + ":" + player.getLocation().getY() + ":" + player.getLocation().getZ());
                        try {
                            Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                            sender.sendMessage("§aMoved with success at the player location");
                        } catch (IOException e) {
                            e.printStackTrace();
                            sender.sendMessage("§cAn error occurred while saving. IOException");
                        }
                        // Removal and respawn run after the save attempt regardless of its result,
                        // so the stand is rebuilt at the player's position even when writing the
                        // file failed.
                        HolographicFeatures.removeByName(args[2], false);
                        HolographicFeatures.SpawnHologram(args[2]);
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram §emovehere <name>");
                }
                return false;
            } else if (args[1].equalsIgnoreCase("addline")) {
                if (args.length > 3) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        String m = "";
                        for (int x = 3; x < args.length; x++) {
                            if (x == 3) {
                                m = args[x];
                            } else {
                                m = m + " " + args[x];
                            }
                        }
                        HolographicFeatures.Add_RemoveOrEditLine(player, args[2], m, 0, "ADD");
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                        sender.sendMessage("§3Create a new one with the command : /§bmycmd hologram §ecreate <name>");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram addline <holo-name> §e<text>");

                }
            } else if (args[1].equalsIgnoreCase("editline")) {
                if (args.length > 4) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        // m is assigned inside the try so that it counts as definitely assigned
                        // after the catch, which always returns.
                        int line = 1;
                        String m;
                        try {
                            // No range check is made here, so zero or negative numbers are passed
                            // on to HolographicFeatures as they are.
                            line = Integer.valueOf(args[3]);
                            m = "";
                        } catch (NumberFormatException e) {
                            sender.sendMessage("§cInsert a valid line number!");
                            return false;
                        }
                        for (int x = 4; x < args.length; x++) {
                            if (x == 4) {
                                m = args[x];
                            } else {
                                m = m + " " + args[x];
                            }
                        }
                        HolographicFeatures.Add_RemoveOrEditLine(player, args[2], m, line, "EDIT");
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                        sender.sendMessage("§3Create a new one with the command : /§bmycmd hologram §ecreate <name>");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram editline <holo-name> <line> §e<text>");
                }


            } else if (args[1].equalsIgnoreCase("removeline")) {
                if (args.length > 3) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        int line = 1;
                        try {
                            line = Integer.valueOf(args[3]);
                        } catch (NumberFormatException e) {
                            sender.sendMessage("§cInsert a valid line number!");
                            return false;
                        }
                        // REMOVE is called with empty text and the parsed line number.
                        HolographicFeatures.Add_RemoveOrEditLine(player, args[2], "", line, "REMOVE");
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                        sender.sendMessage("§3Create a new one with the command : /§bmycmd hologram §ecreate <name>");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram removeline <holo-name> <line>");
                }


            } else if (args[1].equalsIgnoreCase("delete")) {
                if (args.length > 2) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        // Setting the name to null drops the whole section, including its commands
                        // and item. The spawned stand is removed before the save, so it disappears
                        // from the world even if writing the file fails.
                        Main.instance.hologram_database.set(args[2], null);
                        HolographicFeatures.removeByName(args[2], false);
                        try {
                            Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                            sender.sendMessage("§eRemoved with success");
                        } catch (IOException e) {
                            e.printStackTrace();
                            sender.sendMessage("§cAn error occurred while saving. IOException");
                        }
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram §edelete <name>");
                }

            } else if (args[1].equalsIgnoreCase("makevisible")) {
                HolographicFeatures.Make_Near_Stand_Visible(player);
            } else if (args[1].equalsIgnoreCase("addcommand")) {
                if (args.length > 3) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        // This is only a warning; the command is still stored below.
                        if (!Main.HOLOGRAM_LISTENER) {
                            sender.sendMessage("§c§oThe HOLOGRAM listener is OFF.");
                            sender.sendMessage("§cPut LISTENERS.HOLOGRAM_LISTENER: true in the config.yml");
                        }
                        // Once a hologram is in CONSOLE mode, only operators may add commands to
                        // it. A hologram in PLAYER mode, or with no mode set, accepts commands
                        // from anyone who holds the hologram permission.
                        if (Main.instance.hologram_database.isSet(args[2] + ".run_mode")) { // check run mode in console
                            String mode = Main.instance.hologram_database.getString(args[2] + ".run_mode");
                            if (mode.equalsIgnoreCase("CONSOLE")) {  // Let only OPs to edit consle mode
                                if (!player.isOp()) {
                                    sender.sendMessage(Language.CHAT_PREFIX + Language.NO_PERMISSIONS);
                                    return false;
                                }
                            }
                        }
                        // Starting from the stored list keeps the existing entries. The new
                        // command is appended at the end, and duplicates are not checked.
                        List<String> commands = new ArrayList();
                        if (Main.instance.hologram_database.isSet(args[2] + ".commands")) {
                            commands = Main.instance.hologram_database.getStringList(args[2] + ".commands");
                        }
                        String m = "";
                        for (int x = 3; x < args.length; x++) {
                            if (x == 3) {
                                m = args[x];
                            } else {
                                m = m + " " + args[x];
                            }
                        }
                        commands.add(m);
                        // The whole list is written back under commands, keeping the order in
                        // which the commands were added.
                        Main.instance.hologram_database.set(args[2] + ".commands", commands);
                        try {
                            Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                            sender.sendMessage("§aCommand added with success");
                        } catch (IOException e) {
                            e.printStackTrace();
                            sender.sendMessage("§cAn error occurred while saving. IOException");
                        }
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                        sender.sendMessage("§3Create a new one with the command : /§bmycmd hologram §ecreate <name>");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram addcommand <holo-name> §e<command>");
                }
            } else if (args[1].equalsIgnoreCase("deletecommands")) {
                if (args.length > 2) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        // Clearing all commands has no operator check, unlike switch and unlike
                        // adding to a CONSOLE hologram.
                        Main.instance.hologram_database.set(args[2] + ".commands", null);
                        try {
                            Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                            sender.sendMessage("§cRemoved all the commands from this hologram.");
                        } catch (IOException e) {
                            e.printStackTrace();
                            sender.sendMessage("§cAn error occurred while saving. IOException");
                        }
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram deletecommands <holo-name> §e<command>");
                }
            } else if (args[1].equalsIgnoreCase("switch")) {
                if (args.length > 2) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        // The operator check comes after the existence check, so an unknown name
                        // gets the not-found message even from a non-operator.
                        if (!player.isOp()) {
                            sender.sendMessage(Language.CHAT_PREFIX + Language.NO_PERMISSIONS);
                            return false;
                        }
                        // The mode toggles: CONSOLE becomes PLAYER, and any other stored value, or
                        // an unset key, becomes CONSOLE. A fresh hologram therefore goes to
                        // CONSOLE on the first switch and back to PLAYER on the second.
                        String mode = "PLAYER";
                        if (Main.instance.hologram_database.isSet(args[2] + ".run_mode")) {
                            mode = Main.instance.hologram_database.getString(args[2] + ".run_mode");
                            if (mode.equalsIgnoreCase("CONSOLE")) {
                                mode = "PLAYER";
                                Main.instance.hologram_database.set(args[2] + ".run_mode", mode);
                            } else {
                                mode = "CONSOLE";
                                Main.instance.hologram_database.set(args[2] + ".run_mode", mode);
                            }
                        } else {
                            mode = "CONSOLE";
                            Main.instance.hologram_database.set(args[2] + ".run_mode", mode);
                        }
                        try {
                            Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                            sender.sendMessage("§3The commands in this hologram are now performed from the §b" + mode);
                        } catch (IOException e) {
                            e.printStackTrace();
                            sender.sendMessage("§cAn error occurred while saving. IOException");
                        }
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram switch <holo-name>");
                }
            } else if (args[1].equalsIgnoreCase("floatingitem")) {
                if (args.length > 3) {
                    if (Main.instance.hologram_database.isSet(args[2])) {
                        String material_name = args[3];
                        // The word remove is checked before any material lookup, so it is never
                        // read as a material name. This branch returns true after both a
                        // successful save and a failed one.
                        if (material_name.equalsIgnoreCase("remove")) {      // CHeck remove item
                            try {
                                Main.instance.hologram_database.set(args[2] + ".floating_item", null);
                                Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                                HolographicFeatures.removeByName(args[2], false);
                                HolographicFeatures.SpawnHologram(args[2]);
                                sender.sendMessage("§aItem removed with success");
                            } catch (IOException e) {
                                e.printStackTrace();
                                sender.sendMessage("§cAn error occurred while saving. IOException");
                            }
                            return true;
                        }
                        try {
                            // The name is uppercased before lookup, so 'diamond' matches DIAMOND.
                            // The outer catch reports any exception from this block, other than
                            // the IOException handled inside, as an invalid material name.
                            ItemStack is = new ItemStack(Material.getMaterial(material_name.toUpperCase()), 1);
                            // This inner catch handles only a failed save, which leaves the item
                            // set in memory and still skips the respawn.
                            try {
                                Main.instance.hologram_database.set(args[2] + ".floating_item", is);
                                Main.instance.hologram_database.save(Main.instance.hologram_databaseFile);
                                HolographicFeatures.removeByName(args[2], false);
                                HolographicFeatures.SpawnHologram(args[2]);
                                sender.sendMessage("§aItem added with success");
                            } catch (IOException e) {
                                e.printStackTrace();
                                sender.sendMessage("§cAn error occurred while saving. IOException");
                            }
                        } catch (Exception e) {
                            sender.sendMessage("§cThe material name typed is invalid.");
                            return false;
                        }
                    } else {
                        sender.sendMessage("§cThere is no hologram saved with this name.");
                        sender.sendMessage("§3Create a new one with the command : /§bmycmd hologram §ecreate <name>");
                    }
                } else {
                    sender.sendMessage("§3/§bmycmd hologram floatingitem <holo-name> §e<material_name>");
                }
            }
        } else {
            // Shown only when no subcommand is given. The listed hologram subcommands match the
            // branches above, except justspawn, which does not appear in the menu.
            sender.sendMessage("> §eMyCommand Holographic Menu");
            sender.sendMessage("§bCreate new commands by type: HOLOGRAPHIC_TEXT, and put your text in the 'text' field' -> §3/mycmd-edit");
            sender.sendMessage("| §3/§bmycmd hologram §ecreate <name>");
            sender.sendMessage("| §3/§bmycmd hologram §edelete <name>");
            sender.sendMessage("| §3/§bmycmd hologram addline §e<holo_name> <text>");
            sender.sendMessage("| §3/§bmycmd hologram removeline §e<holo_name> <n>");
            sender.sendMessage("| §3/§bmycmd hologram editline §e<holo_name> <n> <text>");
            sender.sendMessage("| §3/§bmycmd hologram movehere §e<holo_name>");
            sender.sendMessage("| §3/§bmycmd hologram floatingitem §e<holo-name> <item | remove>");
            sender.sendMessage("| §3/§bmycmd hologram §enear §d(Show near created holograms)");
            sender.sendMessage("| §3/§bmycmd hologram §emakevisible §d(Show/Hide)");
            sender.sendMessage("| §3/§bmycmd hologram addcommand §e<holo_name> <command>");
            sender.sendMessage("| §3/§bmycmd hologram deletecommands §e<holo_name>");
            sender.sendMessage("| §3/§bmycmd hologram switch §e<holo_name> §d(Change execution mode)");
            sender.sendMessage("| §3/§bmycmd-reload §eholograms §d(Respawn holograms)");
        }
        return true;
    }
}
