/*
 * Tests for per-player data and global variables. The yml tests drive the playerdata and variables
 * console commands and read the resulting files in the plugin's data folder. The MariaDB tests run
 * only when MYCOMMAND_SQL is 1. They prepare the PLAYERDATA table over JDBC with sql(), point
 * config.yml at it before start(), and read rows back with row() and rowCount(), polling until the
 * expected value shows.
 */
package it.calnodex.mycommand.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

import it.calnodex.mycommand.PluginTestBase;

/**
 * /mycmd-playerdata and /mycmd-variables, in yml files and (MYCOMMAND_SQL=1) in MariaDB.
 */
class PlayerDataTest extends PluginTestBase {

	/**
	 * Loads playerdata/<id>.yml. A missing file gives an empty configuration, so isSet and
	 * getString report nothing rather than throwing.
	 */
	YamlConfiguration playerFile(String id) {
		return YamlConfiguration.loadConfiguration(new File(dataFolder(), "playerdata/" + id + ".yml"));
	}

	@Test
	void setChangeAndReadBackInYml() {
		start();
		// Worked value: 10 plus 5 is 15, times 3 is 45, and halved is 22.5, which is stored and
		// printed as 22.5.
		console("mycmd-playerdata set Ann coins 10");
		console("mycmd-playerdata add Ann coins 5");
		console("mycmd-playerdata multiply Ann coins 3");
		console("mycmd-playerdata divide Ann coins 2");
		assertEquals("22.5", playerFile("Ann").getString("Ann.coins"));
		clear();
		console("mycmd-playerdata check Ann coins");
		assertTrue(printed("§aAnn §2coins §a= §222.5"));
		console("mycmd-playerdata removevariable Ann coins");
		assertFalse(playerFile("Ann").isSet("Ann.coins"));
	}

	@Test
	void wrongNumbersChangeNothing() {
		start();
		// set stores "ten" as text. add then refuses because both operands must be numbers, and a
		// divide by 0 is refused, so coins keeps "ten".
		console("mycmd-playerdata set Ann coins ten");
		console("mycmd-playerdata add Ann coins 5");
		console("mycmd-playerdata divide Ann kills 0");
		assertTrue(printed("add needs numbers (ten, 5)"));
		assertTrue(printed("Division by zero."));
		assertEquals("ten", playerFile("Ann").getString("Ann.coins"));
	}

	@Test
	void listsInfoAndDeleteAccount() {
		start();
		// The multi-word value "Champion of all" is kept whole. After Hero is removed it is the
		// only entry left, and it reads back as that plain value.
		console("mycmd-playerdata list add Ann titles Hero");
		console("mycmd-playerdata list add Ann titles Champion of all");
		console("mycmd-playerdata list remove Ann titles Hero");
		assertEquals("Champion of all", playerFile("Ann").getString("Ann.titles"));
		clear();
		console("mycmd-playerdata info Ann");
		assertTrue(printed("| §8titles: §7Champion of all"));
		console("mycmd-playerdata deleteaccount Ann");
		assertFalse(new File(dataFolder(), "playerdata/Ann.yml").exists());
	}

	@Test
	void playerDataNeedsThePermission() {
		start();
		org.bukkit.entity.Player ann = join("Ann");
		// A player without the playerdata permission gets no file written.
		command(ann, "/mycmd-playerdata set Ann coins 10");
		assertFalse(new File(dataFolder(), "playerdata/Ann.yml").exists());
	}

	@Test
	void globalVariablesInOthersYml() {
		start();
		// Global variables go to others.yml under variables.<name>, with the $ kept as part of the
		// key.
		console("mycmd-variables set $servername Lobby one");
		assertEquals("Lobby one", YamlConfiguration.loadConfiguration(new File(dataFolder(), "others.yml")).getString("variables.$servername"));
		clear();
		console("mycmd-variables check $servername");
		assertTrue(printed("§aVariable §2$servername §a= §2Lobby one"));
		console("mycmd-variables remove $servername");
		console("mycmd-variables list");
		assertTrue(printed("No variable yet."));
	}

	/**
	 * Turns SQL on against the local test database and turns the scheduler off for these runs.
	 */
	static final String SQL_CONFIG = "SQL:\n  USE: true\n  HOST: 127.0.0.1\n  PORT: '3306'\n  USER: mycommand\n  PASSWORD: mycommand\n  DATABASE: mycommand\n"
			+ "SCHEDULER:\n  ENABLED: false\n";

	/** The test database with the PLAYERDATA table and the given lines run, and config.yml pointed at it. */
	Connection sql(String... setup) throws Exception {
		Connection con = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/mycommand", "mycommand", "mycommand");
		try (Statement st = con.createStatement()) {
			// PLAYER and VARIABLE form a joint primary key, so each player has at most one row per
			// variable. The setup lines then clear or fill rows for the test.
			st.execute("CREATE TABLE IF NOT EXISTS `PLAYERDATA` (`PLAYER` varchar(255) NOT NULL,`VARIABLE` varchar(255) NOT NULL, `CONTENT` varchar(255), PRIMARY KEY (`PLAYER` , `VARIABLE`))");
			for (String line : setup)
				st.execute(line);
		}
		// The tests call this before start(), so the plugin reads the SQL settings when it comes
		// up.
		writeFile("config.yml", SQL_CONFIG);
		return con;
	}

