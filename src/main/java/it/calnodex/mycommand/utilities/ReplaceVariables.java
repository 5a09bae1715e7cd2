/*
 * Expands the placeholders of the plugin's command texts into values for a player or, when there
 * is none, for the console. Replace is the entry point: after the early returns for null,
 * NO_REPLACE and $NoReplace, it applies global custom variables, typed arguments, player or
 * console values, colour codes, player-independent values, player data and finally PlaceholderAPI,
 * each step working on the output of the one before. Every simple token goes through token, which
 * replaces only whole tokens and computes the value lazily, and every %-delimited form goes
 * through replaceAll. The custom variables read from SQL are cached in static fields that
 * ScriptSystem.setVariable resets after writing.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.CheckWGRegion;
import it.calnodex.mycommand.listener.PluginMessageEvent;
import it.calnodex.mycommand.sql.SQLClass;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/*
 * Placeholders of the custom commands ($player, $arg1, $PlayerData%Var%, ... see /mycmd tell).
 * A token is replaced only when no letter, digit, "_" or "=%" follows it, so the longer tokens
 * ($world_time, $player_list, $rnd64, $arg10, ...) and the markers the callers handle themselves
 * ($playerhead, $world=%w%cmd, $days$, ...) are left alone. Replacement is case-sensitive
 * ($player does not touch $PlayerData).
 */
public class ReplaceVariables {

	static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Shared by every random token (dice, random player, list pick, colour), so values differ from
	 * call to call.
	 */
	static Random random = new Random();

	/**
	 * Chooses which steps Replace runs: the ONLY_* modes return after their one step, the NO_*
	 * modes skip one step of the full run, and NO_REPLACE returns the text as given.
	 */
	public enum ReplaceExceptions {
		NORMAL_MODE, ONLY_ARGUMENTS, NO_COLORCODE, ONLY_COLORCODE, NO_CUSTOM_VARIABLES, ONLY_PLACEHOLDER_API, NO_REPLACE
	}

	/*
	 * Replaces every placeholder of the text for the player (null: the console values).
	 * typedLine: the whole line the player typed ("" when none), lunghezza: the fixed words after the first one.
	 * colors: translate the & colour codes and $random_color (false for raw text, whose pieces RawText colours itself).
	 */
	public static String Replace(Player p, String s, String typedLine, ReplaceExceptions mode, int lunghezza, boolean colors) {

		// Null text and NO_REPLACE come back untouched, before the $NoReplace prefix is even
		// checked.
		if (s == null || mode == ReplaceExceptions.NO_REPLACE) {
			return s;
		}

		// Only a leading $NoReplace opts out, and only that first occurrence is removed:
		// "$NoReplace $player" gives " $player" unexpanded, in every mode but NO_REPLACE.
		if (s.startsWith("$NoReplace")) {
			return s.replaceFirst("\\$NoReplace", "");
		}

		// On any exception the catch below logs it, and s, reassigned step by step, is returned
		// holding the replacements done before the failure.
		try {
			if (mode == ReplaceExceptions.ONLY_ARGUMENTS) {
				return ReplaceArgs(s, typedLine, lunghezza);
			}
			if (mode == ReplaceExceptions.ONLY_COLORCODE) {
				return ReplaceColors(s, true);
			}
			if (mode == ReplaceExceptions.ONLY_PLACEHOLDER_API) {
				return Main.USE_PLACE_HOLDER_API ? PlaceholderAPI.setPlaceholders(p, s) : s;
			}

			// Custom variables go first so their contents may themselves hold placeholders, such
			// as $player or $arg1, that the later steps expand.
			if (mode != ReplaceExceptions.NO_CUSTOM_VARIABLES) {
				s = ReplaceCustomVariables(s);
			}

			s = ReplaceArgs(s, typedLine, lunghezza);

			if (p != null) {
				s = ReplacePlayerVariables(p, s);
			} else {
				// Without a player only these eight tokens get fixed values; other player tokens
				// such as $uuid stay in the text as written.
				s = token(s, "$player", () -> "Console");
				s = token(s, "$health", () -> "20");
				s = token(s, "$world", () -> "world");
				s = token(s, "$food", () -> "20");
				s = token(s, "$exp", () -> "0");
				s = token(s, "$gamemode", () -> "CONSOLE");
				s = token(s, "$level", () -> "0");
				s = token(s, "$lastdamage", () -> "0");
			}

			// Colours are translated here, after the argument and player values are in, so & codes
			// inside a display name or typed argument become colours too; values added by the
			// later steps (MOTD, player data, PlaceholderAPI) are not translated by this pass.
			if (colors && mode != ReplaceExceptions.NO_COLORCODE) {
				s = ReplaceColors(s, true);
			}

			s = ReplaceinCommon(s);

			// The contains test spares texts without player data the two regex passes of
			// ReplacePlayerData.
			if (s.contains("$PlayerData")) {
				s = ReplacePlayerData(s, p);
			}

			// PlaceholderAPI runs last, over text in which every built-in token has already been
			// replaced.
			if (Main.USE_PLACE_HOLDER_API) {
				s = PlaceholderAPI.setPlaceholders(p, s);
			}
		} catch (Exception ex) {
			log.info("[MyCmd] An error occurred replacing the variables of: " + s + " (" + ex + ")");
		}
		return s;
	}

