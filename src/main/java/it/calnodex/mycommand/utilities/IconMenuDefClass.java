/*
 * Holds the definition of one menu slot: its position, its list of item frames, and the command,
 * title and description strings that IconMenuEffects splits into animation frames on "<next>".
 */
package it.calnodex.mycommand.utilities;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

public class IconMenuDefClass {

	private int position;
	private ArrayList<ItemStack> items;
	private String command;
	private String title;
	private String description;

	public IconMenuDefClass(Integer position, ArrayList<ItemStack> items, String command, String title,
			String description) {
		this.position = position;
		this.items = items;
		this.command = command;
		this.title = title;
		this.description = description;
	}

	public Integer getPosition() {
		return position;
	}

	public ArrayList<ItemStack> getItemStackList() {
		return items;
	}

	public String getCommand() {
		return command;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

}
