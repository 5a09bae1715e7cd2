/*
 * Shows a title, and an optional subtitle, built from a command's text lines, either to one player
 * or to everyone online. The fade times come from the command's file and the stay time from its
 * delay.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Title {

	/**
	 * TITLE and BROADCAST_TITLE ("single" / "broadcast"). The first text line is the title, the
	 * second one (if any) the subtitle. title.fadein and title.fadeout are ticks (default 10 and
	 * 20), read from the command's file; the title stays for the command's delaytimer (ticks), as
	 * the other timed types (holographic text, exp bar) do. title.effect_type is not used: every
	 * value shows the plain title. No typed line reaches here, so $argN is not replaced. With
	 * "broadcast" the lines replaced for the sender go to every online player, as BROADCAST_TEXT does.
	 */
	public static void sendTitle(Player player, MyCommand command, String mode) {
		FileConfiguration config = Main.instance.commands_Configuration.get(command.getFileName());
		int fadein = 10;
		int fadeout = 20;
		// isSet keeps the defaults when a key is absent, where a plain getInt would return 0.
		if (config.isSet(command.getName() + ".title.fadein")) {
			fadein = config.getInt(command.getName() + ".title.fadein");
		}
		if (config.isSet(command.getName() + ".title.fadeout")) {
			fadeout = config.getInt(command.getName() + ".title.fadeout");
		}
		// The delay is taken as ticks, e.g. 60 keeps the title up for three seconds at 20 ticks
		// per second.
		int stay = command.getDelayInTicks().intValue();

		String title = "";
		String subtitle = "";
		List<String> text = command.getText();
		// With no text lines both strings stay empty and an empty title is still sent.
		if (text.size() > 0) {
			title = ReplaceVariables.Replace(player, text.get(0), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
		}
		if (text.size() > 1) {
			subtitle = ReplaceVariables.Replace(player, text.get(1), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
		}

		// Any mode other than "broadcast", in any letter case, sends to the command's player
		// alone.
		if (mode.equalsIgnoreCase("broadcast")) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				p.sendTitle(title, subtitle, fadein, stay, fadeout);
			}
		} else {
			player.sendTitle(title, subtitle, fadein, stay, fadeout);
		}
	}
}
