/*
 * Holds one configured item-set entry: a material plus an optional display name, lore lines and
 * two strings tied to right and left clicks. LoadItems builds these from the itemset config.
 * Getters and setters read and replace the fields directly, and the lore list is kept as the
 * reference passed in.
 */
package it.calnodex.mycommand.itemset;

import java.util.List;

import org.bukkit.Material;

public class ItemSetClass {
	private Material Item;
	private String Name;
	private List <String> Lore;
	/**
	 * Stays null when the config entry sets no click action, because LoadItems passes null by
	 * default.
	 */
	private String on_RightClick;
	private String on_LeftClick;
	public ItemSetClass(Material Item,String Name,List <String> Lore,String on_RightClick,String on_LeftClick)
	{
		this.Item = Item;
		this.Name = Name;
		this.Lore = Lore;
		this.on_RightClick = on_RightClick;
		this.on_LeftClick = on_LeftClick;
	}
	public Material getItem()
	{
		return Item;
	}
	public String getName()
	{
		return Name;
	}
	public List <String> getLore()
	{
		return Lore;
	}
	public String geton_RightClick()
	{
		return on_RightClick;
	}
	public String geton_LeftClick()
	{
		return on_LeftClick;
	}
	public void setName(String newContent)
	{
		this.Name = newContent;
	}
	public void setLore(List <String> newContent)
	{
		this.Lore = newContent;
	}
	public void setOn_RightClick(String newContent)
	{
		this.on_RightClick = newContent;
	}
	public void setOn_LeftClick(String newContent)
	{
		this.on_LeftClick = newContent;
	}
}
