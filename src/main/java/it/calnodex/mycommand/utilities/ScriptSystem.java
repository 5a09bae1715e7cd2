/*
 * Evaluates and carries out the $Script$ lines of runcmd. CheckScript (for a player) and
 * CheckConsoleScripts (for the console) strip the $Script$, %if% and %elseif% markers, then run an
 * action through Action, accept a keyword, or replace placeholders and test the condition with
 * Condition. Action reads the old value, computes the new one (Calculate does the arithmetic) and
 * writes it to player data or to the global custom variables through setVariable, which also
 * resets the SQL cache of ReplaceVariables. TempVariable builds the per-run map that
 * ReplaceVariables.ReplaceTemporaryVariables applies.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.ConsoleListener;
import it.calnodex.mycommand.sql.SQLClass;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.function.UnaryOperator;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/*
 * The $Script$ lines of runcmd (the callers do the if/elseif/else bookkeeping, this class only answers true or false):
 *   $Script$%if%<condition>, $Script$%elseif%<condition>, $Script$<condition> (a guard)
 *     condition: <left><op><right>, op one of == != >= <= > < (numbers compared as numbers, text ignoring case),
 *     or a single value that is true when it reads "true"; placeholders are replaced first.
 *   $Script$%else%, $Script$%continue%, $Script$%showall%: true.
 * Action lines, always true:
 *   $Script$%PlayerData%<op>%<variable>%<value>                (the player's own data; the console's is "CONSOLE")
 *   $Script$%PlayerDataFor%<player name>%<op>%<variable>%<value>
 *   $Script$%Variable%<op>%<name>%<value>                      (global custom variables)
 *     op: set, add, remove (subtract), multiply, divide, removevariable (no value).
 * %TempVariable%<name>%<value>: a variable of this run only, used as %name% in the following lines.
 */
public class ScriptSystem {

	static Logger log = Logger.getLogger("Minecraft");

	// Digits kept by the arithmetic of the actions (and the built-in economy)
	public static int round_double_digits = 2;

	public static boolean CheckScript(String line, Player p, String typedLine, int lunghezza) {
		// After stripping, "$Script$%if%$arg1==5" is tested as "$arg1==5".
		String script = stripMarkers(line);
		if (isAction(script)) {
			String id = p == null ? "CONSOLE" : (Main.USE_UUID_FOR_PLAYERDATA ? String.valueOf(p.getUniqueId()) : p.getName());
			// Action receives the replacement as a function so it can expand the player name and
			// the value while the op and variable name stay as written.
			return Action(script, id, v -> Replace(p, v, typedLine, lunghezza));
		}
		if (isKeyword(script)) {
			return true;
		}
		// Example: with $arg1 typed as 7, "$arg1>=5" becomes "7>=5" and is true.
		return Condition(Replace(p, script, typedLine, lunghezza));
	}

	public static boolean CheckConsoleScripts(String line, CommandSender s, String typedLine, int lunghezza) {
		String script = stripMarkers(line);
		if (isAction(script)) {
			// The console has no player, so the same steps use ConsoleListener's replacement and
			// the CONSOLE data id.
			return Action(script, "CONSOLE", v -> ConsoleListener.ReplaceVariablesForConsole(v, typedLine, lunghezza, ReplaceVariables.ReplaceExceptions.NORMAL_MODE));
		}
		if (isKeyword(script)) {
			return true;
		}
		return Condition(ConsoleListener.ReplaceVariablesForConsole(script, typedLine, lunghezza, ReplaceVariables.ReplaceExceptions.NORMAL_MODE));
	}

