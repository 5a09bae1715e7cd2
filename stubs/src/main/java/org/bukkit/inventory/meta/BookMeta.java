// Stand-in for the Bukkit API type org.bukkit.inventory.meta.BookMeta (a plain concrete class here).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

public class BookMeta extends ItemMeta {
	private String title;
	private String author;
	/** Legacy text of each page. */
	private List<String> pages = new ArrayList<>();
	/** Components of each page, same index as pages; null for a page set as plain text. */
	private List<BaseComponent[]> componentPages = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	/**
	 * Every title is taken and true returned here; Bukkit returns false for a title that is too
	 * long.
	 */
	public boolean setTitle(String title) {
		this.title = title;
		return true;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public List<String> getPages() {
		return new ArrayList<>(pages);
	}

	public void setPages(List<String> pages) {
		this.pages.clear();
		this.componentPages.clear();
		for (String p : pages)
			addPage(p);
	}

	public void addPage(String... pages) {
		for (String p : pages) {
			this.pages.add(p);
			this.componentPages.add(null);
		}
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {
		/**
		 * A page outside 1..size throws IndexOutOfBoundsException here, where Bukkit throws
		 * IllegalArgumentException for an invalid page number.
		 */
		public BaseComponent[] getPage(int page) {
			BaseComponent[] c = componentPages.get(page - 1);
			return c != null ? c : TextComponent.fromLegacyText(pages.get(page - 1));
		}

		public List<BaseComponent[]> getPages() {
			List<BaseComponent[]> list = new ArrayList<>();
			for (int i = 1; i <= pages.size(); i++)
				list.add(getPage(i));
			return list;
		}

		public void addPage(BaseComponent[]... pages) {
			for (BaseComponent[] p : pages) {
				BookMeta.this.pages.add(BaseComponent.toLegacyText(p));
				componentPages.add(p);
			}
		}
	}

	@Override
	public BookMeta clone() {
		BookMeta m = (BookMeta) super.clone();
		m.pages = new ArrayList<>(pages);
		m.componentPages = new ArrayList<>(componentPages);
		return m;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && title == null && author == null && pages.isEmpty();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && Objects.equals(title, ((BookMeta) obj).title)
				&& Objects.equals(author, ((BookMeta) obj).author) && pages.equals(((BookMeta) obj).pages);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), title, author, pages);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		if (title != null)
			map.put("title", title);
		if (author != null)
			map.put("author", author);
		if (!pages.isEmpty())
			map.put("pages", new ArrayList<>(pages));
		return map;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void deserializeInto(Map<String, Object> map) {
		super.deserializeInto(map);
		if (map.containsKey("title"))
			title = String.valueOf(map.get("title"));
		if (map.containsKey("author"))
			author = String.valueOf(map.get("author"));
		if (map.get("pages") instanceof List)
			setPages((List<String>) map.get("pages"));
	}
}
