// Stand-in for the server API: org.bukkit.command.CommandException.
package org.bukkit.command;

public class CommandException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommandException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
