/*
 * Lists the pixel width of each character of the default chat font. getDefaultFontInfo finds a
 * character's entry, and getLength or getBoldLength gives its width in normal or bold text.
 */
package it.calnodex.mycommand.utilities.enums;

/**
 * Pixel widths of the characters of the default chat font (without the 1 px gap that follows
 * each character). Bold characters are one pixel wider.
 */
public enum DefaultFontInfo {

	A('A', 5), a('a', 5), B('B', 5), b('b', 5), C('C', 5), c('c', 5), D('D', 5), d('d', 5), E('E', 5), e('e', 5),
	F('F', 5), f('f', 4), G('G', 5), g('g', 5), H('H', 5), h('h', 5), I('I', 4), i('i', 1), J('J', 5), j('j', 5),
	K('K', 5), k('k', 4), L('L', 5), l('l', 3), M('M', 5), m('m', 5), N('N', 5), n('n', 5), O('O', 5), o('o', 5),
	P('P', 5), p('p', 5), Q('Q', 5), q('q', 5), R('R', 5), r('r', 5), S('S', 5), s('s', 5), T('T', 5), t('t', 4),
	U('U', 5), u('u', 5), V('V', 5), v('v', 5), W('W', 5), w('w', 5), X('X', 5), x('x', 5), Y('Y', 5), y('y', 5),
	Z('Z', 5), z('z', 5),
	NUM_1('1', 5), NUM_2('2', 5), NUM_3('3', 5), NUM_4('4', 5), NUM_5('5', 5), NUM_6('6', 5), NUM_7('7', 5),
	NUM_8('8', 5), NUM_9('9', 5), NUM_0('0', 5),
	EXCLAMATION_POINT('!', 1), AT_SYMBOL('@', 6), NUM_SIGN('#', 5), DOLLAR_SIGN('$', 5), PERCENT('%', 5), UP_ARROW('^', 5),
	AMPERSAND('&', 5), ASTERISK('*', 5), LEFT_PARENTHESIS('(', 4), RIGHT_PARENTHESIS(')', 4), MINUS('-', 5), UNDERSCORE('_', 5),
	PLUS_SIGN('+', 5), EQUALS_SIGN('=', 5), LEFT_CURL_BRACE('{', 4), RIGHT_CURL_BRACE('}', 4), LEFT_BRACKET('[', 4),
	RIGHT_BRACKET(']', 4), COLON(':', 1), SEMI_COLON(';', 1), DOUBLE_QUOTE('"', 3), SINGLE_QUOTE('\'', 1), LEFT_ARROW('<', 4),
	RIGHT_ARROW('>', 4), QUESTION_MARK('?', 5), SLASH('/', 5), BACK_SLASH('\\', 5), LINE('|', 1), TILDE('~', 6), TICK('`', 2),
	/**
	 * DEFAULT repeats the character 'a', but the lookup skips it. So 'a' maps to its own entry,
	 * which is 5, and DEFAULT's 4 is used only as the fallback width.
	 */
	PERIOD('.', 1), COMMA(',', 1), SPACE(' ', 3), DEFAULT('a', 4);

	private final char character;
	private final int length;

	DefaultFontInfo(char character, int length) {
		this.character = character;
		this.length = length;
	}

	public char getCharacter() {
		return this.character;
	}

	public int getLength() {
		return this.length;
	}

	/**
	 * Example: 'i' is 1 px wide, or 2 px in bold; 'W' is 5 px, or 6 px in bold.
	 */
	public int getBoldLength() {
		return this.length + 1;
	}

	/**
	 * The entry of the given character, or DEFAULT when the font table does not list it.
	 */
	public static DefaultFontInfo getDefaultFontInfo(char c) {
		// Scans all the constants in order on every call. Any character not in the table, such as
		// an accented letter, gets DEFAULT with a width of 4.
		for (DefaultFontInfo dFI : DefaultFontInfo.values()) {
			if (dFI != DEFAULT && dFI.getCharacter() == c)
				return dFI;
		}
		return DefaultFontInfo.DEFAULT;
	}
}
