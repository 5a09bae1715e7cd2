/*
 * Gives each plug-in test a server rooted in a new temporary folder. A test writes its config and
 * command files under plugins/MyCommand/ and then calls start(). After that, the helpers drive
 * players, the console and ticks through StandIn. All output is collected in Out.lines, which is
 * cleared before each test and read back through lines(), messagesOf() and printed().
 */
package it.calnodex.mycommand;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Out;
import standin.StandIn;

/**
 * Base of the plug-in tests: a stand-in server in a fresh folder, with the files a test writes
 * into the plug-in's folder (plugins/MyCommand/) before start(). Stopped after each test.
 */
public abstract class PluginTestBase {

	@TempDir
	protected Path serverFolder;

	protected Main plugin;

	/**
	 * Lets stopServer skip StandIn.stop when a test never called start().
	 */
	private boolean started = false;

	@BeforeEach
	void clearOutput() {
		// Out.lines is reached statically, so it is emptied here to keep one test's output from
		// leaking into the next.
		Out.clear();
	}

	@AfterEach
	void stopServer() {
		if (started) {
			started = false;
			StandIn.stop();
		}
	}

	/** The plug-in's data folder: plugins/MyCommand/ of the server folder. */
	protected File dataFolder() {
		return serverFolder.resolve("plugins").resolve("MyCommand").toFile();
	}

	/** Writes a file under the plug-in's data folder, e.g. "config.yml" or "playerevent.yml". */
	protected void writeFile(String relativePath, String content) {
		try {
			Path file = dataFolder().toPath().resolve(relativePath);
			Files.createDirectories(file.getParent());
			Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Writes a command file into the commands/ folder of the plug-in. */
	protected void commandFile(String fileName, String yaml) {
		writeFile("commands/" + fileName, yaml);
	}

	/** Makes a stand-in plug-in ("Vault", "PlaceholderAPI", "ProtocolLib", "WorldGuard") present; call before start(). */
	protected void install(String pluginName) {
		StandIn.installPlugin(pluginName);
	}

	/** A command entry that everyone may run, with extra option lines. */
	protected static String cmd(String name, String command, String type, String... extra) {
		// Example: cmd("hi", "/hi", "TEXT", "text:", "- hey") gives "hi:\n  command: /hi\n  type:
		// TEXT\n  permission-required: false\n  text:\n  - hey\n". Each extra line is indented two
		// spaces, so a list item needs its own "- ".
		StringBuilder sb = new StringBuilder(name + ":\n  command: " + command + "\n  type: " + type + "\n  permission-required: false\n");
		for (String e : extra) {
			sb.append("  ").append(e).append("\n");
		}
		return sb.toString();
	}

	/** Starts the server with the plug-in (the written files in place) and returns the plug-in. */
	protected Main start() {
		StandIn.start(serverFolder.toFile());
		started = true;
		// start() returns the plug-in cast to Main so tests can read its fields directly.
		plugin = (Main) StandIn.plugin();
		return plugin;
	}

	/** Starts with one command file, commands.yml, holding the given yaml. */
	protected Main startWithCommands(String yaml) {
		commandFile("commands.yml", yaml);
		return start();
	}

	protected Player join(String name) {
		return StandIn.join(name, false);
	}

	protected Player joinOp(String name) {
		return StandIn.join(name, true);
	}

	/** The player types a command line (with its leading "/"). */
	protected void command(Player player, String line) {
		StandIn.command(player, line);
	}

	protected void chat(Player player, String text) {
		StandIn.chat(player, text);
	}

	/** The console types a command line (without "/"). */
	protected void console(String line) {
		StandIn.console(line);
	}

	protected void tick(int n) {
		StandIn.tick(n);
	}

	/** A left click (PICKUP_ALL) on a raw slot of the player's open view. */
	protected void click(Player player, int rawSlot) {
		// The event is built from the view that is open at that moment and handed straight to the
		// plugin manager. Its effects are only what the listeners do; in an anvil, raw slot 2 is
		// the result.
		InventoryView view = player.getOpenInventory();
		Bukkit.getPluginManager().callEvent(new InventoryClickEvent(view, view.getSlotType(rawSlot), rawSlot, ClickType.LEFT,
				InventoryAction.PICKUP_ALL));
	}

	/** The player types the text into the open anvil and clicks the result (the runner's `anvil` line). */
	protected void anvil(Player player, String text) {
		StandIn.anvil(player, text);
	}

	/** Everything printed since the test began (or since clear()). */
	protected List<String> lines() {
		// Copies the list while holding its monitor, so callers iterate a snapshot rather than the
		// live list.
		synchronized (Out.lines) {
			return new ArrayList<String>(Out.lines);
		}
	}

	/** The chat messages the player was sent, without the "[name] " part. */
	protected List<String> messagesOf(Player player) {
		// Example: for Ann, the line "[Ann] Hello Ann" gives "Hello Ann". Lines starting
		// "[console] " or "[Ann toast] " do not match.
		String prefix = "[" + player.getName() + "] ";
		List<String> list = new ArrayList<String>();
		for (String line : lines()) {
			if (line.startsWith(prefix))
				list.add(line.substring(prefix.length()));
		}
		return list;
	}

	/** True when a printed line contains the text. */
	protected boolean printed(String text) {
		// A substring match against every line, so a short text can match an unrelated line.
		for (String line : lines()) {
			if (line.contains(text))
				return true;
		}
		return false;
	}

	protected void clear() {
		Out.clear();
	}
}
