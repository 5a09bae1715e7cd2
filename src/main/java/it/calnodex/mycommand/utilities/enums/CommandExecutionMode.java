/*
 * Places a custom command may be started from, one constant per allowed origin.
 */
package it.calnodex.mycommand.utilities.enums;

/**
 * Where a custom command may be started from (config key "execute_mode").
 */
public enum CommandExecutionMode {
	NORMAL, BLOCK_ONLY, FROM_ANOTHER_COMMAND, NPC_ONLY, EVENT_ONLY, CONSOLE_ONLY, HOLOGRAMS_ONLY
}
