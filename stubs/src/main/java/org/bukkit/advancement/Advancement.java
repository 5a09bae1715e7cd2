// Stand-in for the server API's org.bukkit.advancement.Advancement: built from the JSON given to UnsafeValues.loadAdvancement.
package org.bukkit.advancement;

import java.util.ArrayList;
import java.util.Collection;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.NamespacedKey;

public class Advancement {
	private final NamespacedKey key;
	private final Collection<String> criteria = new ArrayList<>();
	/** Stand-in: the display title and whether a toast is shown (from the JSON). */
	public final String title;
	public final boolean showToast;

	public Advancement(NamespacedKey key, String json) {
		this.key = key;
		JsonObject o = JsonParser.parseString(json).getAsJsonObject();
		if (o.has("criteria"))
			criteria.addAll(o.getAsJsonObject("criteria").keySet());
		JsonObject display = o.has("display") ? o.getAsJsonObject("display") : new JsonObject();
		JsonElement t = display.get("title");
		title = t == null ? key.toString() : t.isJsonPrimitive() ? t.getAsString() : t.toString();
		showToast = !display.has("show_toast") || display.get("show_toast").getAsBoolean();
	}

	public NamespacedKey getKey() {
		return key;
	}

	public Collection<String> getCriteria() {
		return new ArrayList<>(criteria);
	}
}
