/*
 * Starts the plugin with Vault and PlaceholderAPI installed and a config that turns on the tab
 * filter, the proxy message listener and the plugin's own economy. Each feature is then checked
 * from outside: tab-completion results, messages arriving on the proxy channels, placeholder
 * expansion, and the money a command with a cost takes. startAll writes config.yml and antitab.yml
 * before starting; the whitelist test shows that a later change needs a reload. The SQL test
 * builds its own config and runs only when MYCOMMAND_SQL is 1.
 */
package it.calnodex.mycommand.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.PluginTestBase;
import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import standin.StandIn;

/**
 * Command-suggestion filter, proxy messages, the %mycommand_…% expansion and the built-in economy.
 */
class IntegrationsTest extends PluginTestBase {

	/**
	 * The economy keeps money as player data under the CURRENCY_NAME key, here gold, and amounts
	 * in messages end with the CURRENCY_SUFFIX ' coins'.
	 */
	static final String CONFIG = "LISTENERS:\n  ANTITAB_LISTENER: true\n  PLUGIN_MESSAGE_LISTENER: true\n"
			+ "ECONOMY:\n  USE_MYCOMMAND_ECONOMY: true\n  CURRENCY_SUFFIX: ' coins'\n  CURRENCY_NAME: gold\nSCHEDULER:\n  ENABLED: false\n";

	/**
	 * /buy costs 30. /players shows proxy-fed values: the player count and player list for lobby,
	 * and the value stored under the key motd for lobby.
	 */
	static final String COMMANDS = "buy:\n  command: /buy\n  type: TEXT\n  permission-required: false\n  cost: 30\n  text:\n  - 'Bought'\n"
			+ "players:\n  command: /players\n  type: TEXT\n  permission-required: false\n  text:\n"
			+ "  - 'Lobby: $BCPlayerCount%lobby% ($BCPlayerList%lobby%) $BCPlaceholder%lobby%motd%'\n";

	Main startAll(String antitab) {
		writeFile("config.yml", CONFIG);
		writeFile("antitab.yml", antitab);
		install("Vault");
		install("PlaceholderAPI");
		return startWithCommands(COMMANDS);
	}

	@Test
	void whitelistShowsDefaultAndTheGroupsHeld() {
		startAll("MODE: BLACKLIST\nCOMMAND_LIST:\n  default:\n  - /buy\n");
		// The file is replaced after start and applied with reload all. The printed line counts
		// its two groups, default and staff.
		writeFile("antitab.yml", "MODE: WHITELIST\nCOMMAND_LIST:\n  default:\n  - /buy\n  staff:\n  - /mycmd\n");
		console("mycmd-reload all");
		assertTrue(printed("WHITELIST MODE - 2 Groups loaded"));
		Player ann = join("Ann");
		// Without a group permission, only the default group's command is offered.
		assertEquals(Arrays.asList("/buy"), StandIn.tabComplete(ann, "/"));
		ann.addPermission("mycommand.antitab.staff");
		// The command list sent to the player is refreshed after the permission change, so the
		// staff group's entries appear.
		StandIn.updateCommands(ann);
		assertTrue(StandIn.tabComplete(ann, "/").containsAll(Arrays.asList("/buy", "/mycmd")));
		// Exactly the two whitelisted commands: nothing outside the held groups is offered.
		assertEquals(2, StandIn.tabComplete(ann, "/").size());
	}

	@Test
	void blacklistHidesDefaultAndNamespacedNames() {
		startAll("MODE: BLACKLIST\nREMOVE_COLONS_IF_BLACKLIST_MODE: true\nCOMMAND_LIST:\n  default:\n  - /buy\n");
		Player ann = join("Ann");
		assertFalse(StandIn.tabComplete(ann, "/").contains("/buy"));
		assertTrue(StandIn.tabComplete(ann, "/").contains("/mycmd"));
		// REMOVE_COLONS_IF_BLACKLIST_MODE drops every namespaced label of the plugin:command form.
		assertFalse(StandIn.tabComplete(ann, "/").stream().anyMatch(c -> c.contains(":")));
	}

	@Test
	void proxyAnswersFeedThePlaceholders() throws IOException {
		startAll("MODE: BLACKLIST\nCOMMAND_LIST:\n  default: []\n");
		Player ann = join("Ann");
		StandIn.message("PlayerCount", "lobby", "12");
		StandIn.message("PlayerList", "lobby", "Bob, Carol");
		// A MyCommandChannel message holds server, key and value separated by <split>. All three
		// answers arrive before /players runs, so they are already stored.
		StandIn.message("MyCommandChannel", "lobby<split>motd<split>Hi");
		command(ann, "/players");
		assertTrue(messagesOf(ann).contains("Lobby: 12 (Bob, Carol) Hi"));
		// Each request sent to the proxy is logged with its channel, subchannel and server;
		// running /players sends one for the count and one for the list.
		assertTrue(printed("[proxy] BungeeCord PlayerCount lobby"));
		assertTrue(printed("[proxy] BungeeCord PlayerList lobby"));
	}

