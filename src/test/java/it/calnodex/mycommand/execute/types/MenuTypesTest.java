/*
 * The shared MENUS YAML defines one command for each menu type, plus /solved, which the quiz runs
 * once it gets the right answer. Each test opens a menu by typing its command. It then acts
 * through base helpers (click, anvil, chat, or the player's signEditor) and checks the chat
 * messages or the printed records.
 */
package it.calnodex.mycommand.execute.types;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import it.calnodex.mycommand.PluginTestBase;

/** The command types that open menus: icon menu, merchant, anvil, sign menu, live chat. */
class MenuTypesTest extends PluginTestBase {

	/**
	 * Icon entries read slot:material:data:command:name:lore; %openiconmenu% opens the named menu
	 * and %stayopen% keeps the menu open with no action. A merchant entry gives the result, then
	 * <cost>, then <commands>. In the sign layout, '^^^' marks the line under the one the player
	 * writes on.
	 */
	static final String MENUS = String.join("\n",
			"shop:",
			"  command: /shop",
			"  type: ICON_MENU",
			"  permission-required: false",
			"  iconmenu_title: 'Shop'",
			"  iconmenu_commands:",
			"  - '0:DIAMOND:0:$text$picked a diamond:Diamond:Shiny'",
			"  - '1:EMERALD:0:%openiconmenu%/shop2:More:Opens the second menu'",
			"  - '2:STONE:0:%stayopen%:Filler'",
			"shop2:",
			"  command: /shop2",
			"  type: ICON_MENU",
			"  permission-required: false",
			"  iconmenu_title: 'Second'",
			"  iconmenu_commands:",
			"  - '4:GOLD_INGOT:0:$text$gold:Gold'",
			"trader:",
			"  command: /trader",
			"  type: MERCHANT",
			"  permission-required: false",
			"  merchant_title: Trader",
			"  merchant_items:",
			"  - 'DIAMOND:1<cost>EMERALD:5<commands>$text$thanks for the trade'",
			"askname:",
			"  command: /askname",
			"  type: ANVIL_GUI",
			"  permission-required: false",
			"  anvil_slot_text: type here",
			"  anvil_commands:",
			"  - '$text$Hello $output!'",
			"signask:",
			"  command: /signask",
			"  type: SIGN_MENU",
			"  permission-required: false",
			"  sign_layout: ['', '^^^', 'Write above', '']",
			"  sign_commands:",
			"  - '$text$You wrote $line1'",
			"quiz:",
			"  command: /quiz",
			"  type: LIVE_CHAT",
			"  permission-required: false",
			"  text: ['What is 2+2?']",
			"  answer: '4'",
			"  incorrect-answer: Wrong",
			"  runcmd: ['/solved']",
			"solved:",
			"  command: /solved",
			"  type: TEXT",
			"  permission-required: false",
			"  text: ['quiz solved']",
			"");

	@Test
	void iconMenuRunsEntriesAndOpensSecondMenu() {
		startWithCommands(MENUS);
		Player p = join("Ann");
		command(p, "/shop");
		assertTrue(printed("[Ann inventory] \"Shop\""));

		clear();
		// The filler in slot 2 gives no output at all, even after two ticks.
		click(p, 2);
		tick(2);
		assertTrue(lines().isEmpty(), "the filler does nothing and the menu stays open");

		click(p, 0);
		assertTrue(messagesOf(p).contains("picked a diamond"));

		// The shop is opened again before the emerald is clicked. Three ticks later, the second
		// menu's title is recorded.
		command(p, "/shop");
		clear();
		click(p, 1);
		tick(3);
		assertTrue(printed("[Ann inventory] \"Second\""));
	}

	@Test
	void iconMenuTypedSeparatorStaysInItsPart() {
		// The configured entry runs /t $arg1 and then, after ';', the console command "t
		// configured".
		startWithCommands(cmd("t", "/t", "TEXT", "register: true", "text:", "- 'got $arg1 ($player)'")
				+ cmd("menu", "/menu", "ICON_MENU", "iconmenu_commands:", "- '0:DIAMOND:0:/t $arg1;$RUN_CONSOLE$t configured:Pick'"));
		Player p = join("Ann");
		// The typed word itself holds ';' and $RUN_CONSOLE$. It must stay inside $arg1 and never
		// turn into an extra console command, as the three checks below show.
		command(p, "/menu x;$RUN_CONSOLE$t");
		click(p, 0);
		assertTrue(messagesOf(p).contains("got x;$RUN_CONSOLE$t (Ann)"));
		assertTrue(printed("[console] got configured (Console)"));
		assertFalse(printed("[console] got  (Console)"));
	}

	@Test
	void merchantTradeRunsItsCommands() {
		startWithCommands(MENUS);
		Player p = join("Ann");
		command(p, "/trader");
		assertTrue(printed("[Ann merchant] \"Trader\""));

		click(p, 2); // the result slot
		assertTrue(messagesOf(p).contains("thanks for the trade"));
	}

	@Test
	void anvilTextReplacesOutput() {
		startWithCommands(MENUS);
		Player p = join("Ann");
		command(p, "/askname");
		anvil(p, "Bob");
		assertTrue(messagesOf(p).contains("Hello Bob!"));
	}

	@Test
	void signAnswerRunsSignCommands() {
		// Only the sign menu test installs ProtocolLib before starting.
		install("ProtocolLib");
		startWithCommands(MENUS);
		Player p = join("Ann");
		command(p, "/signask");
		assertTrue(printed("[Ann sign editor] |^^^|Write above|"));

		// Sends back the player's four edited lines; the first line, "Steve", fills $line1.
		p.signEditor.accept(new String[] { "Steve", "^^^", "Write above", "" });
		assertTrue(messagesOf(p).contains("You wrote Steve"));
	}

	@Test
	void liveChatRefusesWrongAnswerThenRunsCommands() {
		startWithCommands(MENUS);
		Player p = join("Ann");
		command(p, "/quiz");
		assertTrue(messagesOf(p).contains("What is 2+2?"));

		// A wrong answer gets "Wrong", and /solved has still not run five ticks later.
		chat(p, "5");
		assertTrue(messagesOf(p).contains("Wrong"));
		tick(5);
		assertFalse(printed("quiz solved"));

		// Only the configured answer "4" leads to runcmd running /solved.
		chat(p, "4");
		tick(5);
		assertTrue(printed("quiz solved"));
	}
}
