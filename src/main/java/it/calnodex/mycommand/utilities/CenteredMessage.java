/*
 * Centres a chat line by measuring its pixel width with DefaultFontInfo and prepending spaces
 * until the text's midpoint sits at CENTER_PX.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.utilities.enums.DefaultFontInfo;

import org.bukkit.entity.Player;

/*
 * text_style: CENTERED — pads a chat line with leading spaces so that it shows centred in the chat box
 * (pixel widths of DefaultFontInfo, the same measuring as CommandList).
 */
public class CenteredMessage {

	static final int CENTER_PX = 154;

	public static String returnCenteredMessage(Player p, String message) {

		if (message == null || message.isEmpty()) {
			return message;
		}

		int messagePxSize = 0;
		boolean previousCode = false;
		boolean isBold = false;

		for (char c : message.toCharArray()) {
			if (c == '§') {
				previousCode = true;
			} else if (previousCode) {
				previousCode = false;
				// The character after '§' is a format code and takes no width; only 'l' or 'L'
				// turns bold on, and any other code turns it off again.
				isBold = (c == 'l' || c == 'L');
			} else {
				DefaultFontInfo dFI = DefaultFontInfo.getDefaultFontInfo(c);
				messagePxSize += isBold ? dFI.getBoldLength() : dFI.getLength();
				// One extra pixel for the gap after each character.
				messagePxSize++;
			}
		}

		// For a 100 px message this is 154 - 50 = 104 px of padding; a message wider than 308 px
		// gets none.
		int toCompensate = CENTER_PX - messagePxSize / 2;
		int spaceLength = DefaultFontInfo.SPACE.getLength() + 1;
		StringBuilder sb = new StringBuilder();
		int compensated = 0;
		// Only whole spaces are added, so the padding can overshoot by less than one space width.
		while (compensated < toCompensate) {
			sb.append(" ");
			compensated += spaceLength;
		}
		return sb.toString() + message;
	}
}
