/*
 * Holds the plugin's message texts as public static, non-final strings, so code reads them at use
 * time and may assign replacements. '§' starts a Minecraft format code, and callers such as
 * CustomRegion prepend CHAT_PREFIX.
 */
package it.calnodex.mycommand.utilities;

/**
 * Messages shown to players and to the console. The values are the built-in defaults.
 * The formatted ones take one number through String.format (%s).
 */
public class Language {

	public static String CHAT_PREFIX = "§3[§bMyCmd§3] §r";
	public static String NO_PERMISSIONS = "§cYou don't have permission to do that.";
	public static String DENY_CONSOLE_EXECUTION = "§cThis command can only be used by a player.";
	public static String RUN_AS_CONSOLE_MESSAGE = "§aCommand executed as console.";

	public static String COMMAND_ARGS_LINE1 = "§cNot enough arguments. ";
	public static String COMMAND_ARGS_LINE2 = "§cCommand: ";

	// $days$hours$minutes$seconds are replaced by the remaining time
	public static String COOLDOWN1 = "§cYou must wait $days$hours$minutes$seconds§cbefore using this command again.";
	public static String COOLDOWN2 = "§aCooldown bypassed.";

	/**
	 * String.format(WARMUP1, 5) gives "§eThe command will run in 5 seconds.".
	 */
	public static String WARMUP1 = "§eThe command will run in %s seconds.";
	public static String WARMUP2 = "§aWarmup bypassed.";
	public static String WARMUP3 = "§cThis command is already warming up, %s seconds left.";

	/**
	 * Each unit keeps a space on both sides, so it can sit between a number and the next part of
	 * COOLDOWN1.
	 */
	public static String TIME_DAY = " day ";
	public static String TIME_DAYS = " days ";
	public static String TIME_HOUR = " hour ";
	public static String TIME_HOURS = " hours ";
	public static String TIME_MINUTE = " minute ";
	public static String TIME_MINUTES = " minutes ";
	public static String TIME_SECOND = " second ";
	public static String TIME_SECONDS = " seconds ";

	public static String DEBUG_EXECUTE = "§7[Debug] executing: §f";

	public static String HOLOGRAM_DELAY = "§cPlease wait %s seconds before using this hologram again.";
	public static String NPCS_DELAY = "§cPlease wait %s seconds before interacting again.";

	/**
	 * PlayerDataUtilities.getPlayerData treats an SQL result equal to this text as no value.
	 */
	public static String PLAYERDATA_ERROR_MESSAGE = "No data";
	public static String BROADCAST_RADIUS_NOT_FOUND = "§cNo player found within the broadcast radius.";

}
