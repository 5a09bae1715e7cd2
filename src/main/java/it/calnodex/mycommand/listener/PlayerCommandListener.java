/*
 * Intercepts typed slash commands before the server runs them and finds the configured command
 * that the typed words name. For ADD_PERMISSION and ADD_COST wrappers it only checks permission or
 * cost; otherwise it dispatches the command's actions to its target players. When several
 * configured commands share the first word, the longest one the player typed wins, so "/warp set"
 * is chosen over "/warp". The event is cancelled when a check fails or when the command has no
 * overlay.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.CheckCommandCost;
import it.calnodex.mycommand.execute.CheckCommandPermissions;
import it.calnodex.mycommand.execute.CheckExecutionMode;
import it.calnodex.mycommand.execute.DispatchCommands;
import it.calnodex.mycommand.utilities.enums.CommandExecutionMode;
import it.calnodex.mycommand.utilities.enums.CommandsType;
import it.calnodex.mycommand.utilities.enums.ExecuteForType;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/*
 * Catches the slash commands typed by players and runs the matching custom command,
 * the same way ChatListener does for chat keywords and ConsoleListener for the console.
 */
public class PlayerCommandListener implements Listener {

	static Logger log = Logger.getLogger("Minecraft");

	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {

		// A cancellation by an earlier listener is respected.
		if (e.isCancelled()) {
			return;
		}

		Player player = e.getPlayer();
		String message = e.getMessage();
		String[] typed = message.split(" ");
		String first = typed[0].toLowerCase();

		// Goes on only when the bare first word is itself a key of COMMANDS_NAME.
		if (!Main.COMMANDS_NAME.containsKey(first)) {
			return;
		}

		// Every configured command with the same first word, the longest first
		ArrayList<String> sameFirstWord = new ArrayList<String>();
		for (String s : Main.COMMANDS_NAME.keySet()) {
			if (s.split(" ")[0].equals(first)) {
				sameFirstWord.add(s);
			}
		}
		// Sorted by word count, descending, so the loop below tries "/warp set" before "/warp".
		sameFirstWord.sort((a, b) -> b.split(" ").length - a.split(" ").length);

		// With several commands sharing the first word the longest configured one that was typed decides
		String longestTypedName = null;
		for (String s : sameFirstWord) {
			// E.g. for typed "/warp set home", "/warp set" equals firstWords(typed, 2), so its
			// command name wins.
			if (s.equalsIgnoreCase(firstWords(typed, s.split(" ").length))) {
				longestTypedName = Main.COMMANDS_NAME.get(s);
				break;
			}
		}

		for (MyCommand command : LoadCommands.Plugin_Commands) {

			if (command.getCommand() == null) {
				continue;
			}

			// As many typed words as the configured command has; lunghezza counts the words kept after the first
			int words = command.getCommand().split(" ").length;
			String TypedMessage = firstWords(typed, words);
			// E.g. for command "/warp set" and typed "/warp set home", words is 2 and typed has 3,
			// so lunghezza is 1.
			int lunghezza = Math.min(words, typed.length) - 1;

			if (!TypedMessage.equalsIgnoreCase(command.getCommand())) {
				continue;
			}

			// Shorter commands that also match the typed prefix are skipped in favour of
			// longestTypedName.
			if (sameFirstWord.size() > 1 && !command.getName().equalsIgnoreCase(longestTypedName)) {
				continue;
			}

			// The whole typed message must equal a list entry exactly; the event is then left to
			// the server untouched.
			if (command.get_when_to_disable_list().contains(message)) {
				return;
			}

			if (command.getExtraFieldsString().containsKey("disable_on_length")) {
				try {
					int length = Integer.valueOf(command.getExtraFieldsString().get("disable_on_length"));
					// Counts all typed words including the command, e.g. a length of 2 leaves
					// "/warp set home" (3 words) alone. A bad number is logged and ignored.
					if (length < typed.length) {
						return;
					}
				} catch (NumberFormatException ex) {
					log.info("[MyCmd] disable_on_length must be a number. ID: " + command.getName());
				}
			}

			if (Main.DEBUG_CONSOLE) {
				log.info(player.getName() + " issued mycmd (" + command.getName() + ") command " + message);
			}

			// ADD_PERMISSION wraps a command of another plugin: only the permission is checked, the command goes on
			if (command.getTypes().contains(CommandsType.ADD_PERMISSION)) {
				// On success the event is left open, so the wrapped command runs normally.
				if (!CheckCommandPermissions.Check(player, command)) {
					e.setCancelled(true);
				}
				return;
			}

			// ADD_COST wraps a command of another plugin: it runs only once it has been paid
			if (command.getTypes().contains(CommandsType.ADD_COST)) {
				if (command.getItemCost() != null && !CheckCommandCost.CheckItemCost(command, player)) {
					e.setCancelled(true);
					return;
				}
				// The item cost is taken first; money is only checked with Vault and a loaded
				// economy.
				if (Main.USE_VAULT && Main.instance.economy != null && !CheckCommandCost.CheckCost(command, player)) {
					e.setCancelled(true);
				}
				return;
			}

			ArrayList<Player> ExecuteForPlayers = new ArrayList<Player>();
			if (command.getExecuteFor() == ExecuteForType.ONLINE_PLAYERS) {
				ExecuteForPlayers.addAll(Bukkit.getOnlinePlayers());
			} else if (command.getExecuteFor() == ExecuteForType.WORLD_PLAYERS) {
				ExecuteForPlayers.addAll(player.getWorld().getPlayers());
			} else {
				ExecuteForPlayers.add(player);
			}

			// The execution mode is checked once, for the sender, not for each target.
			if (!command.getExecuteMode().equals(CommandExecutionMode.NORMAL)) {
				if (!CheckExecutionMode.Check(command, player)) {
					e.setCancelled(true);
					return;
				}
			}

			for (Player p : ExecuteForPlayers) {
				try {
					// Every target gets the sender's typed text; a failure for one target is
					// logged and the rest still run.
					DispatchCommands.ExecuteMyCommandCommands(p, command, TypedMessage, message, lunghezza);
				} catch (Exception ex) {
					log.severe("[MyCmd] An error occurred on command " + command.getName() + ": " + ex);
				}
			}

			// With an overlay the event stays open and the server also handles the typed command.
			if (!command.hasOverlay()) {
				e.setCancelled(true);
			}
			// Only the first matching command runs.
			return;
		}
	}

	// The first n typed words (fewer when fewer were typed), joined by spaces
	static String firstWords(String[] typed, int n) {
		// E.g. ["/warp","set","home"] with n 2 gives "/warp set"; with n 5 it gives all three
		// words.
		String s = typed[0];
		for (int i = 1; i < n && i < typed.length; i++) {
			s = s + " " + typed[i];
		}
		return s;
	}
}