	/**
	 * Polls up to 50 times, 100 ms apart (about 5 seconds). It returns the CONTENT of the first
	 * matching row, or null if none appears.
	 */
	String row(Connection con, String player, String variable) throws Exception {
		for (int i = 0; i < 50; i++) {
			try (PreparedStatement st = con.prepareStatement("SELECT CONTENT FROM PLAYERDATA WHERE PLAYER = ? AND VARIABLE = ?")) {
				st.setString(1, player);
				st.setString(2, variable);
				ResultSet r = st.executeQuery();
				if (r.next())
					return r.getString(1);
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "MYCOMMAND_SQL", matches = "1")
	void setChangeAndReadBackInMariaDB() throws Exception {
		try (Connection con = sql("DELETE FROM PLAYERDATA WHERE PLAYER = 'SqlAnn'")) {
			start();
			assertTrue(printed("| Connected."));
			console("mycmd-playerdata set SqlAnn coins 10");
			assertEquals("10", row(con, "SqlAnn", "coins"));
			console("mycmd-playerdata add SqlAnn coins 5");
			// A row already exists from the set, so row() would return the old 10 at once. The
			// loop therefore waits until it reads 15.
			for (int i = 0; i < 50 && !"15".equals(row(con, "SqlAnn", "coins")); i++)
				Thread.sleep(100);
			assertEquals("15", row(con, "SqlAnn", "coins"));
			clear();
			console("mycmd-playerdata check SqlAnn coins");
			assertTrue(printed("§aSqlAnn §2coins §a= §215"));
		}
	}

	/**
	 * The number of rows held for one player. COUNT(*) always yields one result row, so next()
	 * needs no check.
	 */
	int rowCount(Connection con, String player) throws Exception {
		try (PreparedStatement st = con.prepareStatement("SELECT COUNT(*) FROM PLAYERDATA WHERE PLAYER = ?")) {
			st.setString(1, player);
			ResultSet r = st.executeQuery();
			r.next();
			return r.getInt(1);
		}
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "MYCOMMAND_SQL", matches = "1")
	void quotesAndBackslashesAreKeptInMariaDB() throws Exception {
		// In SQL, the doubled quote in 'O''Neil' is one quote character, so the cleanup matches
		// the name the test uses.
		try (Connection con = sql("DELETE FROM PLAYERDATA WHERE PLAYER IN ('O''Neil', 'SqlDan')")) {
			start();
			console("mycmd-playerdata set O'Neil coins 10");
			console("mycmd-playerdata set O'Neil note 5");
			// The Java literal holds a single backslash, which must come back from the table
			// unchanged.
			console("mycmd-playerdata set SqlDan path C:\\games");
			assertEquals("10", row(con, "O'Neil", "coins"));
			assertEquals("C:\\games", row(con, "SqlDan", "path"));
			console("mycmd-playerdata removevariable O'Neil coins");
			// O'Neil has coins and note, so removing coins leaves one row and deleting the account
			// leaves none. Each count is polled because rowCount, unlike row, does not wait.
			for (int i = 0; i < 50 && rowCount(con, "O'Neil") != 1; i++)
				Thread.sleep(100);
			assertEquals(1, rowCount(con, "O'Neil"));
			console("mycmd-playerdata deleteaccount O'Neil");
			for (int i = 0; i < 50 && rowCount(con, "O'Neil") != 0; i++)
				Thread.sleep(100);
			assertEquals(0, rowCount(con, "O'Neil"));
		}
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "MYCOMMAND_SQL", matches = "1")
	void leaderboardRanksByNumberInMariaDB() throws Exception {
		// The scores 9, 10 and 1200 are stored as text. Ranked as numbers they order 1200, 10, 9,
		// while compared as text "9" would lead. leaderboard_size 2 keeps only the top two.
		try (Connection con = sql("DELETE FROM PLAYERDATA WHERE VARIABLE = 'sqlscore'",
				"INSERT INTO PLAYERDATA VALUES ('SqlBob','sqlscore','9'),('SqlAnn','sqlscore','10'),('SqlCarl','sqlscore','1200')")) {
			commandFile("commands.yml", "top:\n  command: /top\n  type: LEADERBOARD\n  playerdata_value: sqlscore\n  leaderboard_size: 2\n"
					+ "  leaderboard_text: '$position $player $value'\n");
			start();
			clear();
			console("top");
			assertTrue(printed("[console] 1 SqlCarl 1200"));
			assertTrue(printed("[console] 2 SqlAnn 10"));
		}
	}
}
