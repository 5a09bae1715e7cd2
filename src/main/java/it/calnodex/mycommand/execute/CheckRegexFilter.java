/*
 * Checks what the player typed after the command words against the command's regex_pattern. It
 * rebuilds the argument string from the full typed message and requires the pattern to match that
 * whole string. Both a mismatch and an invalid pattern send the error message and return false.
 */
package it.calnodex.mycommand.execute;

import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.bukkit.entity.Player;

/*
 * regex_pattern: what the player typed after the command words must match the pattern
 * (the whole argument string, e.g. ^[0-9]+). On a mismatch regex_error_message (or a default) is sent.
 */
public class CheckRegexFilter {

	static Logger log = Logger.getLogger("Minecraft");

	public static boolean Check(Player player, MyCommand command, String EventGetMessage, String PlayerTypedCommand) {

		if (!command.getExtraFieldsString().containsKey("regex_pattern")) {
			return true;
		}

		String pattern = command.getExtraFieldsString().get("regex_pattern");

		// Skip the configured command words: the chat and console callers pass different things as
		// PlayerTypedCommand, but a command only matches when all of its words were typed.
		String[] words = EventGetMessage.split(" ");
		// The number of words in the configured command decides how many typed words are skipped.
		// For command "shop buy" and the message "/shop buy 12", the words are "/shop", "buy" and
		// "12", two are skipped, and arguments becomes "12".
		int skip = command.getCommand().split(" ").length;
		String arguments = "";
		for (int i = skip; i < words.length; i++) {
			arguments = arguments.isEmpty() ? words[i] : arguments + " " + words[i];
		}

		try {
			// matches() needs the whole argument string to fit, so a pattern of [0-9]+ rejects
			// "12a". With no arguments, the pattern is tested against an empty string.
			if (Pattern.compile(pattern).matcher(arguments).matches()) {
				return true;
			}
		} catch (PatternSyntaxException ex) {
			// An invalid pattern is logged and then treated as a mismatch, so the command is
			// refused rather than let through.
			log.warning("[MyCmd] The regex_pattern of the command " + command.getName() + " is not valid: " + ex.getMessage());
		}

		String Error = Language.CHAT_PREFIX + "§cInvalid arguments.";
		if (command.getExtraFieldsString().containsKey("regex_error_message")) {
			Error = command.getExtraFieldsString().get("regex_error_message");
		}
		// Unlike the other checks, this one passes the typed message to the replacer along with
		// the error text.
		Error = ReplaceVariables.Replace(player, Error, EventGetMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
		player.sendMessage(Error);
		return false;
	}
}