	/*
	 * $argN = word N of the typed line after skipping its first lunghezza words (word 0 is the command word
	 * or the last fixed word); $multiargs = the words after the highest $argN of the text (after word 0 without any).
	 * Nothing is done without a typed line; a missing word becomes "".
	 */
	public static String ReplaceArgs(String s, String typedLine, int lunghezza) {

		// Without a typed line there are no words to read, so $argN and $multiargs stay as
		// written.
		if (s == null || typedLine == null || typedLine.isEmpty() || !s.contains("$")) {
			return s;
		}

		// Example: typed "/give Steve diamond 5" with lunghezza 0 gives words [/give, Steve,
		// diamond, 5], so $arg1 = Steve and $arg3 = 5; with lunghezza 1 the list starts at Steve
		// and $arg1 = diamond.
		List<String> words = new ArrayList<String>();
		String[] split = typedLine.split(" ");
		for (int i = lunghezza; i < split.length; i++) {
			words.add(split[i]);
		}

		// $multiargs is handled before the $argN tokens are replaced, because finding the highest
		// one needs them still in the text.
		if (s.contains("$multiargs")) {
			int highest = 0;
			// Counting down, the first N present as a whole token (not followed by a digit, so
			// $arg1 inside $arg12 does not count) is the highest; with "$arg2 $multiargs" and the
			// words above, $multiargs becomes "5".
			for (int i = Main.MAX_ARGUMENTS; i > 0; i--) {
				if (s.contains("$arg" + i) && Pattern.compile(Pattern.quote("$arg" + i) + "(?![0-9])").matcher(s).find()) {
					highest = i;
					break;
				}
			}
			StringBuilder multi = new StringBuilder();
			for (int i = highest + 1; i < words.size(); i++) {
				if (multi.length() > 0) {
					multi.append(" ");
				}
				multi.append(words.get(i));
			}
			s = s.replace("$multiargs", multi.toString());
		}

		// The lookahead keeps $arg1 from matching the start of $arg10; a number past the typed
		// words gives "", and quoteReplacement keeps a $ or \ typed by the player literal.
		for (int i = Main.MAX_ARGUMENTS; i > 0; i--) {
			if (s.contains("$arg" + i)) {
				final String value = i < words.size() ? words.get(i) : "";
				s = s.replaceAll(Pattern.quote("$arg" + i) + "(?![0-9])", Matcher.quoteReplacement(value));
			}
		}
		return s;
	}

