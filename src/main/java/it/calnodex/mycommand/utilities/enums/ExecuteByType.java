/*
 * Picks whether the player or the console runs each line.
 */
package it.calnodex.mycommand.utilities.enums;

/**
 * Who runs a command line started by an event, a block or a hologram.
 */
public enum ExecuteByType {
	PLAYER, CONSOLE
}
