/*
 * Animates an open icon menu for one player. RefreshGUI cancels any earlier animation task for
 * that player, clears that player's stored frame counters, and starts a repeating sync task that
 * runs every delaytimer ticks. On each run the task looks up the player's menu in
 * MakeIconMenu.menulist and stops itself when the title no longer matches, the player is offline,
 * or the menu has been destroyed. Otherwise it picks the next item, title, description and command
 * frame for each defined slot and pushes the result to the player. The frame counters live in the
 * four static position maps, keyed by player name and then by slot, and the task id is kept in
 * tasks_id_dynEffects.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.types.MakeIconMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class IconMenuEffects {
	static Logger log = Logger.getLogger("Minecraft");

	public static HashMap<String, Integer> tasks_id_dynEffects = new HashMap<String, Integer>();

	static HashMap<String, Integer> Effect_1_pos = new HashMap<String, Integer>();

	/**
	 * Per player, this maps a slot position to the index of the next item frame to show; the
	 * title, description and command maps work the same way.
	 */
	static HashMap<String, HashMap<Integer, Integer>> position_item = new HashMap<String, HashMap<Integer, Integer>>();

	static HashMap<String, HashMap<Integer, Integer>> position_title = new HashMap<String, HashMap<Integer, Integer>>();

	static HashMap<String, HashMap<Integer, Integer>> position_description = new HashMap<String, HashMap<Integer, Integer>>();

	static HashMap<String, HashMap<Integer, Integer>> position_command = new HashMap<String, HashMap<Integer, Integer>>();

	public static void RefreshGUI(List<IconMenuDefClass> iconmenu_information, String player_name,
			String IconMenuName, String PlayerTypedCommand, int lunghezza, Long delaytimer) {

		// Only one animation task per player is kept, so starting a new one first cancels the
		// previous task and removes its id.
		if (tasks_id_dynEffects.containsKey(player_name)) {
			int task_id = tasks_id_dynEffects.get(player_name);
			if (task_id != 0)
				Main.instance.getServer().getScheduler().cancelTask(task_id);
			tasks_id_dynEffects.remove(player_name);
		}

		// Clearing the counters makes the new animation start from the first frame of every list.
		if (position_item.containsKey(player_name))
			position_item.remove(player_name);

		if (position_title.containsKey(player_name))
			position_title.remove(player_name);

		if (position_description.containsKey(player_name))
			position_description.remove(player_name);

		if (position_command.containsKey(player_name))
			position_command.remove(player_name);

		// The id returned by the scheduler is stored so that this method or the task itself can
		// cancel it later; the first run happens immediately, with a delay of 0.
		tasks_id_dynEffects
				.put(player_name,
						Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance,
								new Runnable() {

									public void run() {

										// The title check ignores case; if another menu has
										// replaced this one for the player, the task cancels
										// itself.
										if (!MakeIconMenu.menulist.get(player_name).getTitle()
												.equalsIgnoreCase(IconMenuName)) {
											Main.instance.getServer().getScheduler().cancelTask(
													tasks_id_dynEffects.get(player_name).intValue());
											return;
										}

										Player player = Bukkit.getPlayer(player_name);

										if (player == null) {
											Main.instance.getServer().getScheduler().cancelTask(
													tasks_id_dynEffects.get(player_name).intValue());
										} else if (MakeIconMenu.menulist.get(player_name).getOptionNames() != null) {
											for (IconMenuDefClass iconmenu_contents : iconmenu_information) {

												// Slots with no stored counter yet start at frame 0.
												String title_to_send = "";
												int title_pos = 0;
												int item_pos = 0;
												int description_pos = 0;
												String command_to_send = "";
												int command_pos = 0;

												if (position_item.containsKey(player_name)) {

													if (position_item.get(player_name)
															.containsKey(iconmenu_contents.getPosition())) {

														item_pos = position_item.get(player_name)
																.get(iconmenu_contents.getPosition());
													}
												} else {
													// On the first run the player's inner map is created
													// empty, so every slot falls back to frame 0.
													position_item.put(player_name, new HashMap<Integer, Integer>());
												}

												if (position_title.containsKey(player_name)) {

													if (position_title.get(player_name)
															.containsKey(iconmenu_contents.getPosition())) {

														title_pos = position_title.get(player_name)
																.get(iconmenu_contents.getPosition());
													}
												} else {
													position_title.put(player_name, new HashMap<Integer, Integer>());
												}

												if (position_description.containsKey(player_name)) {

													if (position_description.get(player_name)
															.containsKey(iconmenu_contents.getPosition())) {

														description_pos = position_description.get(player_name)
																.get(iconmenu_contents.getPosition());
													}
												} else {
													position_description.put(player_name,
															new HashMap<Integer, Integer>());
												}

												if (position_command.containsKey(player_name)) {

													if (position_command.get(player_name)
															.containsKey(iconmenu_contents.getPosition())) {

														command_pos = position_command.get(player_name)
																.get(iconmenu_contents.getPosition());
													}
												} else {
													position_command.put(player_name, new HashMap<Integer, Integer>());
												}

												// A counter past the end wraps to 0; for example,
												// with 3 items a stored index of 3 gives 3 + 1 > 3,
												// so frame 0 is shown.
												if (item_pos + 1 > iconmenu_contents.getItemStackList().size())
													item_pos = 0;

												// Item_name_and_Lore
												ItemStack item_to_send = iconmenu_contents.getItemStackList()
														.get(item_pos);

												// Commands
												ArrayList<String> Commands = new ArrayList<String>();

												// For example, "a<next>b" gives two command frames,
												// and consecutive runs alternate between them.
												for (String line : iconmenu_contents.getCommand().split("<next>")) {
													Commands.add(line);
												}

												if (command_pos + 1 > Commands.size())
													command_pos = 0;

												// The chosen command becomes the option name in
												// setOption, which is the name the click handler
												// receives for this slot.
												command_to_send = Commands.get(command_pos);

												// Replacements For Variables
												command_to_send = ReplaceVariables.Replace(player, command_to_send,
														PlayerTypedCommand,
														ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza,
														true);

												// Titles
												ArrayList<String> Titles = new ArrayList<String>();

												for (String line : iconmenu_contents.getTitle().split("<next>")) {
													Titles.add(line);
												}

												if (title_pos + 1 > Titles.size())
													title_pos = 0;

												title_to_send = Titles.get(title_pos);

												// Replacements For Variables
												title_to_send = ReplaceVariables.Replace(player, title_to_send,
														PlayerTypedCommand,
														ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza,
														true);

												// Descriptions
												ArrayList<String> Descriptions = new ArrayList<String>();

												for (String line : iconmenu_contents.getDescription().split("<next>")) {
													Descriptions.add(line);
												}

												if (description_pos + 1 > Descriptions.size())
													description_pos = 0;

												String description_to_edit = Descriptions.get(description_pos);
												// Each ";" starts a new lore line; for example,
												// "Line1;Line2" gives two lines. String.split drops
												// trailing empty pieces.
												String[] descriptionarray = new String[description_to_edit.split(";").length];

												int x = 0;
												for (String s : description_to_edit.split(";")) {
													descriptionarray[x] = s;
													descriptionarray[x] = ReplaceVariables.Replace(player,
															descriptionarray[x], PlayerTypedCommand,
															ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza,
															true);
													x++;
												}

												// Counters are advanced after use and wrapped on the
												// next read; with the title "A<next>B", run 1 shows
												// A and stores 1, run 2 shows B and stores 2, and
												// run 3 wraps 2 to 0 and shows A.
												title_pos++;
												item_pos++;
												description_pos++;
												command_pos++;

												position_item.get(player_name).put(iconmenu_contents.getPosition(),
														item_pos);
												position_title.get(player_name).put(iconmenu_contents.getPosition(),
														title_pos);
												position_description.get(player_name)
														.put(iconmenu_contents.getPosition(), description_pos);
												position_command.get(player_name).put(iconmenu_contents.getPosition(),
														command_pos);

												// An AIR frame clears the slot by giving it an empty
												// AIR stack with empty name and title;
												// setItemNameAndLore leaves AIR without meta.
												if (item_to_send.getType().equals(Material.AIR)) {
													MakeIconMenu.menulist.get(player_name).setOption(
															iconmenu_contents.getPosition(),
															new ItemStack(Material.AIR, 0), "", "");
												} else {
													MakeIconMenu.menulist.get(player_name)
															.setOption(iconmenu_contents.getPosition(), item_to_send,
																	command_to_send, title_to_send, descriptionarray);
												}

											}

											// With the listener flag set, the open view is
											// rewritten in place; otherwise the whole inventory is
											// opened again on each run.
											if (Main.INVENTORY_LISTENER)
												MakeIconMenu.menulist.get(player_name).update(player);
											else
												MakeIconMenu.menulist.get(player_name).open(player);

										} else {
											Main.instance.getServer().getScheduler().cancelTask(
													tasks_id_dynEffects.get(player_name).intValue());
										}
									}
								}, 0L, delaytimer));

	}

}