	@Test
	void proxyAnswerWithAnEmptyContentIsKept() throws IOException {
		startAll("MODE: BLACKLIST\nCOMMAND_LIST:\n  default: []\n");
		Player ann = join("Ann");
		StandIn.message("MyCommandChannel", "lobby<split>motd<split>Hi");
		// An empty value replaces Hi with empty text. The next message has no value part and must
		// not throw, which the missing pass error confirms.
		StandIn.message("MyCommandChannel", "lobby<split>motd<split>");
		StandIn.message("MyCommandChannel", "lobby<split>motd");
		command(ann, "/players");
		// No count or list answer was received, so those placeholders show 0 and nothing.
		assertTrue(messagesOf(ann).contains("Lobby: 0 () "));
		assertFalse(printed("Could not pass incoming plugin message"));
	}

	@Test
	void bungeeSendsOnTheProxyChannel() {
		startAll("MODE: BLACKLIST\nCOMMAND_LIST:\n  default: []\n");
		console("mycmd bungee chat hi all");
		// The outgoing message joins the subchannel, the sender's name (CONSOLE here) and the text
		// with <split>.
		assertTrue(printed("[proxy] BungeeCord mycommand chat<split>CONSOLE<split>hi all"));
	}

	@Test
	void expansionReadsPlayerDataAndVariables() {
		startAll("MODE: BLACKLIST\nCOMMAND_LIST:\n  default: []\n");
		Player ann = join("Ann");
		console("mycmd-playerdata set Ann level 7");
		console("mycmd-variables set $server Lobby1");
		// playerdata reads the viewer's own data, playerdatafor names the player first, variables
		// reads a server variable, and a missing key gives No data.
		assertEquals("7 7 Lobby1 No data", PlaceholderAPI.setPlaceholders(ann,
				"%mycommand_playerdata_level% %mycommand_playerdatafor_Ann_level% %mycommand_variables_$server% %mycommand_playerdata_none%"));
		// An unknown kind is left exactly as typed.
		assertEquals("%mycommand_unknown_x%", PlaceholderAPI.setPlaceholders(ann, "%mycommand_unknown_x%"));
	}

	@Test
	void costIsPaidFromThePlayerDataBalance() {
		Main plugin = startAll("MODE: BLACKLIST\nCOMMAND_LIST:\n  default: []\n");
		Player ann = join("Ann");
		// The plugin registers its own provider with Vault's services manager.
		assertEquals("MyCommand Economy", Bukkit.getServicesManager().getRegistration(Economy.class).getProvider().getName());
		console("mycmd-playerdata set Ann gold 50");
		command(ann, "/buy");
		assertTrue(messagesOf(ann).contains("Bought"));
		// 50 gold minus the cost of 30 leaves 20.
		assertEquals(20, plugin.economy.getBalance(ann));
		clear();
		command(ann, "/buy");
		assertFalse(messagesOf(ann).contains("Bought"));
		assertTrue(messagesOf(ann).stream().anyMatch(m -> m.contains("You don't have enough money. This command costs §430.0 coins")));
		// The second /buy needs 30 but only 20 remain, so it is refused and the balance stays at
		// 20.
		assertEquals(20, plugin.economy.getBalance(ann));
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "MYCOMMAND_SQL", matches = "1")
	void firstDepositToANewSqlAccountIsKept() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/mycommand", "mycommand", "mycommand")) {
			writeFile("config.yml", CONFIG + "SQL:\n  USE: true\n  HOST: 127.0.0.1\n  PORT: '3306'\n  USER: mycommand\n  PASSWORD: mycommand\n  DATABASE: mycommand\n");
			install("Vault");
			start();
			// The row is deleted first, so the deposit goes to an account that does not exist yet.
			con.createStatement().execute("DELETE FROM PLAYERDATA WHERE PLAYER = 'SqlGil'");
			plugin.economy.depositPlayer(Bukkit.getOfflinePlayer("SqlGil"), 5);
			String content = null;
			// The table is polled up to 50 times, 100 ms apart (about five seconds), since the row
			// may appear after depositPlayer returns.
			for (int i = 0; i < 50 && content == null; i++) {
				ResultSet r = con.createStatement().executeQuery("SELECT CONTENT FROM PLAYERDATA WHERE PLAYER = 'SqlGil' AND VARIABLE = 'gold'");
				content = r.next() ? r.getString(1) : null;
				Thread.sleep(100);
			}
			assertEquals("5", content);
		}
	}
}