	// %TempVariable%<name>%<value>: adds the variable to the run's map and returns it
	public static HashMap<String, String> TempVariable(String line, Player p, String typedLine, int lunghezza, HashMap<String, String> current) {
		// Example: "%TempVariable%kills%5" gives the name "kills" and the value "5", used later as
		// %kills%.
		String rest = line.replaceFirst("%TempVariable%", "");
		int sep = rest.indexOf('%');
		// -1 means no % after the name and 0 an empty name; in both cases the map is returned
		// unchanged.
		if (sep <= 0) {
			log.info("[MyCmd] Wrong %TempVariable% line, use %TempVariable%name%value : " + line);
			return current;
		}
		String name = rest.substring(0, sep);
		// Earlier temp variables are applied first, so a value may build on them; the usual
		// placeholders follow.
		String value = ReplaceVariables.ReplaceTemporaryVariables(rest.substring(sep + 1), current);
		value = ReplaceVariables.Replace(p, value, typedLine, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
		// The same map is changed and returned; a repeated name overwrites its value.
		current.put(name, value);
		return current;
	}

	public static double roundDoubleValue(double value, int digits) {
		// BigDecimal.valueOf uses the shortest decimal text of the double, so 2.675 rounds HALF_UP
		// to 2.68 at 2 digits; negative digits count as 0.
		return BigDecimal.valueOf(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).doubleValue();
	}

	static String stripMarkers(String line) {
		// The marker lengths: "%if%" is 4 characters, "%elseif%" 8.
		String s = line.startsWith("$Script$") ? line.substring("$Script$".length()) : line;
		if (s.startsWith("%if%")) {
			s = s.substring(4);
		} else if (s.startsWith("%elseif%")) {
			s = s.substring(8);
		}
		return s;
	}

	static boolean isKeyword(String s) {
		return s.startsWith("%else%") || s.startsWith("%continue%") || s.startsWith("%showall%");
	}

	static boolean isAction(String s) {
		return s.startsWith("%PlayerData%") || s.startsWith("%PlayerDataFor%") || s.startsWith("%Variable%");
	}

	static String Replace(Player p, String s, String typedLine, int lunghezza) {
		// A null typed line becomes "", which ReplaceArgs treats as no line.
		return ReplaceVariables.Replace(p, s, typedLine == null ? "" : typedLine, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza, true);
	}

	/**
	 * The two-character operators come before their one-character prefixes, which decides ties in
	 * Condition.
	 */
	static final String[] OPERATORS = { "==", "!=", ">=", "<=", ">", "<" };

	static boolean Condition(String cond) {
		int at = -1;
		String op = null;
		// The earliest operator wins, and at the same index the first in OPERATORS wins because
		// the test is strict; in "5>=3" both ">=" and ">" start at 1, and ">=" is kept.
		for (String o : OPERATORS) {
			int i = cond.indexOf(o);
			if (i >= 0 && (at == -1 || i < at)) {
				at = i;
				op = o;
			}
		}
		if (op == null) {
			// Without an operator the text must read "true" in any case, e.g. a placeholder that
			// expanded to "TRUE".
			return cond.trim().equalsIgnoreCase("true");
		}
		String left = cond.substring(0, at).trim();
		String right = cond.substring(at + op.length()).trim();

		Double l = toNumber(left);
		Double r = toNumber(right);
		// When both sides are numbers, "10 > 9" is true numerically, though "10" would sort before
		// "9" as text.
		if (l != null && r != null) {
			switch (op) {
			case "==": return l.doubleValue() == r.doubleValue();
			case "!=": return l.doubleValue() != r.doubleValue();
			case ">=": return l >= r;
			case "<=": return l <= r;
			case ">": return l > r;
			default: return l < r;
			}
		}
		// Text compares only for equality; the ordering operators on text log and give false.
		switch (op) {
		case "==": return left.equalsIgnoreCase(right);
		case "!=": return !left.equalsIgnoreCase(right);
		default:
			log.info("[MyCmd] Script: " + op + " needs two numbers: " + cond);
			return false;
		}
	}

	/**
	 * Double.valueOf also accepts forms such as "1e3"; an empty string gives null.
	 */
	static Double toNumber(String s) {
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	// Runs a %PlayerData% / %PlayerDataFor% / %Variable% line; the placeholders of the player name and of the value are
	// replaced, the variable name is used as written
	static boolean Action(String script, String ownId, UnaryOperator<String> replace) {
		String[] parts;
		String id = null;
		boolean variable = script.startsWith("%Variable%");
		if (script.startsWith("%PlayerDataFor%")) {
			// Limit 4 keeps any % inside the value: "Steve%add%coins%5" gives [Steve, add, coins,
			// 5]; the name is then dropped so parts match the other branch's [op, name, value].
			parts = script.substring("%PlayerDataFor%".length()).split("%", 4);
			if (parts.length < 3) {
				log.info("[MyCmd] Script: use $Script$%PlayerDataFor%player%op%variable%value : " + script);
				// Malformed actions log and still return true, like every action.
				return true;
			}
			id = PlayerDataUtilities.getPlayerDataId(replace.apply(parts[0]));
			String[] rest = new String[parts.length - 1];
			System.arraycopy(parts, 1, rest, 0, rest.length);
			parts = rest;
		} else {
			// Limit 3 keeps a value's own %: "set%motd%Hi %player%" has the value "Hi %player%".
			parts = script.substring(variable ? "%Variable%".length() : "%PlayerData%".length()).split("%", 3);
			id = ownId;
			if (parts.length < 2) {
				log.info("[MyCmd] Script: use $Script$" + (variable ? "%Variable%" : "%PlayerData%") + "op%name%value : " + script);
				return true;
			}
		}

		String op = parts[0];
		String name = parts[1];
		// A missing value, as with removevariable, becomes "".
		String value = parts.length > 2 ? replace.apply(parts[2]) : "";

		String old = variable ? getVariable(name) : PlayerDataUtilities.getPlayerData(id, name);
		String result;

		if (op.equalsIgnoreCase("set")) {
			result = value;
		} else if (op.equalsIgnoreCase("removevariable")) {
			// null is passed to the writer; setVariable deletes the variable on null.
			result = null;
		} else if (op.equalsIgnoreCase("add") || op.equalsIgnoreCase("remove") || op.equalsIgnoreCase("multiply") || op.equalsIgnoreCase("divide")) {
			// An unset variable counts as 0, so adding 5 to it gives "5".
			Double a = old == null ? Double.valueOf(0) : toNumber(old);
			Double b = toNumber(value);
			if (a == null || b == null) {
				log.info("[MyCmd] Script: " + op + " needs numbers (" + old + ", " + value + ")");
				return true;
			}
			result = Calculate(op, a, b);
			if (result == null) {
				log.info("[MyCmd] Script: division by zero");
				return true;
			}
		} else {
			log.info("[MyCmd] Script: unknown operation " + op + " (set, add, remove, multiply, divide, removevariable)");
			return true;
		}

		if (variable) {
			setVariable(name, result);
		} else {
			PlayerDataUtilities.setPlayerData(id, name, result);
		}
		return true;
	}

	/*
	 * a add|remove (subtract)|multiply|divide b (op ignoring case, anything else divides), rounded to round_double_digits,
	 * whole results without ".0"; null when dividing by zero.
	 */
	public static String Calculate(String op, double a, double b) {
		// Example: 10 divide 3 gives 3.333..., rounded to 3.33; 2.5 multiply 2 gives 5.0, printed
		// "5".
		double r;
		if (op.equalsIgnoreCase("add")) {
			r = a + b;
		} else if (op.equalsIgnoreCase("remove")) {
			r = a - b;
		} else if (op.equalsIgnoreCase("multiply")) {
			r = a * b;
		} else {
			if (b == 0) {
				return null;
			}
			r = a / b;
		}
		r = roundDoubleValue(r, round_double_digits);
		// r % 1 == 0 tests for a whole number after rounding.
		return (r % 1 == 0) ? String.valueOf((long) r) : String.valueOf(r);
	}

	public static String getVariable(String name) {
		// Goes through the cached map, so under SQL a value can be up to 5 seconds old unless
		// setVariable has just cleared the cache.
		return ReplaceVariables.getCustomVariables().get(name);
	}

	public static void setVariable(String name, String value) {
		if (SQLClass.SQL_USE) {
			// The shared SQLClass lock is held only around the statement and is always released in
			// finally.
			SQLClass.lock.lock();
			try {
				PreparedStatement stmt;
				if (value == null) {
					stmt = SQLClass.con.prepareStatement("DELETE FROM `VARIABLES` WHERE `VARIABLE` = ?");
					stmt.setString(1, name);
				} else {
					// The same value is bound twice, once for the insert and once for the
					// duplicate-key update.
					stmt = SQLClass.con.prepareStatement("INSERT INTO `VARIABLES` (VARIABLE,CONTENT) VALUES (?,?) ON DUPLICATE KEY UPDATE `CONTENT` = ?");
					stmt.setString(1, name);
					stmt.setString(2, value);
					stmt.setString(3, value);
				}
				stmt.executeUpdate();
				stmt.close();
			} catch (Exception ex) {
				log.warning("[MyCmd] Can't save the custom variable " + name + ": " + ex.getMessage());
			} finally {
				SQLClass.lock.unlock();
			}
			// Zeroing the time makes the next getCustomVariables call read SQL again, so the
			// change is seen at once; this also happens when the write failed.
			ReplaceVariables.sql_variables_time = 0;
			return;
		}
		// Setting null removes the key from the YAML section; the change in memory stands even if
		// saving fails.
		Main.instance.othersdb.set("variables." + name, value);
		try {
			Main.instance.othersdb.save(Main.instance.othersFile);
		} catch (IOException e) {
			log.warning("[MyCmd] Can't save the custom variables.");
		}
	}
}
