/*
 * Turns the raw-line syntax into BungeeCord chat components. sendRaw splits the line into pieces
 * and builds components for each piece, with optional hover and click events. It joins them in
 * order and can send them through the player's spigot() channel. colour applies placeholder
 * replacement and colour codes to the visible text, while sendActionBar applies only colour codes
 * for the action bar.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

/*
 * Clickable chat text (RAW_TEXT, BROADCAST_RAW_TEXT, $rawtext$, the help pages) and the action bar.
 * A raw line is made of pieces joined by "<and>"; each piece is
 *   [$RUN_COMMAND$ | $OPEN_URL$] text [;hover [;value]]
 * $RUN_COMMAND$: a click runs value; $OPEN_URL$: a click opens value; with neither a click suggests value in the chat box.
 * "text;hover" only shows the hover, "text" alone is plain. Fields after the third are ignored. Spaces are kept as written.
 */
public class RawText {

	/*
	 * replace: replace the placeholders of each piece first (mode); send: send the line to the player.
	 * The components are returned in both cases.
	 */
	public static BaseComponent[] sendRaw(Player p, String raw, ReplaceVariables.ReplaceExceptions mode, boolean replace, boolean send) {

		List<BaseComponent> all = new ArrayList<BaseComponent>();

		// String.split drops trailing empty strings, so a line ending in "<and>" adds no empty
		// piece.
		for (String piece : raw.split("<and>")) {

			ClickEvent.Action action = ClickEvent.Action.SUGGEST_COMMAND;
			// The prefix must be at the very start of the piece; with a leading space it stays
			// part of the text and the action remains SUGGEST_COMMAND.
			if (piece.startsWith("$RUN_COMMAND$")) {
				action = ClickEvent.Action.RUN_COMMAND;
				piece = piece.substring("$RUN_COMMAND$".length());
			} else if (piece.startsWith("$OPEN_URL$")) {
				action = ClickEvent.Action.OPEN_URL;
				piece = piece.substring("$OPEN_URL$".length());
			}

			// Limit -1 keeps empty fields: "text;;/spawn" attaches an empty hover and still sets
			// the click value.
			String[] fields = piece.split(";", -1);
			String text = colour(p, fields[0], mode, replace);
			// Legacy colour codes can split one piece into several components; each one gets the
			// same hover and click, so the whole piece reacts.
			BaseComponent[] components = TextComponent.fromLegacyText(text);

			if (fields.length > 1) {
				HoverEvent hover = new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(colour(p, fields[1], mode, replace))));
				for (BaseComponent c : components) {
					c.setHoverEvent(hover);
				}
			}
			if (fields.length > 2) {
				String value = fields[2];
				if (replace) {
					// The click value is replaced with false as the last argument and is not
					// passed through ReplaceColors, unlike the visible text.
					value = ReplaceVariables.Replace(p, value, "", mode, 0, false);
				}
				ClickEvent click = new ClickEvent(action, value);
				for (BaseComponent c : components) {
					c.setClickEvent(click);
				}
			}
			all.addAll(Arrays.asList(components));
		}

		BaseComponent[] result = all.toArray(new BaseComponent[0]);
		if (send) {
			p.spigot().sendMessage(result);
		}
		return result;
	}

	public static void sendActionBar(Player p, String text) {
		// No placeholder replacement is done here, only colour codes.
		p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ReplaceVariables.ReplaceColors(text, true)));
	}

	static String colour(Player p, String s, ReplaceVariables.ReplaceExceptions mode, boolean replace) {
		if (replace) {
			s = ReplaceVariables.Replace(p, s, "", mode, 0, true);
		}
		return ReplaceVariables.ReplaceColors(s, true);
	}
}
