// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderAPI: expands %identifier_params% through the registered expansions.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public final class PlaceholderAPI {
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("[%]([^%]+)[%]");
	private static final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

	/**
	 * Each %...% token whose text before the first '_' is a registered identifier (any case) is
	 * replaced by that expansion's onRequest(player, rest) when it is not null.
	 */
	public static String setPlaceholders(OfflinePlayer player, String text) {
		if (text == null)
			return null;
		Matcher m = PLACEHOLDER_PATTERN.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String token = m.group(1);
			int index = token.indexOf('_');
			String replacement = null;
			if (index > 0) {
				PlaceholderExpansion expansion = expansions.get(token.substring(0, index).toLowerCase());
				if (expansion != null)
					replacement = expansion.onRequest(player, token.substring(index + 1));
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement != null ? replacement : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** Called by PlaceholderExpansion.register(). */
	public static boolean registerExpansion(PlaceholderExpansion expansion) {
		expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
		return true;
	}

	/** Stand-in: forgets every expansion (a fresh server). */
	public static void reset() {
		expansions.clear();
	}
}
