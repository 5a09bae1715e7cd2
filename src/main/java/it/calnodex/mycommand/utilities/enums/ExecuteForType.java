/*
 * Which set of players each run of a custom command targets.
 */
package it.calnodex.mycommand.utilities.enums;

/**
 * Which players a custom command runs for (config key "executefor").
 */
public enum ExecuteForType {
	SENDER, ONLINE_PLAYERS, WORLD_PLAYERS
}