	// The tokens that depend on the player
	static String ReplacePlayerVariables(final Player p, String s) {

		// Without any $ no token can match, so the many pattern checks below are skipped.
		if (!s.contains("$")) {
			return s;
		}

		// Each lambda runs only if its token is found, so costly lookups such as the 100-block
		// target search, the economy balance or the region searches cost nothing for texts that
		// don't use them.
		s = token(s, "$player", () -> p.getName());
		s = token(s, "$uuid", () -> String.valueOf(p.getUniqueId()));
		// number prints 20.0 as "20" and 17.456 as "17.46".
		s = token(s, "$health", () -> number(p.getHealth()));
		s = token(s, "$food", () -> String.valueOf(p.getFoodLevel()));
		s = token(s, "$level", () -> String.valueOf(p.getLevel()));
		s = token(s, "$exp", () -> number(p.getExp()));
		s = token(s, "$lastdamage", () -> number(p.getLastDamage()));
		// token's lookahead keeps $world, on the next line, off the start of $world_time, because
		// "_" follows it there.
		s = token(s, "$world_time", () -> String.valueOf(p.getWorld().getTime()));
		s = token(s, "$world", () -> p.getWorld().getName());
		s = token(s, "$biome", () -> p.getLocation().getBlock().getBiome().name());
		s = token(s, "$gamemode", () -> p.getGameMode().name());
		s = token(s, "$locX", () -> String.valueOf(p.getLocation().getBlockX()));
		s = token(s, "$locY", () -> String.valueOf(p.getLocation().getBlockY()));
		s = token(s, "$locZ", () -> String.valueOf(p.getLocation().getBlockZ()));
		s = token(s, "$loc_highestY", () -> String.valueOf(p.getWorld().getHighestBlockYAt(p.getLocation())));
		s = token(s, "$loc_pitch", () -> number(p.getLocation().getPitch()));
		s = token(s, "$loc_yaw", () -> number(p.getLocation().getYaw()));
		s = token(s, "$loc_direction", () -> returnDirection(p.getLocation().getYaw()));
		s = token(s, "$location", () -> locationText(p.getLocation()));
		// Without a bed spawn the literal "none" is inserted.
		s = token(s, "$getbedlocation", () -> p.getBedSpawnLocation() == null ? "none" : locationText(p.getBedSpawnLocation()));
		s = token(s, "$getaddress", () -> p.getAddress() == null ? "" : p.getAddress().toString());
		// Only the host address text, while $getaddress keeps the whole socket address text, port
		// included.
		s = token(s, "$get_ip", () -> p.getAddress() == null ? "" : p.getAddress().getAddress().getHostAddress());
		s = token(s, "$getdisplayname", () -> p.getDisplayName());
		s = token(s, "$getplayerlistname", () -> p.getPlayerListName());
		s = token(s, "$canpickupitems", () -> String.valueOf(p.getCanPickupItems()));
		s = token(s, "$getallowflight", () -> String.valueOf(p.getAllowFlight()));
		s = token(s, "$getmaxhealth", () -> number(p.getMaxHealth()));
		s = token(s, "$gettotalexperience", () -> String.valueOf(p.getTotalExperience()));
		s = token(s, "$getexptolevel", () -> String.valueOf(p.getExpToLevel()));
		s = token(s, "$getexpcooldown", () -> String.valueOf(p.getExpCooldown()));
		// The material name lowercased with a minecraft: prefix, e.g. DIAMOND_SWORD becomes
		// minecraft:diamond_sword.
		s = token(s, "$iditeminhand", () -> "minecraft:" + p.getInventory().getItemInMainHand().getType().name().toLowerCase());
		s = token(s, "$iteminhand", () -> p.getInventory().getItemInMainHand().getType().name());
		s = token(s, "$amount_iteminhand", () -> String.valueOf(p.getInventory().getItemInMainHand().getAmount()));
		s = token(s, "$name_iteminhand", () -> {
			ItemStack item = p.getInventory().getItemInMainHand();
			if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
				return item.getItemMeta().getDisplayName();
			}
			return item.getType().name();
		});
		s = token(s, "$iteminoffhand", () -> p.getInventory().getItemInOffHand().getType().name());
		s = token(s, "$itemcustommodeldata", () -> {
			ItemStack item = p.getInventory().getItemInMainHand();
			if (item.hasItemMeta() && item.getItemMeta().hasCustomModelData()) {
				return String.valueOf(item.getItemMeta().getCustomModelData());
			}
			return "0";
		});
		// Counts occupied slots, not items: a stack of 64 counts once.
		s = token(s, "$inventorysize", () -> {
			int n = 0;
			for (ItemStack item : p.getInventory().getContents()) {
				if (item != null && item.getType() != Material.AIR) {
					n++;
				}
			}
			return String.valueOf(n);
		});
		s = token(s, "$targetblockname", () -> {
			// Searches at most 100 blocks along the player's view; a null result gives "AIR".
			Block b = p.getTargetBlock(null, 100);
			return b == null ? "AIR" : b.getType().name();
		});
		// Without Vault or an economy provider the balance reads "0".
		s = token(s, "$money", () -> (Main.USE_VAULT && Main.instance.economy != null) ? number(Main.instance.economy.getBalance(p)) : "0");
		// From Vault's chat and group service; empty when none is registered
		s = token(s, "$chatprefix", () -> Main.instance.chat == null ? "" : Main.instance.chat.getPlayerPrefix(p));
		s = token(s, "$chatsuffix", () -> Main.instance.chat == null ? "" : Main.instance.chat.getPlayerSuffix(p));
		s = token(s, "$primarygroup", () -> Main.instance.chat == null ? "" : Main.instance.chat.getPrimaryGroup(p));
		// Names of the WorldGuard regions at the player, joined with ", ".
		s = token(s, "$wgregionname", () -> String.join(", ", CheckWGRegion.getRegionNames(p)));
		s = token(s, "$mycmdregionname", () -> CustomRegion.findRegionName(p));
		s = token(s, "$nearestplayer", () -> Misc.getNearbyPlayer(p));
		return s;
	}

	// The tokens that need no player
	public static String ReplaceinCommon(String s) {

		// Null or $-free text returns at once.
		if (s == null || !s.contains("$")) {
			return s;
		}

		s = token(s, "$space", () -> " ");
		s = token(s, "$online", () -> String.valueOf(Bukkit.getOnlinePlayers().size()));
		s = token(s, "$ponline", () -> {
			List<String> names = new ArrayList<String>();
			for (Player o : Bukkit.getOnlinePlayers()) {
				names.add(o.getName());
			}
			return String.join(", ", names);
		});
		s = token(s, "$oplist", () -> {
			List<String> names = new ArrayList<String>();
			for (OfflinePlayer o : Bukkit.getOperators()) {
				names.add(o.getName());
			}
			return String.join(", ", names);
		});
		// The online players are copied into a list for index access; with nobody online the value
		// is "".
		s = token(s, "$randomplayer", () -> {
			List<Player> online = new ArrayList<Player>(Bukkit.getOnlinePlayers());
			return online.isEmpty() ? "" : online.get(random.nextInt(online.size())).getName();
		});
		s = token(s, "$server-name", () -> Bukkit.getServer().getName());
		s = token(s, "$server-motd", () -> Bukkit.getServer().getMotd());
		// A new formatter on each use, zero-padded day/month/year and 24-hour time in the server's
		// time zone.
		s = token(s, "$todaydate", () -> new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		s = token(s, "$time", () -> new SimpleDateFormat("HH:mm:ss").format(new Date()));
		// $rnd6 gives 1..6, $rnd64 1..64 and $rnd100 1..100; the lookahead keeps $rnd6 from
		// matching the start of $rnd64.
		s = token(s, "$rnd6", () -> String.valueOf(random.nextInt(6) + 1));
		s = token(s, "$rnd64", () -> String.valueOf(random.nextInt(64) + 1));
		s = token(s, "$rnd100", () -> String.valueOf(random.nextInt(100) + 1));

		// $randomnumber%n% = 1..n
		s = replaceAll(s, "$randomnumber%", "\\$randomnumber%(-?\\d+)%", m -> {
			// A zero or negative n gives "0"; digits outside the int range make valueOf throw,
			// which Replace's catch handles.
			int n = Integer.valueOf(m.group(1));
			return n > 0 ? String.valueOf(random.nextInt(n) + 1) : "0";
		});
		s = replaceAll(s, "$GetRandomStringFromList%", "\\$GetRandomStringFromList%([^%]*)%", m -> {
			// Items are split on ";": "$GetRandomStringFromList%red;green;blue%" gives each of the
			// three with chance 1/3; an empty list yields "" because splitting "" gives one empty
			// item.
			String[] list = m.group(1).split(";");
			return list[random.nextInt(list.length)];
		});
		// The name of the online player with that name (any case), or the name as written
		s = replaceAll(s, "$GetPlayerByName%", "\\$GetPlayerByName%([^%]*)%", m -> {
			Player found = Bukkit.getPlayer(m.group(1));
			return found == null ? m.group(1) : found.getName();
		});
		// The proxy answers PlayerCount and PlayerList only when asked: ask again, show the last answer
		s = replaceAll(s, "$BCPlayerCount%", "\\$BCPlayerCount%([^%]*)%", m -> {
			// The first use for a server gives "0" (or "" for the list below) until the proxy's
			// answer has filled the cache read here.
			PluginMessageEvent.instance.sendToBungeeCord(null, "PlayerCount", m.group(1));
			Integer count = PluginMessageEvent.LatestPlayerCount.get(m.group(1));
			return count == null ? "0" : String.valueOf(count);
		});
		s = replaceAll(s, "$BCPlayerList%", "\\$BCPlayerList%([^%]*)%", m -> {
			PluginMessageEvent.instance.sendToBungeeCord(null, "PlayerList", m.group(1));
			String[] list = PluginMessageEvent.LatestPlayerList.get(m.group(1));
			return list == null ? "" : String.join(", ", list);
		});
		// A placeholder asked of another server with /mycmd bungee requestplaceholder <server> <placeholder>, as it answered
		s = replaceAll(s, "$BCPlaceholder%", "\\$BCPlaceholder%([^%]*)%([^%]*)%", m -> {
			// Group 1 is the server and group 2 the placeholder name; a server or placeholder
			// without an answer gives "".
			HashMap<String, String> answered = PluginMessageEvent.ServerRequestedPlaceHolders.get(m.group(1));
			return answered == null || answered.get(m.group(2)) == null ? "" : answered.get(m.group(2));
		});
		return s;
	}

	// & colour codes to § codes, and $random_color to a random colour code
	public static String ReplaceColors(String s, boolean colors) {
		if (s == null || !colors) {
			return s;
		}
		// Only colour and format letters after & are converted: "&aHi &zX" gives "§aHi &zX".
		s = s.replaceAll("&([0-9a-fA-Fk-oK-OrR])", "§$1");
		// replaceFirst in a loop gives each $random_color its own colour; the loop ends because
		// the inserted § code never contains the token.
		while (s.contains("$random_color")) {
			s = s.replaceFirst("\\$random_color", "§" + "0123456789abcdef".charAt(random.nextInt(16)));
		}
		return s;
	}

	/*
	 * Global custom variables (set with /mycmd-variables): every occurrence of a variable's name is replaced by its
	 * content. Stored in the VARIABLES table when SQL is on, else in othersdb under "variables.<name>".
	 */
	public static String ReplaceCustomVariables(String s) {
		if (s == null) {
			return s;
		}
		// Plain substring replacement, not bound to whole tokens, applied in map order: a variable
		// named "gold" also changes "golden", and content inserted by one variable is searched
		// again by the variables after it.
		for (Map.Entry<String, String> v : getCustomVariables().entrySet()) {
			if (s.contains(v.getKey())) {
				s = s.replace(v.getKey(), v.getValue() == null ? "" : v.getValue());
			}
		}
		return s;
	}

	/**
	 * The rows last read from SQL, kept between calls; replaced as a whole and never edited in
	 * place.
	 */
	static Map<String, String> sql_variables = new LinkedHashMap<String, String>();
	/**
	 * When the rows were last read; 0 forces the next getCustomVariables call to read again, which
	 * setVariable relies on.
	 */
	static long sql_variables_time = 0;

	public static Map<String, String> getCustomVariables() {
		// A fresh map is returned each time, so callers that change it leave the cache alone.
		Map<String, String> vars = new LinkedHashMap<String, String>();
		if (SQLClass.SQL_USE) {
			// Read again at most every 5 seconds: this runs on every replacement
			if (System.currentTimeMillis() - sql_variables_time > 5000) {
				// The time is taken before the query, so a failing read is not retried for another
				// 5 seconds and the previous rows stay in use.
				sql_variables_time = System.currentTimeMillis();
				try {
					PreparedStatement stmt = SQLClass.con.prepareStatement("SELECT `VARIABLE`,`CONTENT` FROM `VARIABLES`");
					ResultSet r = stmt.executeQuery();
					Map<String, String> read = new LinkedHashMap<String, String>();
					while (r.next()) {
						read.put(r.getString("VARIABLE"), r.getString("CONTENT"));
					}
					r.close();
					stmt.close();
					sql_variables = read;
				} catch (Exception ex) {
					log.warning("[MyCmd] Can't read the custom variables: " + ex.getMessage());
				}
			}
			vars.putAll(sql_variables);
		} else if (Main.instance.othersdb != null && Main.instance.othersdb.getConfigurationSection("variables") != null) {
			for (String name : Main.instance.othersdb.getConfigurationSection("variables").getKeys(false)) {
				// Keeps plain values (strings, and numbers or booleans read as text) and skips
				// nested sections.
				if (Main.instance.othersdb.isString("variables." + name) || !Main.instance.othersdb.isConfigurationSection("variables." + name)) {
					vars.put(name, Main.instance.othersdb.getString("variables." + name));
				}
			}
		}
		return vars;
	}

	/*
	 * $PlayerData%Var% (the player's own data, the console's is "CONSOLE") and $PlayerDataFor%PlayerName%Var%;
	 * a variable that is not set gives Language.PLAYERDATA_ERROR_MESSAGE.
	 */
	public static String ReplacePlayerData(String s, final Player p) {
		if (s == null) {
			return s;
		}
		// Group 1 is the player name, turned into the data id by getPlayerDataId, and group 2 is
		// the variable; neither can contain %.
		s = replaceAll(s, "$PlayerDataFor%", "\\$PlayerDataFor%([^%]*)%([^%]*)%", m -> {
			String value = PlayerDataUtilities.getPlayerData(PlayerDataUtilities.getPlayerDataId(m.group(1)), m.group(2));
			return value == null ? Language.PLAYERDATA_ERROR_MESSAGE : value;
		});
		s = replaceAll(s, "$PlayerData%", "\\$PlayerData%([^%]*)%", m -> {
			// The console's own data is kept under CONSOLE; players are keyed by UUID or by name
			// depending on USE_UUID_FOR_PLAYERDATA.
			String id = p == null ? "CONSOLE" : (Main.USE_UUID_FOR_PLAYERDATA ? String.valueOf(p.getUniqueId()) : p.getName());
			String value = PlayerDataUtilities.getPlayerData(id, m.group(1));
			return value == null ? Language.PLAYERDATA_ERROR_MESSAGE : value;
		});
		return s;
	}

	// The temporary variables of one runcmd run (ScriptSystem.TempVariable): %name% becomes the value
	public static String ReplaceTemporaryVariables(String s, HashMap<String, String> temp) {
		if (s == null || temp == null) {
			return s;
		}
		// Names are wrapped in % here, so a variable "kills" replaces every "%kills%" in the text.
		for (Map.Entry<String, String> v : temp.entrySet()) {
			s = s.replace("%" + v.getKey() + "%", v.getValue());
		}
		return s;
	}

	/**
	 * Maps the yaw to one of eight 45-degree compass sectors. Example: yaw 0 gives (0 - 180) % 360
	 * = -180, lifted to 180, so "South"; yaw 90 gives 270, so "West".
	 */
	public static String returnDirection(float yaw) {
		// Java's % keeps the sign of the dividend, so negative results are moved up by 360 to land
		// in 0..360.
		double rotation = (yaw - 180) % 360;
		if (rotation < 0) {
			rotation += 360.0;
		}
		if (rotation < 22.5) {
			return "North";
		} else if (rotation < 67.5) {
			return "North East";
		} else if (rotation < 112.5) {
			return "East";
		} else if (rotation < 157.5) {
			return "South East";
		} else if (rotation < 202.5) {
			return "South";
		} else if (rotation < 247.5) {
			return "South West";
		} else if (rotation < 292.5) {
			return "West";
		} else if (rotation < 337.5) {
			return "North West";
		}
		// From 337.5 up to 360 the sector wraps round to North.
		return "North";
	}

	/**
	 * Example: "world:10:64:-5", using block coordinates.
	 */
	static String locationText(Location loc) {
		return loc.getWorld().getName() + ":" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ();
	}

	// Whole numbers without ".0", others with at most 2 decimals
	static String number(double d) {
		// Examples: 20.0 gives "20"; 3.14159 gives Math.round(314.159) / 100.0 = "3.14"; the
		// infinity check keeps infinities out of the long cast.
		if (d == Math.floor(d) && !Double.isInfinite(d)) {
			return String.valueOf((long) d);
		}
		return String.valueOf(Math.round(d * 100) / 100.0);
	}

	// Replaces the token where no letter, digit, "_" or "=%" follows it; the value is computed only when the token is there
	static String token(String s, String token, Supplier<String> value) {
		// The cheap contains check avoids compiling a pattern for every token on every text.
		if (!s.contains(token)) {
			return s;
		}
		// Example: in "$player $playerhead $player_list" only the first $player is replaced, and
		// "$world=%w%cmd" is skipped because "=%" follows.
		Matcher m = Pattern.compile(Pattern.quote(token) + "(?![A-Za-z0-9_]|=%)").matcher(s);
		if (!m.find()) {
			return s;
		}
		// The value is taken once and used for every match, so two $randomplayer in one text give
		// the same name.
		String v = value.get();
		// quoteReplacement keeps a $ or \ in the value from being read as a group reference; null
		// becomes "".
		return m.replaceAll(Matcher.quoteReplacement(v == null ? "" : v));
	}

	/**
	 * Makes the value for one match from its groups.
	 */
	interface Computer {
		String compute(Matcher m);
	}

	// Replaces every match of the regex; it is compiled only when the marker is in the text
	static String replaceAll(String s, String marker, String regex, Computer c) {
		if (!s.contains(marker)) {
			return s;
		}
		// Text holding the marker but not the full pattern, such as one missing its closing %, is
		// copied through unchanged.
		Matcher m = Pattern.compile(regex).matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Computed once per match, so each $randomnumber%6% in a text rolls on its own, unlike
			// the tokens of token.
			String v = c.compute(m);
			m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : v));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
